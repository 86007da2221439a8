package com.gardetor.obbfile;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Starts the OBB download and keeps its listener and, per target file, the index of the next part
 * group to fetch, so that a broken download resumes there.
 */
public class ObbFilePlugin {
	private static ObbFilePlugin instance = null;
	private Context context = null;
	private ObbFileListener curObbFileListener = null;

	public static ObbFilePlugin getInstance() {
		if (instance == null) {
			instance = new ObbFilePlugin();
		}
		return instance;
	}

	/**
	 * Downloads the parts at partUrls (groups of four) into partPath, then merges them in order
	 * into targetPath/targetFileName.
	 */
	public void downloadObbFile(Context ctx, String partPath, String targetPath, String targetFileName, String[] partUrls, ObbFileListener listener) {
		context = ctx.getApplicationContext();
		curObbFileListener = listener;
		new DownloadFileAsyncObj(partPath, targetPath, targetFileName).execute(partUrls);
	}

	public ObbFileListener getCurObbFileListener() {
		return curObbFileListener;
	}

	public int obbFileGetPrefContinueIndex(String fileName) {
		return getPrefs().getInt(fileName, 0);
	}

	public void obbFileSetPrefContinueIndex(String fileName, int index) {
		getPrefs().edit().putInt(fileName, index).commit();
	}

	private SharedPreferences getPrefs() {
		return context.getSharedPreferences("obbfile", Context.MODE_PRIVATE);
	}
}
