/*
 * Bridges the Android activity and the Unity game. onCreate starts the helper libraries and both
 * platform SDKs with this activity, and the lifecycle and result callbacks pass on to the plugin
 * and the helpers. Every SDK, payment or OBB callback arrives here and sendToGame forwards it to
 * the game's GameMain object as one message. The activity serves the SDK as its activity, its
 * context and its listener at once.
 */
package com.elmelix.obba2.google;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.gardetor.obbfile.ObbFileListener;
import com.gardetor.pgmp2sdk.AppUtils;
import com.gardetor.pgmp2sdk.Interface.Pgmp2EventListener;
import com.gardetor.pgmp2sdk.Pgmp2Sdk;
import com.obvifen.x3dgame.lib.ImagePickerHelper;
import com.obvifen.x3dgame.lib.PermissionChecker;
import com.obvifen.x3dgame.lib.SoundRecorderHelper;
import com.obvifen.x3dgame.lib.Unity3DHelper;
import com.unity3d.player.UnityPlayer;
import com.zenbevio.androidmanager.PayConstants;
import com.zenbevio.androidmanager.Pgmp2Plugin;
import com.zenbevio.androidmanager.PgpPayListener;

import org.json.JSONObject;

/**
 * The game's activity: sets the SDKs and helpers going and hands every callback to the game's
 * "GameMain" object, its arguments joined with "|".
 */
public class MainActivity extends Activity implements Pgmp2EventListener, PgpPayListener, ObbFileListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImagePickerHelper.init(this);
        SoundRecorderHelper.init(this);
        Unity3DHelper.init(this);
        PermissionChecker.init(this);
        // When pgmp_appid parses, Pgmp2Sdk.init makes the init_game.jsp call and waits for its
        // answer or the 10 s limit before returning. So onCreate blocks that long, and the payment
        // plugin below starts only afterwards.
        Pgmp2Sdk.getInstance().init(this, this, this, AppUtils.getAndroidManifestMetaData(this, "pgmp_appid"));
        Pgmp2Plugin.getInstance().init(this, this, PayConstants.STORE_TYPE_GOOGLE_PLAY);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Pgmp2Plugin.getInstance().onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Pgmp2Plugin.getInstance().onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the picker's two request codes are passed on; any other result goes no further than
        // super.
        if (requestCode == ImagePickerHelper.INTENT_TAKE_PICTURE || requestCode == ImagePickerHelper.INTENT_GET_PHOTO) {
            ImagePickerHelper.onPickFinish(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionChecker.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void sendToGame(String callback, Object... args) {
        UnityPlayer.UnitySendMessage("GameMain", callback, TextUtils.join("|", args));
    }

    @Override
    public void Pgmp2UnityLoginListener(String code, String guid, String idsort, String is_guest, String email) {
        sendToGame("Pgmp2UnityLoginListener", code, guid, idsort, is_guest, email);
    }

    @Override
    public void Pgmp2UnityLogoutListener(String code) {
        sendToGame("Pgmp2UnityLogoutListener", code);
    }

    @Override
    public void Pgmp2UnityNoLoginCloseListener(String code) {
        sendToGame("Pgmp2UnityNoLoginCloseListener", code);
    }

    @Override
    public void PurchaseSuccessListener(JSONObject purchase) {
        // The purchase goes as its JSON text, the sole argument, so no "|" is added.
        sendToGame("PurchaseSuccessListener", purchase);
    }

    @Override
    public void PurchaseFailListener(String result) {
        sendToGame("PurchaseFailListener", result);
    }

    @Override
    public void NotCompleteConsumeListener(JSONObject purchase) {
        sendToGame("NotCompleteConsumeListener", purchase);
    }

    @Override
    public void CompleteConsumeListener(String result) {
        sendToGame("CompleteConsumeListener", result);
    }

    @Override
    public void ObbFileDownloadProgressListener(int progress) {
        // The int progress arrives as its decimal text, e.g. 42 as "42".
        sendToGame("ObbFileDownloadProgressListener", progress);
    }

    @Override
    public void ObbFileDownloadCompleteListener(String md5) {
        sendToGame("ObbFileDownloadCompleteListener", md5);
    }

    @Override
    public void ObbFileDownloadFailListener() {
        sendToGame("ObbFileDownloadFailListener");
    }
}
