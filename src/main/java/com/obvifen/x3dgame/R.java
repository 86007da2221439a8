package com.obvifen.x3dgame;

public final class R {
	public static final class anim {
		public static final int x3dgame_waiting_anim = 0x7f040016;
	}

	public static final class dimen {
		public static final int activity_horizontal_margin = 2131230720;
		public static final int activity_vertical_margin = 2131230721;
		public static final int toolbar_height = 2131230722;
	}

	public static final class drawable {
		public static final int bg_light = 2130837558;
		public static final int qd_inform_user = 2130837773;
		public static final int splash_ = 2130837780;
		public static final int close_web = 2130837560;
		public static final int refresh_web = 2130837774;
		public static final int toolbar_back_bkg = 2130837783;

		public static final int titlebar_bkg = 2130837782;

		public static final int right_web = 2130837776;
		public static final int left_web= 2130837767;

		public static final int app_icon = 2130837556;
		public static final int toolbar_bg = 2130837784;
		public static final int x3dgame_waiting_1 = 2130837797;
		public static final int x3d_inform_user = 2130837794;
		public static final int x3d_sign_normal = 2130837795;
		public static final int x3d_sign_selected = 2130837796;
		public static final int x3d_dialog_upper = 2130837792;

		public static final int x3d_dialog_blue = 2130837791;
		public static final int x3d_dialog_white = 2130837793;
	}

	public static final class id {
		public static final int mysplash = 2131296256;
		public static final int x3d_agree_btn = 2131296262;
		public static final int back = 2131296276;
		public static final int forward = 2131296277;
		public static final int close = 2131296279;
		public static final int toolbar_holder = 2131296271;
		public static final int webView = 2131296273;
		public static final int refresh = 2131296278;
		public static final int r_toolbar = 2131296274;
		public static final int titlebar = 2131296272;

		public static final int toolbar = 2131296275;
		public static final int x3dgame_waiting_img = 2131296268;
		public static final int playout = 2131296269;
		public static final int x3dgame_waiting_dialog_layout = 2131296267;
		public static final int x3d_single_textbox_title = 2131296257;
		public static final int x3d_single_textbox = 2131296258;
		public static final int x3d_sign_layout = 2131296259;

		public static final int x3d_choice_sign = 2131296260;
		public static final int x3d_cancel_btn = 2131296261;
		public static final int webview_framelayout = 2131296270;
		public static final int x3d_button_title = 2131296266;
		public static final int x3d_confirm_btn = 2131296265;
		public static final int x3d_textbox_content = 2131296264;
		public static final int x3d_textbox_title = 2131296263;
	}

	public static final class layout {
		public static final int x3dgame_webview = 2130903140;
		public static final int x3dgame_waiting_dialog = 2130903139;
		public static final int mysplash = 2130903122;
		public static final int x3dgame_confirm_dialog = 2130903138;
		public static final int x3dgame_choice_dialog = 2130903137;
	}

	public static final class string {
		public static final int record_permission_desc = 2131427348;
		public static final int record_permission_title = 2131427347;
		public static final int location_permission_desc = 2131427346;
		public static final int location_permission_title = 2131427345;
		public static final int camera_permission_desc = 2131427344;
		public static final int camera_permission_title = 2131427343;
		public static final int account_permission_desc = 2131427340;
		public static final int account_permission_title = 2131427339;
		public static final int external_storage_permission_desc = 2131427338;
		public static final int external_storage_permission_title = 2131427337;
		public static final int phone_state_permission_desc = 2131427336;
		public static final int phone_state_permission_title = 2131427335;
		public static final int external_storage_permission = 2131427332;
		public static final int location_permission = 2131427330;
		public static final int camera_permission = 2131427331;
		public static final int record_permission = 2131427333;
		public static final int phone_state_permission = 2131427334;
		public static final int setting_permission_desc = 2131427342;
		public static final int setting_permission_title = 2131427341;
		public static final int permissions_alert_message = 2131427349;
	}

	public static final class style {
		public static final int AppBaseTheme = 2131492864;
		public static final int x3dgame_waiting_dialog = 2131492866;
		public static final int AppTheme = 2131492865;
		public static final int x3dgame_permission_dialog = 2131492867;
	}
}
