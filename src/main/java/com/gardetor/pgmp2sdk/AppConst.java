package com.gardetor.pgmp2sdk;

public class AppConst {
    public static final int INPUT_FILE_REQUEST_CODE = 1;
    public static final int DOWNLOAD_FILE_COMPLETE_INDEX = 999999999;
    /**
     * Activity request codes. Each must differ from every other code used with the same activity,
     * because onActivityResult tells callers apart only by this number.
     */
    public static final int ON_ACTIVITY_REQUEST_CODE_PGMP = 501; // PgmpDialogActivity 를 호출한 경우
    public static final int ON_ACTIVITY_REQUEST_CODE_CHECK_GAME = 512; // PgmpDialogActivity 를 호출하여 분석을 한 경우
    public static final int ON_ACTIVITY_REQUEST_CODE_MAPP_PERMISSION = 571; // Game 의 DPermissionActivity를 호출한 경우
    /**
     * Result codes use the 600s and request codes the 500s. A new code should stay in its range
     * and must not reuse an existing value.
     */
    public static final int ON_ACTIVITY_RESULT_CODE_ALL_FIRST_AGREE_ACTIVITY_CLOSE = 631;

    public static final int ON_ACTIVITY_RESULT_CODE_FIRST_ACTIVITY_CLOSE = 630; // Client 의 GmpActivity 에서 로그인 성공으로 닫힌 경우
    public static final int ON_ACTIVITY_RESULT_CODE_LOGIN = 601;    // Client 에서 PgmpDialogActivity 의 Login 을 호출한 경우
    public static final int ON_ACTIVITY_RESULT_CODE_LOGOUT = 603;
    public static final int ON_ACTIVITY_RESULT_CODE_ACTIVITY_CLOSE = 666;
    public static final int ON_ACTIVITY_RESULT_CODE_MPERMISSION_DENY_FOR_CLIENT_GAME = 641;   // Client Game 에서 정의한 Permission 중 Deny 가 나온 경우
    public static final int ON_ACTIVITY_RESULT_CODE_MPERMISSION_ALL_GRANTS_FOR_CLIENT_GAME = 646;   // Client Game 에서 정의한 Permission 중 Deny 가 없는 경우
    public static final int ON_ACTIVITY_RESULT_CODE_MPERMISSION_ALL_GRANTS_FOR_GAME_START = 647;
    public static final int ON_ACTIVITY_RESULT_CODE_APP_CLOSE = 651;   // MainFrameActivity 에서 이 Result를 호출하면 Wrapper에서 App Close를 처리해 줌.
    public static final int ON_ACTIVITY_RESULT_CODE_CLOSE = 652;   // MainFrameActivity 에서 이 Result를 호출후 Activity 닫힘처리.
    public static final int ON_ACTIVITY_RESULT_CODE_NO_RETURN = 699;   // Client에서 사용하지 않는 return
    /**
     * Permission prompt request codes use the 7000s. Each must be unique so the answer can be
     * matched to the prompt that asked for it.
     */
    public static final int ON_REQUEST_PERMISSION_RESULT_CLIENT_GAME = 7001;
    public static final int ON_REQUEST_PERMISSION_RESULT_PGMP_GAME_START = 7101;
    public static final int ON_REQUEST_PERMISSION_RESULT_PGMP_WEBVIEW_QNA = 7103;
    public static final int ON_REQUEST_PERMISSION_RESULT_PGMP_NAVER_CAFE_SDK = 7104;
    public static final int ON_REQUEST_PERMISSION_RESULT_PGMP_GOOGLE_PLAY_GAMES = 7105;


    public static final boolean isNotUseStatusBarInActivity = true;

    /**
     * Window dim amounts range from 0 for no dimming up to 1 for fully black.
     */
    public static final float ACTIVITY_BACKGROUND_DIM_AMOUNT = 0.5f;
    public static final float ACTIVITY_BACKGROUND_DIM_AMOUNT_SNS = 0.2f;

    /**
     * Task kind identifiers. The values must stay distinct so tasks can be told apart.
     */
    public static final int AsyncTask_CHECK_CONNECTION = 1;
    public static final int AsyncTask_READ = 11;
    public static final int AsyncTask_SEND_POST_BODY = 22;

    public static final int AsyncTask_BITMAP = 99;
}
