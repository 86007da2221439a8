/*
 * Holds a fixed table of named int constants, one per text entry, with no methods, state or
 * behaviour of its own. Callers read a field to get its number, and because each field is static
 * final with a literal initializer, the Java compiler copies that number straight into the calling
 * class. The 203 fields span values from 2131427328 to 2131427530. They are declared in
 * alphabetical order of name rather than in order of value.
 */
package com.elmelix.obba2.onestore;

/**
 * With no access modifier, the class can be named only from inside package
 * com.elmelix.obba2.onestore, and final stops it from being subclassed. A top-level class that is
 * not public may sit in a file with a different name, which is how string lives in R$string.java.
 * No instance is ever needed, since every member is static.
 */
final class string {
    /**
     * These values are compile-time constants, so a class compiled against them keeps the old
     * number even if a line here changes. Any edit to a value needs every referencing class
     * recompiled, or the two will silently disagree.
     */
    public static final int abc_action_bar_home_description = 2131427515;
    public static final int abc_action_bar_home_description_format = 2131427519;
    public static final int abc_action_bar_home_subtitle_description_format = 2131427520;
    public static final int abc_action_bar_up_description = 2131427516;
    public static final int abc_action_menu_overflow_description = 2131427517;
    /**
     * Source order does not follow value order. abc_action_mode_done is 2131427514, the lowest in
     * the abc_ group, yet it is declared after abc_action_menu_overflow_description at 2131427517.
     * Code that walks or sorts these fields must not assume either order matches the other.
     */
    public static final int abc_action_mode_done = 2131427514;
    public static final int abc_activity_chooser_view_see_all = 2131427527;
    public static final int abc_activitychooserview_choose_application = 2131427526;
    public static final int abc_searchview_description_clear = 2131427523;
    public static final int abc_searchview_description_query = 2131427522;
    public static final int abc_searchview_description_search = 2131427521;
    public static final int abc_searchview_description_submit = 2131427524;
    public static final int abc_searchview_description_voice = 2131427525;
    public static final int abc_shareactionprovider_share_with = 2131427529;
    public static final int abc_shareactionprovider_share_with_application = 2131427528;
    public static final int abc_toolbar_collapse_description = 2131427518;
    /**
     * The account_permission_ pair holds 2131427339 and 2131427340, with the title one below the
     * description. Each *_permission_title and *_permission_desc pair in this table follows that
     * pattern, for example camera at 2131427343 and 2131427344.
     */
    public static final int account_permission_desc = 2131427340;
    public static final int account_permission_title = 2131427339;
    public static final int already_exist_nickname_message = 2131427354;
    /**
     * app_name holds 2131427328, the smallest value in the table, and google_games_app_id at
     * 2131427530 is the largest, so every field here lies between those two numbers.
     */
    public static final int app_name = 2131427328;
    public static final int article_comments_count = 2131427355;
    public static final int article_count_txt = 2131427356;
    public static final int article_read_count = 2131427357;
    public static final int article_read_count_format = 2131427358;
    public static final int article_report_alert_message = 2131427359;
    public static final int article_report_already_reported = 2131427360;
    public static final int article_report_completed = 2131427361;
    public static final int article_report_menu = 2131427362;
    public static final int article_save_complete_message = 2131427363;
    public static final int article_save_fail_message = 2131427364;
    public static final int article_save_progress_message = 2131427365;
    public static final int article_search_placeholder = 2131427366;
    public static final int article_video_alert_message = 2131427367;
    public static final int article_video_encoding_message = 2131427368;
    public static final int attachment_add_fail_message = 2131427369;
    /**
     * The auth_client_ fields occupy 2131427508 to 2131427513. auth_client_using_bad_version_title
     * takes the first of those even though it is declared last in its group.
     */
    public static final int auth_client_needs_enabling_title = 2131427509;
    public static final int auth_client_needs_installation_title = 2131427510;
    public static final int auth_client_needs_update_title = 2131427511;
    public static final int auth_client_play_services_err_notification_msg = 2131427512;
    public static final int auth_client_requested_by_msg = 2131427513;
    public static final int auth_client_using_bad_version_title = 2131427508;
    public static final int available_nickname_message = 2131427370;
    public static final int cafe_app_install_confirm_message = 2131427371;
    /**
     * The five fields named only X_permission, with no title or desc suffix, take 2131427330 to
     * 2131427334. In numeric order they are location, camera, external_storage, record and
     * phone_state, which is not their declared order.
     */
    public static final int camera_permission = 2131427331;
    public static final int camera_permission_desc = 2131427344;
    public static final int camera_permission_title = 2131427343;
    /**
     * Outside the prefixed groups, the general message fields mostly step by one in alphabetical
     * order. cancel is 2131427372, cancel_article_write_confirm_message follows at 2131427373, and
     * confirm lands at 2131427379.
     */
    public static final int cancel = 2131427372;
    public static final int cancel_article_write_confirm_message = 2131427373;
    /**
     * The centain_quit_game_ group breaks that alphabetical step. message is 2131427350, title
     * 2131427351, yes 2131427352 and no 2131427353, so the numeric order is message, title, yes,
     * no rather than the declared message, no, title, yes.
     */
    public static final int centain_quit_game_message = 2131427350;
    public static final int centain_quit_game_no = 2131427353;
    public static final int centain_quit_game_title = 2131427351;
    public static final int centain_quit_game_yes = 2131427352;
    public static final int comment_empty = 2131427374;
    public static final int comment_hint = 2131427375;
    public static final int comment_not_exist = 2131427376;
    public static final int comment_write_permission_error = 2131427377;
    public static final int comments_more_view = 2131427378;
    /**
     * The common_google_play_services_ fields span 2131427488 to 2131427505 in an order unrelated
     * to their names. install_title at 2131427488 is the lowest, update_button at 2131427505 the
     * highest, and enable_button sits between at 2131427494.
     */
    public static final int common_google_play_services_enable_button = 2131427494;
    public static final int common_google_play_services_enable_text = 2131427493;
    public static final int common_google_play_services_enable_title = 2131427492;
    public static final int common_google_play_services_install_button = 2131427491;
    public static final int common_google_play_services_install_text_phone = 2131427489;
    public static final int common_google_play_services_install_text_tablet = 2131427490;
    public static final int common_google_play_services_install_title = 2131427488;
    public static final int common_google_play_services_invalid_account_text = 2131427500;
    public static final int common_google_play_services_invalid_account_title = 2131427499;
    public static final int common_google_play_services_network_error_text = 2131427498;
    public static final int common_google_play_services_network_error_title = 2131427497;
    public static final int common_google_play_services_unknown_issue = 2131427501;
    public static final int common_google_play_services_unsupported_date_text = 2131427504;
    public static final int common_google_play_services_unsupported_text = 2131427503;
    public static final int common_google_play_services_unsupported_title = 2131427502;
    public static final int common_google_play_services_update_button = 2131427505;
    public static final int common_google_play_services_update_text = 2131427496;
    public static final int common_google_play_services_update_title = 2131427495;
    /**
     * The two common_signin_button_ fields continue directly after that group at 2131427506 and
     * 2131427507, just below the auth_client_ run.
     */
    public static final int common_signin_button_text = 2131427506;
    public static final int common_signin_button_text_long = 2131427507;
    /**
     * comsdk_product_environment_config_url_prefix is 2131427329, one above app_name, so it falls
     * in the low block that holds the permission fields rather than near its alphabetical
     * neighbours such as confirm at 2131427379.
     */
    public static final int comsdk_product_environment_config_url_prefix = 2131427329;
    public static final int confirm = 2131427379;
    public static final int count_format = 2131427380;
    public static final int date_format_hrs = 2131427381;
    public static final int date_format_just_now = 2131427382;
    public static final int date_format_mins = 2131427383;
    public static final int date_format_yesterday = 2131427384;
    public static final int delete = 2131427385;
    public static final int delete_confirm_message = 2131427386;
    public static final int deleted_comment = 2131427387;
    public static final int deleted_post = 2131427388;
    public static final int edit = 2131427389;
    public static final int empty_articles_message = 2131427390;
    public static final int empty_recently_search_message = 2131427391;
    public static final int empty_search_articles_message = 2131427392;
    public static final int error_no_article_comment = 2131427393;
    public static final int error_no_article_like = 2131427394;
    public static final int error_no_article_wirte = 2131427395;
    public static final int exist_prohibit_word_nickname_message = 2131427396;
    public static final int external_storage_permission = 2131427332;
    public static final int external_storage_permission_desc = 2131427338;
    public static final int external_storage_permission_title = 2131427337;
    /**
     * flavor_name at 2131427479 and the seven hosts_ fields at 2131427480 to 2131427486 form one
     * unbroken run. plug_sdk_version follows at 2131427487, directly before the
     * common_google_play_services_ block.
     */
    public static final int flavor_name = 2131427479;
    /**
     * google_games_app_id holds 2131427530, the largest value here, even though it is declared
     * near the middle of the list.
     */
    public static final int google_games_app_id = 2131427530;
    public static final int hosts_article = 2131427480;
    public static final int hosts_attach = 2131427481;
    public static final int hosts_glink = 2131427482;
    public static final int hosts_phinf = 2131427483;
    public static final int hosts_playlog = 2131427484;
    public static final int hosts_plug = 2131427485;
    public static final int hosts_upphoto = 2131427486;
    public static final int image_permission_setting_message = 2131427397;
    public static final int image_upload_fail_message = 2131427398;
    public static final int internet_not_connected_error = 2131427399;
    public static final int join_cafe = 2131427400;
    public static final int join_plug = 2131427401;
    public static final int like_article_count_txt = 2131427402;
    public static final int location_permission = 2131427330;
    public static final int location_permission_desc = 2131427346;
    public static final int location_permission_title = 2131427345;
    public static final int logout_complete_message = 2131427403;
    public static final int logout_confirm_message = 2131427404;
    public static final int member_count_format = 2131427405;
    public static final int menu_change_channel = 2131427406;
    public static final int modify_complete_message = 2131427407;
    public static final int more_actions = 2131427408;
    public static final int movie_over_limit_size_message = 2131427409;
    public static final int movie_permission_setting_message = 2131427410;
    public static final int need_login = 2131427411;
    public static final int network_error = 2131427412;
    public static final int nick_name_already_join = 2131427413;
    public static final int nick_name_header = 2131427414;
    public static final int nick_name_hint = 2131427415;
    public static final int nick_name_join = 2131427416;
    public static final int nick_name_join_agree = 2131427417;
    public static final int nick_name_validate = 2131427418;
    public static final int nickname_rule_global_message = 2131427419;
    public static final int nickname_rule_message = 2131427420;
    public static final int no_menu_setting_message = 2131427421;
    public static final int no_permissions = 2131427422;
    public static final int no_search_results = 2131427423;
    public static final int not_available_nickname_message = 2131427424;
    public static final int not_cafe_member = 2131427425;
    public static final int not_configured_event_menu_id = 2131427426;
    public static final int not_configured_notice_menu_id = 2131427427;
    /**
     * permissions_alert_message is 2131427349, directly after record_permission_desc at 2131427348
     * and just before the centain_quit_game_ group at 2131427350. It therefore sits in the low
     * permission block, not in the alphabetical message run.
     */
    public static final int permissions_alert_message = 2131427349;
    public static final int phone_state_permission = 2131427334;
    public static final int phone_state_permission_desc = 2131427336;
    public static final int phone_state_permission_title = 2131427335;
    public static final int photo_album = 2131427428;
    public static final int photo_upload_error = 2131427429;
    public static final int plug_sdk_version = 2131427487;
    public static final int profile_become_member = 2131427430;
    public static final int profile_cafe_information = 2131427431;
    public static final int profile_logout = 2131427432;
    public static final int profile_plug_information = 2131427433;
    public static final int profile_string = 2131427434;
    public static final int profile_visit = 2131427435;
    public static final int recent_article_menu = 2131427436;
    public static final int record_error = 2131427437;
    public static final int record_permission = 2131427333;
    public static final int record_permission_desc = 2131427348;
    public static final int record_permission_error = 2131427438;
    public static final int record_permission_title = 2131427347;
    public static final int record_quality = 2131427439;
    /**
     * The record_quality_ entries run high 2131427440, low 2131427441, std 2131427442. This
     * follows the alphabetical order of the suffixes, not any ranking of quality, so no level can
     * be inferred by comparing these numbers.
     */
    public static final int record_quality_high = 2131427440;
    public static final int record_quality_low = 2131427441;
    public static final int record_quality_std = 2131427442;
    public static final int record_saved = 2131427443;
    public static final int record_size = 2131427444;
    /**
     * The record_size_ entries step 2131427445, 2131427446 and 2131427447, in the same order as
     * 360, 480 and 720 in their names, right after record_size at 2131427444.
     */
    public static final int record_size_360 = 2131427445;
    public static final int record_size_480 = 2131427446;
    public static final int record_size_720 = 2131427447;
    public static final int replies_more_view = 2131427448;
    public static final int reply = 2131427449;
    public static final int require_join_message = 2131427450;
    public static final int require_login_message = 2131427451;
    public static final int retry = 2131427452;
    public static final int retry_after_a_while_message = 2131427453;
    public static final int retry_error = 2131427454;
    public static final int save = 2131427455;
    public static final int save_error_contents = 2131427456;
    public static final int save_error_menu = 2131427457;
    public static final int save_error_subject = 2131427458;
    public static final int search_all_menu = 2131427459;
    public static final int search_hint = 2131427460;
    public static final int search_result_count = 2131427461;
    public static final int search_result_text = 2131427462;
    public static final int select_channel_title = 2131427463;
    public static final int select_menu = 2131427464;
    public static final int select_menu_button = 2131427465;
    /**
     * setting_permission_desc is declared before setting_permission_title, as alphabetical order
     * requires, yet the title holds the lower value: 2131427341 against 2131427342.
     */
    public static final int setting_permission_desc = 2131427342;
    public static final int setting_permission_title = 2131427341;
    public static final int unable_load_images = 2131427466;
    public static final int unable_load_videos = 2131427467;
    public static final int under_construction = 2131427468;
    public static final int version = 2131427469;
    public static final int waiting_join_apply_message = 2131427470;
    public static final int want_cafe_member = 2131427471;
    public static final int widget_button_cafe = 2131427472;
    public static final int widget_button_capture = 2131427473;
    public static final int widget_button_record = 2131427474;
    public static final int widget_button_write = 2131427475;
    public static final int widget_trash = 2131427476;
    public static final int write_permission_error = 2131427477;
    /**
     * written_comment_count_txt at 2131427478 is the last field declared but not the largest
     * value. It sits one below flavor_name at 2131427479, where the flavor and hosts run begins.
     */
    public static final int written_comment_count_txt = 2131427478;
}
