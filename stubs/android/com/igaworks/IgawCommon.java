package com.igaworks;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.igaworks.interfaces.DeferredLinkListener;

/**
 * Stand-in for IGAWorks' common SDK (not served): each call logs its arguments under the tag
 * "IGAWorks". The deferred-link listener is kept in deferredLinkListener, where whoever plays the
 * install referrer hands it a deep link.
 */
public class IgawCommon {
    public static DeferredLinkListener deferredLinkListener = null;

    public static void startSession(Activity activity) {
        Log.d("IGAWorks", "startSession " + activity.getLocalClassName());
    }

    public static void endSession() {
        Log.d("IGAWorks", "endSession");
    }

    public static void setDeferredLinkListener(Context context, DeferredLinkListener listener) {
        Log.d("IGAWorks", "setDeferredLinkListener");
        deferredLinkListener = listener;
    }

    public static void setUserId(Context context, String userId) {
        Log.d("IGAWorks", "setUserId " + userId);
    }
}
