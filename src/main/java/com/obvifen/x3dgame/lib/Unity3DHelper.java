package com.obvifen.x3dgame.lib;

import android.content.Context;

public class Unity3DHelper {
	private static Context sContext = null;

	public static void init(Context context) {
		sContext = context;
	}

	// The app's external cache folder, where files handed to the game are written.
	public static String getSdcardCachePath() {
		return sContext.getExternalCacheDir().getAbsolutePath();
	}
}
