/*
 * A dialog with a transparent background, shown after a permission is refused, offering three
 * buttons: ask again, quit the game, or open the app's system settings page. The constructor
 * stores the permission name and callback code in static fields, so every instance passes the
 * values of the most recently built one to PermissionChecker.check. onCreate resolves the buttons
 * and their ids by name through X3DResUtil, and onClick compares the clicked view's id against
 * those ids. The static isPopUp flag is true between onStart and onStop, so other code can ask
 * whether a dialog is on screen.
 */
package com.obvifen.x3dgame.lib;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;

public class PermissionDenied extends  Dialog implements View.OnClickListener{
    private static final String TAG = PermissionDenied.class.getName();
    private Context mContext;
    private static int mCallback;
    private static String mPermission;
    /**
     * When false, the request button does nothing and the dialog stays open, since back is ignored
     * as well.
     */
    private boolean isShouldShow;
    private static boolean isPopUp = false;

    public static boolean isPopUp() {
        return isPopUp;
    }

    public PermissionDenied(Context context,String permissionName, int callback, boolean isShouldShow){
        super(context, X3DResUtil.getStyleId(context, "AppTheme"));
        mContext = context;
        mPermission = permissionName;
        mCallback = callback;
        this.isShouldShow = isShouldShow;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(X3DResUtil.getLayoutId(mContext, "x3dgame_refuse_dialog"));

        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);

        id_btnRequestPermission = X3DResUtil.getId(mContext, "btnRequestPermission");
        btnRequestPermission = findViewById(id_btnRequestPermission);
        btnRequestPermission.setOnClickListener(this);

        id_btnExitGame = X3DResUtil.getId(mContext, "btnExitGame");
        btnExitGame = findViewById(id_btnExitGame);
        btnExitGame.setOnClickListener(this);


        id_btnSetting = X3DResUtil.getId(mContext, "btnSetting");
        btnSetting = findViewById(id_btnSetting);
        btnSetting.setOnClickListener(this);
    }

    private int id_btnRequestPermission;
    private int id_btnExitGame;
    private int id_btnSetting;

    private Button btnRequestPermission;
    private Button btnExitGame;
    private Button btnSetting;

    /**
     * Left empty so back cannot dismiss the dialog; the user must pick one of the three buttons.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    public void onClick(View v) {
        int vid = v.getId();
        Log.e(TAG, "on my click");

        if (vid == id_btnRequestPermission){
            Log.e(TAG, "id_btnRequestPermission");

            if(isShouldShow)
                PermissionChecker.check(mPermission, mCallback);
        }else if (vid == id_btnExitGame){
            // Exit casts the context to Activity, so the dialog must be built with an Activity
            // context; finishing that activity ends the game screen.
            Log.e(TAG, "id_btnExitGame");
            ((Activity)mContext).finish();

        }else if (vid == id_btnSetting){
            // Opens this app's details page in system settings, addressed by a package: URI built
            // from the context's package name; NEW_TASK starts it in its own task.
            Intent i = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", mContext.getPackageName(), null));
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Log.e(TAG, "id_btnSetting");
            mContext.startActivity(i);
        }
    }

    @Override
    public void show(){
        super.show();
    }

    @Override
    protected void onStart() {
        super.onStart();
        isPopUp = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        isPopUp = false;
    }


}
