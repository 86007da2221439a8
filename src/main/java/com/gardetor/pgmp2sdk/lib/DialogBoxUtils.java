/*
 * Shows the SDK's network warning dialog, reached through a shared instance.
 */
package com.gardetor.pgmp2sdk.lib;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class DialogBoxUtils {
    /**
     * Created with the class, before any getInstance call.
     */
    private static final DialogBoxUtils instance = new DialogBoxUtils();

    public static DialogBoxUtils getInstance() {
        return instance;
    }

    // Tells the user that the network is not answering well; with isFinish, confirming closes act.
    public void networkWarningDialogBox(final Activity act, Context ctx, final boolean isFinish) {
        // Not cancelable, so the dialog closes only by its button. When isFinish is false, the
        // button just closes the dialog and act stays open.
        new AlertDialog.Builder(ctx)
                .setCancelable(false)
                .setMessage("네트워크 상태가 원활하지 않습니다. 잠시 후 다시 시도해 주세요.")
                .setPositiveButton("확인", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (isFinish) {
                            act.finish();
                        }
                    }
                }).show();
    }
}
