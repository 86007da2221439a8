package com.gardetor.obbfile;

/**
 * The game's side of the OBB download's callbacks.
 */
public interface ObbFileListener {
	void ObbFileDownloadProgressListener(int progress);

	void ObbFileDownloadCompleteListener(String md5);

	void ObbFileDownloadFailListener();
}
