/*
 * Records microphone audio to AMR-NB files and plays them back for a Unity game, doing all
 * MediaRecorder and MediaPlayer work on the UI thread of the Activity passed to init. init must
 * run first, because every other call casts the stored context to Activity. startRecord blocks its
 * caller until the UI thread has started the recorder, then a 200 ms timer polls loudness and
 * sends level changes to the Unity object GameMain. stopRecord releases the recorder, which ends
 * the polling, and reports the file name and whole-second duration. The recorder, player, current
 * file name and timestamps are static and shared by all calls.
 */
package com.obvifen.x3dgame.lib;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Handler;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.util.Calendar;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

public class SoundRecorderHelper {
	private static final String TAG = SoundRecorderHelper.class.getName();

	private static Context sContext = null;
	private static String sTempFilePath = null;
	private static String sTempFileName = null;
	private static MediaRecorder mRecorder = null;
	private static MediaPlayer mPlayer = null;
	private static File soundFile;

	private static String mCurPath = "";

	/**
	 * Whole-second wall-clock stamps; their difference is the duration reported by stopRecord and
	 * getRecordSecond, and it is 0 before any recording.
	 */
	private static int mLastStartSecond = 0;
	private static int mLastStopSecond = 0;

	/**
	 * Counter that gives each recording a new file name; init resets mCurPath but not this.
	 */
	private static int mRandomCount = 0;

	/**
	 * Number of volume levels sent to the game, which range from 0 to mMicNum - 1.
	 */
	private static final int mMicNum = 8;
	private static final Handler mHandler = new Handler();
	private static Runnable mUpdateMicStatusTimer = new Runnable() {
		public void run() {
			updateMicStatus();
		}
	};
	/**
	 * Amplitude divisor; any maximum amplitude under 1200 gives a ratio of 0 or 1 and so level 0.
	 */
	private static int BASE = 600;
	private static int SPACE = 200;// 调度频率
	private static int pre_db = 0;

	public static void init(Context context) {
		sContext = context;
		mCurPath = "";
	}

	public static boolean startRecord(String path) {
		boolean result = false;
		Log.e("record", "record");

		int ret = 0;
		// Below API 23 ret stays 0, which equals PERMISSION_GRANTED, so recording goes ahead. A
		// missing permission is not requested here: the rationale check only logs, and the method
		// returns false.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			ret = sContext.checkSelfPermission(Manifest.permission.RECORD_AUDIO);
			Log.d("Permissions", "Check RECORD_AUDIO result: " + ret);
			if (ret != PackageManager.PERMISSION_GRANTED) {
				Log.d("Permissions", "RECORD_AUDIO is negative: start requiring");
				String permissionName = Manifest.permission.RECORD_AUDIO;
				if (!((Activity)sContext).shouldShowRequestPermissionRationale(permissionName)) {
					Log.e("Permissions", "will not start requiring " + permissionName +
							" since system said no");
				}
			}
		}
		if (ret == PackageManager.PERMISSION_GRANTED) {

			// The recorder starts on the UI thread; the caller is answered whether it started.
			FutureTask<Boolean> task = new FutureTask<Boolean>(new Callable<Boolean>() {
				public Boolean call() {
					try {
						if (mRecorder != null) {
							mRecorder.release();
							mRecorder = null;
						}
						mRecorder = new MediaRecorder();

						// For example, the third call writes to
						// <path>/record/local/record_android_2.amr.
						mCurPath = String.format("record_android_%s.amr", mRandomCount++);
						File dir = new File(path + File.separator + "record" + File.separator + "local");
						if (dir.exists() || dir.mkdirs()) {
							soundFile = new File(path + File.separator + "record" + File.separator + "local" + File.separator + mCurPath);
							mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
							mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
							mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
							mRecorder.setOutputFile(soundFile.getAbsolutePath());

							mRecorder.prepare();
							mRecorder.start();

							mLastStartSecond = (int) (Calendar.getInstance().getTimeInMillis() / 1000);
							updateMicStatus();
							return true;
						}
					} catch(Exception e) {
						e.printStackTrace();
					}
					// Reached when the directory can't be created or setup throws; the
					// half-configured recorder is released so the next call starts fresh.
					if (mRecorder != null) {
						mRecorder.release();
						mRecorder = null;
					}
					return false;
				}
			});
			((Activity) sContext).runOnUiThread(task);
			try {
				// Called on the UI thread, runOnUiThread runs the task at once; from any other
				// thread, get waits for it. An exception here leaves result false.
				result = task.get();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return result;
	}

	public static void stopRecord() {
		((Activity) sContext).runOnUiThread(new Runnable() {
			public void run() {
				try {
					if (mRecorder == null) {
						return;
					}

					try {
						// stop can throw, for instance when no audio was captured; the recorder is
						// still released after the catch.
						mRecorder.stop();
					} catch (RuntimeException e) {
						e.printStackTrace();
					}
					mRecorder.release();
					mRecorder = null;

					// Seconds are truncated, so a start at 100.9 s and a stop at 101.1 s report 1,
					// sent as e.g. record_android_2.amr@1.
					mLastStopSecond = (int) (Calendar.getInstance().getTimeInMillis() / 1000);

					// 回调游戏主工程的SoundRecorderHelper_OnRecordFinish，传入的参数为 文件名@录音秒数
					UnityPlayer.UnitySendMessage("GameMain", "SoundRecorderHelper_OnRecordFinish", mCurPath + "@" + (mLastStopSecond - mLastStartSecond));

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	@SuppressWarnings("JniMissingFunction")
	private static native void nativeOnRecordFinish(boolean success, String recordFileName, int durationMs);

	public static int getRecordSecond() {
		return mLastStopSecond - mLastStartSecond;
	}

	private static void updateMicStatus() {
		if (mRecorder != null) {
			try {
				// 声音频率db=20*log10(max/base)
				int ratio = mRecorder.getMaxAmplitude() / BASE;
				int db = 0;// 分贝
				if (ratio > 1) {
					// Example: max amplitude 6000 gives ratio 10, 20*log10(10) = 20, and 20 / 4 =
					// level 5; at 32767 the ratio is 54, giving 34 / 4 = 8, which is clamped to 7.
					db = (int) (20 * Math.log10(ratio)) / (32 / mMicNum);
				}
				if (db < 0) {
					db = 0;
				} else if (db >= mMicNum) {
					db = mMicNum - 1;
				}
				if(pre_db != db){
					pre_db = db;
					UnityPlayer.UnitySendMessage("GameMain", "SoundRecorderHelper_VolumeChanged", String.valueOf(db));
				}
				// Reschedules itself every SPACE ms; once stopRecord sets mRecorder to null, the
				// next tick does nothing and the chain ends.
				mHandler.postDelayed(mUpdateMicStatusTimer, SPACE);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public static void playRecord(final String recordName, final String path) {
		((Activity) sContext).runOnUiThread(new Runnable() {
			public void run() {
				try {

					// Any earlier player is released before a new one replaces it; prepare runs
					// synchronously on the UI thread.
					if (mPlayer != null) {
						mPlayer.release();
					}
					mPlayer = new MediaPlayer();
					String strFullPath = path + File.separator + recordName;
					mPlayer.setDataSource(strFullPath);

					mPlayer.prepare();
					mPlayer.start();

				} catch(Exception e) {

					e.printStackTrace();
				}
			}
		});
	}

	public static void endRecord() {
		((Activity) sContext).runOnUiThread(new Runnable() {
			public void run() {
				try {
					// Stops playback without releasing the player; it is released only when
					// playRecord next replaces it.
					if (mPlayer.isPlaying()) {
						mPlayer.stop();
					}
				} catch(Exception e) {

					e.printStackTrace();
				}
			}
		});
	}
}
