package com.gardetor.pgmp2sdk.snsApi.lib;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import com.syvonia.core.lib.DataMap;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.GoogleApiAvailability;
import com.gardetor.pgmp2sdk.AppConst;
import com.gardetor.pgmp2sdk.AsyncTask.ClientApiAsyncTask;
import com.gardetor.pgmp2sdk.Pgmp2Sdk;
import com.gardetor.pgmp2sdk.PgmpApiResultVO;
import com.gardetor.pgmp2sdk.SdkConst;
import com.gardetor.pgmp2sdk.lib.AppDataUtils;
import com.gardetor.pgmp2sdk.lib.NetDataUtils;
import com.gardetor.pgmp2sdk.model.AppInfoVO;
import com.gardetor.pgmp2sdk.model.InitGameVO;
import com.gardetor.pgmp2sdk.model.LoginVO;
import com.gardetor.pgmp2sdk.snsApi.GooglePlusSignInActivity;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.json.simple.JSONObject;

public class PgpGoogle {
    // ***************** Google Game Service Start ***********************  //
    public final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    /**
     * These request codes are passed as the playGamesType extra. 38001 means a plain sign-in
     * without Play Games features.
     */
    public final int GOOGLE_PLUS_SIGN_IN = 38001;
    public final int GOOGLE_PLAY_GAMES_ACHIEVEMENTS_UNLOCK = 38051;
    public final int GOOGLE_PLAY_GAMES_ACHIEVEMENTS_VIEW = 38059;
    public final String GOOGLE_PLAY_GAMES_ACHIEVEMENTS_METHOD_UNLOCK = "unlock";

    /**
     * onlyGoogleSignIn skips launching while account is non-null.
     */
    public GoogleSignInClient mGoogleSignInClient = null;
    public GoogleSignInOptions gso = null;
    public GoogleSignInAccount account = null;

    // ********************* BASIC COMMON AREA (Start)  ****************************  //
    private PgpGoogle() {
    }

    /**
     * The holder class is loaded the first time getInstance runs. Class initialization guarantees
     * a single instance even with several threads.
     */
    private static class Singleton {
        private static final PgpGoogle instance = new PgpGoogle();
    }

    public static PgpGoogle getInstance() {
        return Singleton.instance;
    }
    // ********************* BASIC COMMON AREA (End)  ****************************  //

    // ***************** Play Games & Google Api Start *********************  //
    public boolean isUseAppLogin() {
        // Defaults to false. Missing init data or any exception while reading the flag also gives
        // false.
        boolean sw = false;

        try {
            InitGameVO initGameVO = Pgmp2Sdk.getInstance().getInitGameVO();
            if (initGameVO != null && initGameVO.getGoogleApiMap() != null) {
                if (initGameVO.getGoogleApiMap().getInt("use_app_login") == 1) sw = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return sw;
    }

    /**
     * <pre>
     * Google Play Games 서비스를 이용을 체크한다.
     * AndroidManifest.xml 에 APP_ID가 설정되어 있는지 체크한다.
     *
     * <application>
     *
     *     <meta-data android:name="com.google.android.gms.games.APP_ID"  android:value="@string/app_id" />
     *     <meta-data android:name="com.google.android.gms.version" android:value="@integer/google_play_services_version" />
     *
     * </application>
     *
     * </pre>
     *
     * @return boolean
     */
    public boolean isUsePlayGames() {
        boolean sw = false;

        try {
            InitGameVO initGameVO = Pgmp2Sdk.getInstance().getInitGameVO();
            if (initGameVO != null && initGameVO.getGoogleApiMap() != null) {
                // Both are required: the server flag use_play_games must be 1, and the manifest
                // games APP_ID must be non-null and non-empty.
                if (initGameVO.getGoogleApiMap().getInt("use_play_games") == 1 && (Pgmp2Sdk.getInstance().getMeta_data_google_games_app_id() != null && !Pgmp2Sdk.getInstance().getMeta_data_google_games_app_id().isEmpty())) {
                    sw = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return sw;
    }

    /**
     * <pre>
     * Google Sign In Activity 창을 띄운다.
     * </pre>
     *
     * @param playGamesType              int - 38001          : Google Play Api 기능없이 구글 + Signin
     *                                         38051(GOOGLE_PLAY_GAMES_ACHIEVEMENTS_UNLOCK) : Google Play Game 업적 잠금해제하기
     *                                         38059(GOOGLE_PLAY_GAMES_ACHIEVEMENTS_VIEW) : Google Play Game 업적 보여주기
     * @param achievementsIDArr          ArrayList<String>
     * @param leaderBoardsID             String
     * @param leaderBoardsScore          long
     * @param achievementsNumStepsArr    ArrayList<String> - 누적 업적으로 등록된 업적 개수 - 순서대로 등록한다.
     */
    public void openGooglePlusSignInActivity(final int playGamesType, final ArrayList<String> achievementsIDArr, final String leaderBoardsID, final long leaderBoardsScore, final ArrayList<String> achievementsNumStepsArr) {

        try {
            if (!Pgmp2Sdk.getInstance().isClientApiExecute()) return;

            InitGameVO initGameVO = Pgmp2Sdk.getInstance().getInitGameVO();
            if (initGameVO == null || initGameVO.getGoogleApiMap() == null) return;

            // Check Activity. 구글 업적 및 리더보드 보여주기 등의 Play 게임을 실행하기 위한 Activity 창을 띄운다.
            if (initGameVO.getGoogleApiMap().getInt("use_app_login") == 1) {
                Intent myIntent = new Intent(Pgmp2Sdk.getInstance().getCurCtx(), GooglePlusSignInActivity.class);
                // CLEAR_TOP with SINGLE_TOP reuses a sign-in activity already on top instead of
                // stacking a second one.
                myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                myIntent.putExtra("playGamesType", playGamesType);
                myIntent.putExtra("apiName", SdkConst.API_GOOGLE_LOGIN);
                myIntent.putStringArrayListExtra("achievementsIDArr", achievementsIDArr);
                myIntent.putExtra("leaderBoardsID", leaderBoardsID);
                myIntent.putExtra("leaderBoardsScore", leaderBoardsScore);
                myIntent.putStringArrayListExtra("achievementsNumStepsArr", achievementsNumStepsArr);

                // Every launch in this class uses request code 501. Only the playGamesType and
                // apiName extras tell the launches apart.
                Pgmp2Sdk.getInstance().getCurAct().startActivityForResult(myIntent, AppConst.ON_ACTIVITY_REQUEST_CODE_PGMP);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * <pre>
     * Google Sign In Activity 창을 띄운다.
     * </pre>
     */
    public void openGooglePlusSignInActivity() {
        // The plain sign-in passes null lists, no leaderboard and a score of 0.
        openGooglePlusSignInActivity(GOOGLE_PLUS_SIGN_IN, null, null, 0L, null);
    }

    /**
     * <pre>
     * 게스트 계정에서 Google 연동 시키기 위해 Google Sign In Activity 창을 띄운다.
     * </pre>
     */
    public void openUpgradeGuestToGooglePlusSignInActivity() {
        try {
            if (!Pgmp2Sdk.getInstance().isClientApiExecute()) return;
            // Upgrading needs an existing (guest) login. Without one this returns without opening
            // anything.
            if (!Pgmp2Sdk.getInstance().isLogined()) return;

            InitGameVO initGameVO = Pgmp2Sdk.getInstance().getInitGameVO();
            if (initGameVO == null || initGameVO.getGoogleApiMap() == null) return;

            // Check Activity. 구글 업적 및 리더보드 보여주기 등의 Play 게임을 실행하기 위한 Activity 창을 띄운다.
            if (initGameVO.getGoogleApiMap().getInt("use_app_login") == 1) {
                Intent myIntent = new Intent(Pgmp2Sdk.getInstance().getCurCtx(), GooglePlusSignInActivity.class);
                myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                myIntent.putExtra("playGamesType", GOOGLE_PLUS_SIGN_IN);
                myIntent.putExtra("apiName", SdkConst.API_UPGRADE_GUEST_TO_GOOGLE);

                Pgmp2Sdk.getInstance().getCurAct().startActivityForResult(myIntent, AppConst.ON_ACTIVITY_REQUEST_CODE_PGMP);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * <pre>
     * Google Account에 로그아웃처리한다.
     * </pre>
     */
    public void logout() {
        // Unlike the other launchers, logout does not check isClientApiExecute or use_app_login.
        // It always tries to start the activity.
        try {
            Intent myIntent = new Intent(Pgmp2Sdk.getInstance().getCurCtx(), GooglePlusSignInActivity.class);
            myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            myIntent.putExtra("playGamesType", GOOGLE_PLUS_SIGN_IN);
            myIntent.putExtra("apiName", SdkConst.API_LOGOUT);

            Pgmp2Sdk.getInstance().getCurAct().startActivityForResult(myIntent, AppConst.ON_ACTIVITY_REQUEST_CODE_PGMP);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * <pre>
     * Play 게임 서비스를 연동하면 기존 게임APP안에서 구글 계정으로 로그인 하도록 연동한다.
     *
     *     {"data_json"}{"id"}, {"data_json"}{"displayName"}을 받아서 해당 정보를 가지고 로그인 처리를 한다.
     * </pre>
     *
     * @param data_json    JSONObject
     * @param google_email String
     */
    public PgmpApiResultVO googleLogin(JSONObject data_json, String google_email) {
        PgmpApiResultVO pgmpApiResultVO = new PgmpApiResultVO();

        try {
            if (!Pgmp2Sdk.getInstance().isClientApiExecute()) return pgmpApiResultVO;
            // Only runs when nobody is logged in. The guest upgrade path below requires the
            // opposite.
            if (Pgmp2Sdk.getInstance().isLogined()) return pgmpApiResultVO;
            // An empty map means neither an id nor a display name was given, so nothing is sent
            // and the empty result object is returned.
            if (data_json == null || data_json.size() <= 0) return pgmpApiResultVO;

            // Create appinfo
            AppInfoVO appInfoVO = Pgmp2Sdk.getInstance().getAppInfoVO();
            InitGameVO initGameVO = Pgmp2Sdk.getInstance().getInitGameVO();
            JSONObject appJsonObj = new JSONObject();
            appJsonObj.put("appno", appInfoVO.getAppno());
            appJsonObj.put("appkey", appInfoVO.getAppkey());
            // The netkey goes into the app data and is also the key used to encrypt the net data
            // below, so both must come from the same InitGameVO.
            appJsonObj.put("netkey", initGameVO.getNetkey());

            // Create netdata
            JSONObject netJsonObj = new JSONObject();
            netJsonObj.put("data_json", data_json);
            netJsonObj.put("google_email", google_email);
            netJsonObj.put("android_id", appInfoVO.getAndroid_id());
            netJsonObj.put("config_notify", appInfoVO.getConfig_notify());
            netJsonObj.put("pushid", appInfoVO.getPushid());
            netJsonObj.put("market_type", appInfoVO.getMarket_type());
            netJsonObj.put("game_ver", appInfoVO.getGame_ver());
            netJsonObj.put("device_model", appInfoVO.getDevice_model());

            // Call Login Api
            String appdata = AppDataUtils.encryptJson(appJsonObj);
            String netdata = NetDataUtils.encryptJson(initGameVO.getNetkey(), netJsonObj);

            ClientApiAsyncTask clientApi = new ClientApiAsyncTask(SdkConst.API_GOOGLE_LOGIN, appdata, netdata);
            // Blocks the calling thread until the server answers or the connect timeout passes. A
            // timeout or failure is caught below, so the caller gets the empty result object
            // created at the top.
            String responseData = clientApi.execute().get(Pgmp2Sdk.getInstance().getConnectTimeout(), TimeUnit.MILLISECONDS);

            pgmpApiResultVO = Pgmp2Sdk.getInstance().apiResponseToJSONObject(responseData);

            // Set Login Response
            if (pgmpApiResultVO != null && pgmpApiResultVO.getResponseMap() != null) {
                // Code 1 is success and stores the login. Any other code clears the saved login
                // before the error is reported, so a failed Google login never leaves an old
                // session behind.
                if (pgmpApiResultVO.getCode() == 1) {
                    Pgmp2Sdk.getInstance().setLoginComplete(pgmpApiResultVO);
                } else {
                    Pgmp2Sdk.getInstance().deleteLoginVO();
                    Pgmp2Sdk.getInstance().apiErrorResult(pgmpApiResultVO);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return pgmpApiResultVO;
    }

    /**
     * Returns 0 if an exception happens before the call. Otherwise it returns the server result
     * code, where 1 means the login was stored.
     */
    public int googleLoginApi(String id, String displayName, String email) {
        int api_result = 0;

        try {
            // Set data_json
            JSONObject data_json = new JSONObject();
            // Empty or null values are left out rather than sent as blanks. If both are missing,
            // googleLogin sends nothing.
            if (id != null && !id.isEmpty()) data_json.put("id", id);
            if (displayName != null && !displayName.isEmpty()) data_json.put("displayName", displayName);

            PgmpApiResultVO pgmpApiResultVO = googleLogin(data_json, email);

            // Set Login Response
            if (pgmpApiResultVO != null) api_result = pgmpApiResultVO.getCode();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return api_result;
    }

    public PgmpApiResultVO upgradeGuestToGoogle(JSONObject upgrade_data_json, String google_email) {
        PgmpApiResultVO pgmpApiResultVO = new PgmpApiResultVO();

        try {
            if (!Pgmp2Sdk.getInstance().isClientApiExecute()) return pgmpApiResultVO;
            // A current login is required because its guid and loginkey identify the guest account
            // being upgraded.
            if (!Pgmp2Sdk.getInstance().isLogined()) return pgmpApiResultVO;
            if (upgrade_data_json == null || upgrade_data_json.size() <= 0) return pgmpApiResultVO;

            // Create appinfo
            AppInfoVO appInfoVO = Pgmp2Sdk.getInstance().getAppInfoVO();
            InitGameVO initGameVO = Pgmp2Sdk.getInstance().getInitGameVO();
            LoginVO loginVO = Pgmp2Sdk.getInstance().getLoginVO();
            JSONObject appJsonObj = new JSONObject();
            appJsonObj.put("appno", appInfoVO.getAppno());
            appJsonObj.put("appkey", appInfoVO.getAppkey());
            appJsonObj.put("netkey", initGameVO.getNetkey());

            // Create netdata
            JSONObject netJsonObj = new JSONObject();
            // loginVO is read without a null check; this relies on the isLogined check above.
            netJsonObj.put("guid", loginVO.getGuid());
            netJsonObj.put("loginkey", loginVO.getLoginkey());
            netJsonObj.put("android_id", appInfoVO.getAndroid_id());
            netJsonObj.put("market_type", appInfoVO.getMarket_type());
            netJsonObj.put("game_ver", appInfoVO.getGame_ver());
            netJsonObj.put("device_model", appInfoVO.getDevice_model());

            netJsonObj.put("upgrade_data_json", upgrade_data_json);
            netJsonObj.put("google_email", google_email);

            String appdata = AppDataUtils.encryptJson(appJsonObj);
            String netdata = NetDataUtils.encryptJson(initGameVO.getNetkey(), netJsonObj);

            // Call Upgrade Api
            ClientApiAsyncTask clientApi = new ClientApiAsyncTask(SdkConst.API_UPGRADE_GUEST_TO_GOOGLE, appdata, netdata);
            String responseData = clientApi.execute().get(Pgmp2Sdk.getInstance().getConnectTimeout(), TimeUnit.MILLISECONDS);

            pgmpApiResultVO = Pgmp2Sdk.getInstance().apiResponseToJSONObject(responseData);

            // Report error response
            if (pgmpApiResultVO != null && pgmpApiResultVO.getResponseMap() != null) {
                // Unlike googleLogin, a failed upgrade keeps the current login, so the guest
                // session stays usable.
                if (pgmpApiResultVO.getCode() != 1)
                    Pgmp2Sdk.getInstance().apiErrorResult(pgmpApiResultVO);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return pgmpApiResultVO;
    }

    // ***************** Play Games & Google Api End ***********************  //

    /**
     * <pre>
     * 구글 Play 서비스를 사용하기 위해 필요한 API를 확인한다.
     * - 구글 업적 및 리더보드 보여주기 등의 Play 게임을 사용하기 위해 필요한 API를 체크한다.
     * - Activity 창을 띄우기 이전에 이 메소드를 호출해보자.
     *
     * Console Toast 확인 사항
     * ---------------------------------------------------------------------------------
     * 참조 명칭        참조가 필요한 경우
     * ---------------------------------------------------------------------------------
     * 999             구글 업적 등록할 수 없습니다.
     * 100             Google Play Games APP_ID 값이 다릅니다.
     * 200             Google Play 게임 업적을 사용하지 않습니다.
     * 300             Google Play 게임 리더보드를 사용하지 않습니다.
     * 901             false 반환 (메시지 없음)
     * </pre>
     *
     * @param activity Activity
     * @param code     int 100
     * @return boolean - 알려진 오류 코드이면 false
     */
    public boolean checkGoogleApiClientObject(Activity activity, int code) {
        boolean sw = false;

        try {
            // Codes 100, 999, 200 and 300 show a toast only when Play Games is in use, and log
            // only in debug. 901 returns false with no message. Every other code, including 0,
            // returns true. An exception leaves the result false.
            switch (code) {
                // AndroidManifest.xml에 설정된 구글 Play Games APP_ID 값이 일치하지 않습니다.
                case 100:
                    if (isUsePlayGames())
                        Toast.makeText(activity, "Google Play Games APP_ID \uac12\uc774 \ub2e4\ub985\ub2c8\ub2e4.", Toast.LENGTH_SHORT).show();
                    if (Pgmp2Sdk.getInstance().isDebug())
                        Log.d("PGMP2SDK", "GooglePlusSignInActivity. Google Play Games APP_ID \uac12\uc774 \ub2e4\ub985\ub2c8\ub2e4.");
                    sw = false;
                    break;
                // 구글 업적을 등록할 수 없습니다.
                case 999:
                    if (isUsePlayGames())
                        Toast.makeText(activity, "\uad6c\uae00 \uc5c5\uc801 \ub4f1\ub85d\ud560 \uc218 \uc5c6\uc2b5\ub2c8\ub2e4.", Toast.LENGTH_SHORT).show();
                    if (Pgmp2Sdk.getInstance().isDebug())
                        Log.d("PGMP2SDK", "\uad6c\uae00 \uc5c5\uc801 \ub4f1\ub85d\ud560 \uc218 \uc5c6\uc2b5\ub2c8\ub2e4.");
                    sw = false;
                    break;
                // Google Play Games 업적을 사용하지 않습니다.
                case 200:
                    if (isUsePlayGames())
                        Toast.makeText(activity, "Google Play Games \uc5c5\uc801\uc744 \uc0ac\uc6a9\ud558\uc9c0 \uc54a\uc2b5\ub2c8\ub2e4.", Toast.LENGTH_SHORT).show();
                    if (Pgmp2Sdk.getInstance().isDebug())
                        Log.d("PGMP2SDK", "Google Play Games \uc5c5\uc801\uc744 \uc0ac\uc6a9\ud558\uc9c0 \uc54a\uc2b5\ub2c8\ub2e4.");
                    sw = false;
                    break;
                // Google Play Games 리더보드를 사용하지 않습니다.
                case 300:
                    if (isUsePlayGames())
                        Toast.makeText(activity, "Google Play Games \ub9ac\ub354\ubcf4\ub4dc\ub97c \uc0ac\uc6a9\ud558\uc9c0 \uc54a\uc2b5\ub2c8\ub2e4.", Toast.LENGTH_SHORT).show();
                    if (Pgmp2Sdk.getInstance().isDebug())
                        Log.d("PGMP2SDK", "Google Play Games \ub9ac\ub354\ubcf4\ub4dc\ub97c \uc0ac\uc6a9\ud558\uc9c0 \uc54a\uc2b5\ub2c8\ub2e4.");
                    sw = false;
                    break;
                case 901:
                    sw = false;
                    break;
                default:
                    sw = true;
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return sw;
    }


    // ************** Google +(Plus) Signin Start(Only) ***************** //
    public boolean isUseOnlyGoogleSignIn() {
        // Defaults to true. It becomes false only when the Google API map is non-empty and the
        // logged-in account has idsort 8. With no login it stays true.
        boolean sw = true;

        try {
            DataMap googleApiMap = Pgmp2Sdk.getInstance().getInitGameVO().getGoogleApiMap();
            if (googleApiMap != null && googleApiMap.size() > 0) {
                LoginVO loginVO = Pgmp2Sdk.getInstance().getLoginVO();
                if (loginVO == null) sw = true;
                else {
                    if (loginVO.getIdsort() == SdkConst.IDSORT_GOOGLE) sw = false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sw;
    }

    /**
     * <pre>
     * 오직 구글 +(Plus) SignIn만 시도한다.
     * Google Play Game 업적 및 리더보드 API를 사용하지 않는 경우에 기본값을 정의한다.
     *
     * @param playGamesType              int - 38001          : Google Play Api 기능없이 구글 + Signin
     * @param achievementsIDArr          ArrayList<String>
     * </pre>
     */
    protected void onlyGoogleSignIn(int playGamesType, ArrayList<String> achievementsIDArr) {
        try {
            // A second guard: if an account is already held, the sign-in screen is not opened
            // again.
            if (!isUseOnlyGoogleSignIn()) return;
            if (account != null) return;

            Intent myIntent = new Intent(Pgmp2Sdk.getInstance().getCurCtx(), GooglePlusSignInActivity.class);
            myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            myIntent.putExtra("playGamesType", playGamesType);
            // Empty or null achievement lists are not attached at all.
            if (achievementsIDArr != null && achievementsIDArr.size() > 0)
                myIntent.putExtra("achievementsIDArr", achievementsIDArr);

            Pgmp2Sdk.getInstance().getCurAct().startActivityForResult(myIntent, AppConst.ON_ACTIVITY_REQUEST_CODE_PGMP);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * <pre>
     * Google +(Plus) Login 대한 기본값을 정의한다.
     * </pre>
     */
    public void onlyGoogleSignIn() {
        onlyGoogleSignIn(GOOGLE_PLUS_SIGN_IN, null);
    }

    // ************** Google +(Plus) & Signin End ***************** //


    // ***************** Google Play Service Start ***********************  //
    /**
     * <pre>
     * Tells whether Google Play services is available on the device.
     *
     * Possible error values:
     * ---------------------------------------------------------------------------------
     * Result Code                                 Value
     * ---------------------------------------------------------------------------------
     * SUCCESS                                        0
     * SERVICE_MISSING                                1
     * SERVICE_VERSION_UPDATE_REQUIRED                2
     * SERVICE_DISABLED                               3
     * SERVICE_INVALID                                9
     * INTERNAL_ERROR                                 8
     * SERVICE_UPDATING                               18
     * ---------------------------------------------------------------------------------
     * </pre>
     *
     * @param context Context
     * @return int resultCode
     */
    public int checkGooglePlayService(Context context) {
        // If the check throws, 0 is returned. isGooglePlayService treats 0 as available.
        int resultCode = 0;

        try {
            resultCode = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);

        } catch (Exception e) {
            if (Pgmp2Sdk.getInstance().isDebug()) e.printStackTrace();
        }

        return resultCode;
    }

    /**
     * <pre>
     * Google Play Service 사용
     * 0(ConnectionResult.SUCCESS)(SUCCESS) : true
     * else : false
     * </pre>
     *
     * @param resultCode int
     * @return boolean
     */
    public boolean isGooglePlayService(int resultCode) {
        // 0 is ConnectionResult.SUCCESS. Every other code, including SERVICE_UPDATING (18), counts
        // as unavailable.
        return resultCode == 0;
    }

    /**
     * <pre>
     * GOOGLE Play Service 설치 및 업데이트 Play Store를 보여준다.
     * </pre>
     *
     * @param activity Activity
     */
    protected void updateGooglePlayService(Activity activity) {
        String marketURL = null;

        try {
            // Marketplace 어플리케이션을 통한 Google Play services 다운로드.
            marketURL = "https://play.google.com/store/apps/details?id=com.google.android.gms";
            // First tries the https page inside the Play Store app. If the Store app is absent,
            // the market scheme is tried next.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(marketURL));
            // When the task is reset, the store screen is cleared, so reopening the app returns to
            // the game rather than the store.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
            intent.setPackage("com.android.vending");
            activity.startActivity(intent);

        } catch (ActivityNotFoundException anfe) {
            try {
                marketURL = "market://details?id=com.google.android.gms";
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(marketURL));
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                intent.setPackage("com.android.vending");
                activity.startActivity(intent);

            } catch (ActivityNotFoundException anfes) {
                // The last attempt drops setPackage so any app that handles https, such as a
                // browser, can open the page. An ActivityNotFoundException here is not caught and
                // reaches the caller.
                marketURL = "https://play.google.com/store/apps/details?id=com.google.android.gms";
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(marketURL));
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                activity.startActivity(intent);
            }

        } finally {
            // Logs whichever URL was tried last, even when starting it failed.
            if (Pgmp2Sdk.getInstance().isDebug())
                Log.d("PGMP2SDK", "PgpGoogle > updateGooglePlayService(). marketURL(" + marketURL + ")");
        }
    }
    // ***************** Google Play Service End ***********************  //


    // ***************** Google Game Service End ***********************  //
}
