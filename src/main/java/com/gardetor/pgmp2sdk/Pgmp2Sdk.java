/*
 * Holds the SDK's whole state in one instance. init stores the game's activity, context and
 * listener, builds the app information and calls init_game.jsp, whose netkey the later encrypted
 * calls need. Calls go through apiTask, which encrypts the appdata with the app key and the
 * netdata with the netkey. They then pass through callApi, which waits on the task and turns the
 * reply into a PgmpApiResultVO, where code 1 counts as success. Guest login, the achievement log
 * and the unconsumed-purchase message give up at once unless init_game.jsp answered, and logins
 * are kept in loginVO.
 */
package com.gardetor.pgmp2sdk;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import com.elmelix.obba2.google.BuildConfig;
import com.gardetor.ProjectConfig;
import com.gardetor.pgmp2sdk.Activity.GuestLoginActivity;
import com.gardetor.pgmp2sdk.Activity.LoginAfterNoticeActivity;
import com.gardetor.pgmp2sdk.AsyncTask.ClientApiAsyncTask;
import com.gardetor.pgmp2sdk.Interface.Pgmp2EventListener;
import com.gardetor.pgmp2sdk.lib.AppDataUtils;
import com.gardetor.pgmp2sdk.lib.NetDataUtils;
import com.gardetor.pgmp2sdk.lib.SharedPreferencesUtils;
import com.gardetor.pgmp2sdk.model.AppInfoVO;
import com.gardetor.pgmp2sdk.model.InitGameVO;
import com.gardetor.pgmp2sdk.model.LoginVO;
import com.syvonia.core.lib.DataMap;
import com.syvonia.core.lib.JSONObjectUtils;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.TimeUnit;

import org.json.simple.JSONObject;

/**
 * The game platform SDK: keeps the game's activity and listener, the app's settings, the
 * init_game.jsp answer and the current login, and makes the API calls that are not Google's.
 */
public class Pgmp2Sdk {
    private static final String TAG = ProjectConfig.SDK_PGMP_TAG;
    private static final String PREF_UNCONSUME_PURCHASE = "pgmp2plug_unconsume_purchase_";

    private Activity curAct = null;
    private Context curCtx = null;
    private Pgmp2EventListener curListener = null;
    /**
     * The default server, kept unless the manifest's pgmp_api_url names another in init.
     */
    private String apiUrl = ProjectConfig.SDK_PGMP_realApiLBUrl;
    private AppInfoVO appInfoVO = null;
    private InitGameVO initGameVO = null;
    private LoginVO loginVO = null;

    private Pgmp2Sdk() {
    }

    /**
     * The holder class makes the one instance on the first getInstance call, through the JVM's
     * class initialization.
     */
    private static class Singleton {
        private static final Pgmp2Sdk instance = new Pgmp2Sdk();
    }

    public static Pgmp2Sdk getInstance() {
        return Singleton.instance;
    }

    public boolean isDebug() {
        return BuildConfig.DEBUG;
    }

    /**
     * Starts the SDK: keeps the game's activity, context and listener, reads the API server from
     * the manifest's pgmp_api_url and the app from appIdJson (the manifest's pgmp_appid), then
     * calls init_game.jsp. isClientApiExecute() tells whether the server accepted the app.
     */
    public void init(Activity act, Context ctx, Pgmp2EventListener listener, String appIdJson) {
        curAct = act;
        curCtx = ctx;
        curListener = listener;
        // Cleared first, so an init that stops early or is refused leaves isClientApiExecute false
        // and the guarded API methods do nothing.
        initGameVO = null;

        String metaApiUrl = AppUtils.getAndroidManifestMetaData(act, "pgmp_api_url");
        // An absent or empty manifest value falls back to the default server.
        apiUrl = (metaApiUrl != null && !metaApiUrl.isEmpty()) ? metaApiUrl : ProjectConfig.SDK_PGMP_realApiLBUrl;

        DataMap appId = JSONObjectUtils.parsingJSONTextToDataMap(appIdJson);
        if (appId == null) {
            Log.e(TAG, "Pgmp2Sdk.init. pgmp_appid is missing");
            return;
        }
        // Stays empty when the package lookup fails.
        String gameVer = "";
        try {
            gameVer = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // config_notify and pushid get fixed values here; android_id is the device's
        // Settings.Secure.ANDROID_ID.
        appInfoVO = new AppInfoVO(appId.getLong(SdkConst.APPID_KEY_APPNO), appId.getString(SdkConst.APPID_KEY_APPKEY), appId.getString(SdkConst.APPID_KEY_MARKET_TYPE),
                Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID), "1", "", gameVer, Build.MODEL);

        // No netdata is sent because no netkey exists yet: apiTask skips encryption for a null
        // netJson, and appJson sends an empty netkey.
        PgmpApiResultVO result = callApi(SdkConst.API_INIT_GAME, null);
        // A failed or timed-out call gives the empty result, code 0, and so counts as refused.
        if (result.getCode() == 1) {
            initGameVO = new InitGameVO(result.getResponseMap().getString("netkey"), JSONObjectUtils.parsingJSONTextToDataMap(result.getResponseMap(), "google_api"));
            Log.d(TAG, "Pgmp2Sdk.init. " + SdkConst.API_INIT_GAME + " netkey issued, google_api: " + initGameVO.getGoogleApiMap());
        } else {
            Log.e(TAG, "Pgmp2Sdk.init. " + SdkConst.API_INIT_GAME + " refused(" + result.getCode() + "): " + result.getMessage());
        }
    }

    public Activity getCurAct() { return curAct; }

    public Context getCurCtx() { return curCtx; }

    public Pgmp2EventListener getCurListener() { return curListener; }

    public String getApiUrl() { return apiUrl; }

    public AppInfoVO getAppInfoVO() { return appInfoVO; }

    public InitGameVO getInitGameVO() { return initGameVO; }

    public LoginVO getLoginVO() { return loginVO; }

    public boolean isClientApiExecute() { return initGameVO != null; }

    public boolean isLogined() { return loginVO != null; }

    /**
     * In milliseconds: each connection's connect and read timeouts, and callApi's total wait.
     */
    public int getConnectTimeout() { return 10000; }

    public String getMeta_data_google_games_app_id() {
        return AppUtils.getAndroidManifestMetaData(curAct, "com.google.android.gms.games.APP_ID");
    }

    // The game's screen orientation, which the SDK's screens follow.
    public int getGameOrientation() {
        // Before init stores an activity, the orientation is left unspecified.
        return curAct != null ? curAct.getRequestedOrientation() : ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
    }

    public boolean isUseWebViewHardWareAcceleration() { return false; }

    public boolean isNotUseWebViewCache() { return true; }

    public PgmpApiResultVO apiResponseToJSONObject(String responseData) {
        DataMap map = JSONObjectUtils.parsingJSONTextToDataMap(responseData);
        // Reply text that parses to no map yields the empty result, code 0. A reply without
        // api_result also reads as code 0, since DataMap reads an absent number as 0.
        if (map == null) return new PgmpApiResultVO();
        return new PgmpApiResultVO(map.getInt(SdkConst.JSONKEY_API_RESULT), map.getString(SdkConst.JSONKEY_API_RESULT_MSG), map);
    }

    // Shows the user the message of a refused call.
    public void apiErrorResult(PgmpApiResultVO result) {
        // The empty result of a failed call has an empty message, so it shows no toast.
        if (result != null && !result.getMessage().isEmpty()) {
            Toast.makeText(curCtx, result.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    // Keeps the login of a successful login answer and reports it to the game.
    public void setLoginComplete(PgmpApiResultVO result) {
        // Any earlier login is replaced. The game gets code "1" and each value as text, e.g. guid
        // 123 as "123".
        loginVO = new LoginVO(result.getResponseMap());
        if (curListener != null) {
            curListener.Pgmp2UnityLoginListener("1", String.valueOf(loginVO.getGuid()), String.valueOf(loginVO.getIdsort()), String.valueOf(loginVO.getIs_guest()), loginVO.getEmail());
        }
    }

    public void deleteLoginVO() {
        loginVO = null;
    }

    public void copyClipBoard(String text) {
        ClipboardManager clipboard = (ClipboardManager) curCtx.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip's label is the SDK's log tag.
        clipboard.setPrimaryClip(ClipData.newPlainText(TAG, text));
    }

    // True where another app handles the URL, that is, its scheme is not http or https.
    public boolean isNewAppURIActivity(String url) {
        String scheme = Uri.parse(url).getScheme();
        return scheme != null && !scheme.equalsIgnoreCase("http") && !scheme.equalsIgnoreCase("https");
    }

    /**
     * The URL of a web page of the server, with code "1" when the server answers it. Runs the
     * request on the calling thread.
     */
    public DataMap getWebViewUrl(String cpath, String appdata, String netdata) {
        DataMap map = new DataMap();
        // Starts as "0" and turns "1" only on HTTP 200; any other status or an exception leaves it
        // "0".
        map.put("code", "0");
        HttpURLConnection conn = null;
        try {
            String url = apiUrl + ProjectConfig.SDK_PGMP_contextPath + "/" + cpath
                    + "?appdata=" + URLEncoder.encode(appdata == null ? "" : appdata, "UTF-8")
                    + "&netdata=" + URLEncoder.encode(netdata == null ? "" : netdata, "UTF-8");
            // Stored before connecting, so the caller has the URL even when the check fails.
            map.put("url", url);
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(getConnectTimeout());
            conn.setReadTimeout(getConnectTimeout());
            conn.setRequestProperty("User-Agent", ProjectConfig.SDK_PGMP_USER_AGENT);
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) map.put("code", "1");
        } catch (Exception e) {
            Log.w(TAG, "Pgmp2Sdk.getWebViewUrl " + cpath + " failed: " + e);
        } finally {
            if (conn != null) conn.disconnect();
        }
        return map;
    }

    // Records an achievement action of the logged-in user on the server, in the background.
    public void googlePlayGameAchievementsLog(String method, String achievementsID, int numSteps, String googleId, String googleEmail, String memo) {
        if (!isClientApiExecute()) return;
        JSONObject netJson = new JSONObject();
        // Without a login the server gets guid 0 and an empty loginkey.
        netJson.put("guid", loginVO != null ? loginVO.getGuid() : 0L);
        netJson.put("loginkey", loginVO != null ? loginVO.getLoginkey() : "");
        netJson.put("method", method);
        netJson.put("achievements_id", achievementsID);
        netJson.put("num_steps", numSteps);
        netJson.put("google_id", googleId);
        netJson.put("google_email", googleEmail);
        netJson.put("memo", memo);
        // Runs in the background and its reply is not read, so the caller gets no result.
        apiTask(SdkConst.API_GOOGLE_PLAY_GAME_ACHIEVEMENTS_LOG, netJson).execute();
    }

    // Registers a new guest, keeps it as the login and opens the guest screen.
    public void guestLogin() {
        if (!isClientApiExecute()) return;
        JSONObject netJson = new JSONObject();
        netJson.put("android_id", appInfoVO.getAndroid_id());
        netJson.put("market_type", appInfoVO.getMarket_type());
        netJson.put("game_ver", appInfoVO.getGame_ver());
        netJson.put("device_model", appInfoVO.getDevice_model());
        // Blocks the calling thread until the reply arrives or the 10 s limit ends.
        PgmpApiResultVO result = callApi(SdkConst.API_REGISTER_GUEST, netJson);
        if (result.getCode() != 1) {
            apiErrorResult(result);
            return;
        }
        // The game learns of the login before the guest screen opens. The screen's result comes
        // back to the game's activity under ON_ACTIVITY_REQUEST_CODE_PGMP.
        setLoginComplete(result);

        Intent intent = new Intent(curCtx, GuestLoginActivity.class);
        intent.putExtra("guest_id", result.getResponseMap().getString("guest_id"));
        // guid and loginkey come from the login that setLoginComplete has just kept.
        intent.putExtra("guid", loginVO.getGuid());
        intent.putExtra("loginkey", loginVO.getLoginkey());
        curAct.startActivityForResult(intent, AppConst.ON_ACTIVITY_REQUEST_CODE_PGMP);
    }

    // Keeps the upgraded login of result (the page's link or its close reports it) and opens the
    // server's page that confirms the guest's upgrade to that account.
    public void openGuestUpgradeSuccessActivity(PgmpApiResultVO result) {
        loginVO = new LoginVO(result.getResponseMap());
        JSONObject netJson = new JSONObject();
        netJson.put("guid", result.getResponseMap().getLong("guid"));
        netJson.put("loginkey", result.getResponseMap().getString("loginkey"));

        Intent intent = new Intent(curCtx, LoginAfterNoticeActivity.class);
        intent.putExtra("path", "/upgrade_guest_success.jsp");
        intent.putExtra("appdata", AppDataUtils.encryptJson(appJson()));
        // Reads initGameVO without a check, so it needs init_game.jsp to have answered.
        intent.putExtra("netdata", NetDataUtils.encryptJson(initGameVO.getNetkey(), netJson));
        curAct.startActivityForResult(intent, AppConst.ON_ACTIVITY_REQUEST_CODE_PGMP);
    }

    // The server's text for a paid purchase whose item was not given yet; null when it has none.
    public String getUnConsumePurchaseMessage() {
        // Null also when init_game.jsp did not answer or its answer had no google_api; a map
        // without the key gives null as well.
        if (!isClientApiExecute() || initGameVO.getGoogleApiMap() == null) return null;
        return initGameVO.getGoogleApiMap().getString("unconsume_purchase_message");
    }

    // The paid purchase of storeType whose item was not given yet: one record per store.
    public void pgmp2PlugSetPrefUnConsumePurchase(String storeType, org.json.JSONObject purchase) {
        SharedPreferencesUtils.getInstance().write(PREF_UNCONSUME_PURCHASE + storeType, purchase.toString(), curCtx);
    }

    public org.json.JSONObject pgmp2PlugGetPrefUnConsumePurchase(String storeType) {
        return JSONObjectUtils.pgmp2PlugParsingJSON(SharedPreferencesUtils.getInstance().read(PREF_UNCONSUME_PURCHASE + storeType, curCtx));
    }

    public void pgmp2PlugDeletePrefUnConsumePurchase(String storeType) {
        // Deleting stores empty text, so a later read gets "" rather than the null of a key never
        // written.
        SharedPreferencesUtils.getInstance().write(PREF_UNCONSUME_PURCHASE + storeType, "", curCtx);
    }

    private JSONObject appJson() {
        JSONObject appJson = new JSONObject();
        appJson.put("appno", appInfoVO.getAppno());
        appJson.put("appkey", appInfoVO.getAppkey());
        // Empty until init_game.jsp has answered, as during init's own call.
        appJson.put("netkey", initGameVO != null ? initGameVO.getNetkey() : "");
        return appJson;
    }

    private ClientApiAsyncTask apiTask(String api, JSONObject netJson) {
        // A null netJson sends empty netdata and never reads initGameVO; any other netJson needs
        // the netkey.
        String netdata = netJson == null ? "" : NetDataUtils.encryptJson(initGameVO.getNetkey(), netJson);
        return new ClientApiAsyncTask(api, AppDataUtils.encryptJson(appJson()), netdata);
    }

    private PgmpApiResultVO callApi(String api, JSONObject netJson) {
        try {
            // The task runs on the AsyncTask executor while get blocks the caller up to 10 s. A
            // timeout, an interruption or a task failure lands in the catch and gives the empty
            // result.
            return apiResponseToJSONObject(apiTask(api, netJson).execute().get(getConnectTimeout(), TimeUnit.MILLISECONDS));
        } catch (Exception e) {
            e.printStackTrace();
            return new PgmpApiResultVO();
        }
    }
}
