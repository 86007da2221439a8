/*
 * Only logs: it starts no push service, keeps no targeting data and sets no notification icon.
 */
package com.igaworks.liveops;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for IGAWorks' LiveOps push SDK (not served): each call logs its arguments under the tag
 * "IGAWorks".
 */
public class IgawLiveOps {
    public static void resume(Context context) {
        Log.d("IGAWorks", "LiveOps.resume");
    }

    public static void initialize(Context context) {
        Log.d("IGAWorks", "LiveOps.initialize");
    }

    public static void enableService(Context context, boolean enable) {
        Log.d("IGAWorks", "LiveOps.enableService " + enable);
    }

    public static void setTargetingData(Context context, String key, boolean value) {
        Log.d("IGAWorks", "LiveOps.setTargetingData " + key + "=" + value);
    }

    public static void setNotificationIconStyle(Context context, String smallIconName, String largeIconName, int iconBackColorArgb) {
        Log.d("IGAWorks", "LiveOps.setNotificationIconStyle " + smallIconName + " " + largeIconName + " " + iconBackColorArgb);
    }
}
