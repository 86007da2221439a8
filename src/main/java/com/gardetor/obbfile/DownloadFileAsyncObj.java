/*
 * Downloads a file split into numbered parts on a background thread, fetching four part URLs at a
 * time and saving each part to its own temporary file under the writable path. After each batch of
 * four, the index of the next batch is stored through ObbFilePlugin so a later task can resume
 * there, and progress percentages go to the plugin's current listener. Once every part is on disk,
 * the parts are concatenated in order into the target file while an MD5 is computed, and then
 * deleted. onPostExecute marks the file complete and reports the hex MD5, or reports failure.
 */
package com.gardetor.obbfile;

import android.os.AsyncTask;
import android.util.Log;

import com.syvonia.core.lib.DateUtils;
import com.gardetor.ProjectConfig;
import com.gardetor.pgmp2sdk.AppConst;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;

public class DownloadFileAsyncObj extends AsyncTask<String[], Integer, Boolean> {
	final int CON_NUM = 4;
	/**
	 * Index of the first part in the current batch, loaded from the stored resume index;
	 * DOWNLOAD_FILE_COMPLETE_INDEX means an earlier run already finished.
	 */
	private int orderStart = 0;
	private String writablepath = null;
	private String targetFileName = null;
	private String targetName = null;
	private String md5Val = null;

	public DownloadFileAsyncObj(String epath, String targetPath, String targetFileName) {
		writablepath = epath;
		this.targetFileName = targetFileName;
		targetName = targetPath + File.separator + this.targetFileName;
		orderStart = ObbFilePlugin.getInstance().obbFileGetPrefContinueIndex(this.targetFileName);
		Log.d(ProjectConfig.SDK_PGMP_TAG, ProjectConfig.SDK_PGMP_TAG + ", DownloadFileAsyncObj. orderStart : " + orderStart + ", targetPath : " + targetPath + ", targetName : " + targetName);
	}

	protected void onPreExecute() {
		super.onPreExecute();
	}

	protected Boolean doInBackground(String[]... params) {

		// A stored complete index skips all work and returns true, so md5Val stays null and the
		// completion listener receives null.
		if (orderStart != AppConst.DOWNLOAD_FILE_COMPLETE_INDEX) {

			// 获取文件url的数量
			int partCount = params[0].length;

			// 创建4个字节buffer用于读取字节数据进行拼接
			byte dataBuf[][] = new byte[CON_NUM][4096];
			byte mbuffer[] = new byte[4096];
			URL[] urls = new URL[CON_NUM];
			HttpURLConnection[] connections = new HttpURLConnection[CON_NUM];
			InputStream[] input = new BufferedInputStream[CON_NUM];
			OutputStream[] output = new OutputStream[CON_NUM];
			int length = 0;
			int downloadedBytes = 0;
			String[] partPaths = new String[partCount];
			// 为每个url生成存储下载字节数据的临时文件路径
			for (int i = 0; i < partCount; i++) {
				partPaths[i] = writablepath + File.separator + "testt" + i + ".obb";
			}

			try {
				// Opens the four connections of the batch starting at the resume index; parts
				// before it are already on disk from an earlier run.
				for (int i = 0; i < CON_NUM; i++) {
					// 创建URL对象
					urls[i] = new URL(params[0][orderStart + i]);
					// 开启连接，获取输入输出流
					connections[i] = (HttpURLConnection) urls[i].openConnection();
					connections[i].connect();
					input[i] = new BufferedInputStream(urls[i].openStream());
					output[i] = new FileOutputStream(partPaths[orderStart + i]);
				}

				// 获取obb文件的长度
				int totalSize = connections[0].getContentLength() * partCount;
				int totalSizeKByte = totalSize / 1000;
				downloadedBytes = connections[0].getContentLength() * orderStart;

				// 循环读取输入流进行拼接
				int[] readLengths = new int[CON_NUM];
				// Each pass reads up to 4096 bytes from each of the four streams in turn, so the
				// parts grow side by side; a stream that has ended keeps returning -1 and writes
				// nothing.
				while (true) {
					for (int i = 0; i < CON_NUM; i++) {
						readLengths[i] = input[i].read(dataBuf[i]);
						if (readLengths[i] > 0) {
							// 读取输入流的进度
							downloadedBytes += readLengths[i];
							output[i].write(dataBuf[i], 0, readLengths[i]);
						}
					}
					// 获取进度情况
					int downloadProgress = totalSizeKByte > 0 ? (((downloadedBytes / 1000) * 100) / totalSizeKByte) : 0;
					// 回调下载进度
					publishProgress(new Integer[] { 0, downloadProgress, 0 });
					// A batch ends only when all four streams report end of stream; their files
					// are flushed and closed before the resume index advances.
					if ((readLengths[0] == -1) && (readLengths[1] == -1)
							&& (readLengths[2] == -1) && (readLengths[3] == -1)) {

						for (int i = 0; i < CON_NUM; i++) {
							if (output[i] != null) {
								output[i].flush();
								output[i].close();
							}
							if (input[i] != null) {
								input[i].close();
							}
							if (connections[i] != null) {
								connections[i].disconnect();
							}
						}

						orderStart += CON_NUM;

						// Code 1 makes onProgressUpdate store the new resume index on the main
						// thread; code 0 above carries a percentage for the listener.
						publishProgress(new Integer[] { 1, orderStart, 0 });

						Thread.sleep(400);

						if (orderStart < partCount) {
							for (int i = 0; i < CON_NUM; i++) {
								// 创建URL对象
								urls[i] = new URL(params[0][orderStart + i]);
								// 开启连接，获取输入输出流
								connections[i] = (HttpURLConnection) urls[i].openConnection();
								connections[i].connect();
								input[i] = new BufferedInputStream(urls[i].openStream());
								output[i] = new FileOutputStream(partPaths[orderStart + i]);
								readLengths[i] = 0;
							}
							continue;
						} else {
							break;
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				// On any failure every stream and connection is closed and false is returned; the
				// stored index still names the last unfinished batch, whose partial files are
				// truncated and rewritten when a later task resumes there.
				for (int i = 0; i < CON_NUM; i++) {
					try {
						if (output[i] != null) output[i].close();
						if (input[i] != null) input[i].close();
					} catch (IOException ce) {
						ce.printStackTrace();
					}
					if (connections[i] != null) connections[i].disconnect();
				}
				return false;
			} finally {
				Log.d(ProjectConfig.SDK_PGMP_TAG, ProjectConfig.SDK_PGMP_TAG + ", this finally space");
			}

			// 已完成从服务器下载obb文件至本地
			// 将所有分块obb文件合成一个obb文件
			FileOutputStream fOutputStream = null;
			File fileFinal = new File(targetName);
			String startYMDHMS = null;
			String endYMDHMS = null;

			try {
				startYMDHMS = DateUtils.getDateFormat("yyyyMMddHHmmss");

				MessageDigest md5digest = MessageDigest.getInstance("MD5");
				fOutputStream = new FileOutputStream(fileFinal);
				// Parts are appended in index order and the same bytes feed the digest, so the MD5
				// matches the merged file's content.
				for (int i = 0; i < partCount; i++) {
					FileInputStream fileInputStream = new FileInputStream(
							partPaths[i]);
					while (true) {
						length = fileInputStream.read(mbuffer);
						if (length <= 0)
							break;
						md5digest.update(mbuffer, 0, length);
						fOutputStream.write(mbuffer, 0, length);
					}
					fileInputStream.close();
				}

				fOutputStream.close();

				byte[] md5bytes = md5digest.digest();
				this.md5Val = "";
				// Each byte becomes two hex digits: adding 0x100 forces three digits whose leading
				// 1 is dropped, e.g. 0x0A gives 266, "10a", then "0a".
				for (int i = 0; i < md5bytes.length; i++) {
					String tmp = Integer.toString(
							(md5bytes[i] & 0xFF) + 0x100, 16).substring(1);
					this.md5Val += tmp;
				}

				// Temporary parts are removed only after the merge finished without an exception.
				for (int i = 0; i < partCount; i++) {
					try {
						File partFile = new File(partPaths[i]);
						partFile.delete();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				Log.d(ProjectConfig.SDK_PGMP_TAG, ProjectConfig.SDK_PGMP_TAG + ", Merge Error(FileNotFoundException e) ");
				return false;
			} catch (IOException e) {
				e.printStackTrace();
				Log.d(ProjectConfig.SDK_PGMP_TAG, ProjectConfig.SDK_PGMP_TAG + ", Merge Error(IOException e) ");
				return false;
			} catch (Exception e) {
				e.printStackTrace();
				Log.d(ProjectConfig.SDK_PGMP_TAG, ProjectConfig.SDK_PGMP_TAG + ", Merge Error(Exception e) ");
				return false;
			} finally {
				if (fOutputStream != null) {
					try {
						fOutputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				endYMDHMS = DateUtils.getDateFormat("yyyyMMddHHmmss");
				Log.d(ProjectConfig.SDK_PGMP_TAG, ProjectConfig.SDK_PGMP_TAG + ", Merge OBB and Md5. diff(" + DateUtils.getDifferenceMillis(startYMDHMS, endYMDHMS, "yyyyMMddHHmmss") + "), startYMDHMS(" + startYMDHMS + "), endYMDHMS(" + endYMDHMS + ")");
			}
		}

		return true;
	}

	/**
	 * Runs on the main thread; values[0] selects the action: 0 forwards the percentage in
	 * values[1] to the listener if one is set, 1 stores values[1] as the resume index for this
	 * file name.
	 */
	protected void onProgressUpdate(Integer... values) {
		if (values[0] == 0) {
			if (ObbFilePlugin.getInstance().getCurObbFileListener() != null) {
				ObbFilePlugin.getInstance().getCurObbFileListener().ObbFileDownloadProgressListener(values[1]);
			}
		} else if (values[0] == 1) {
			ObbFilePlugin.getInstance().obbFileSetPrefContinueIndex(targetFileName, values[1]);
		}
	}

	/**
	 * Success records the complete index so a later task for this file name skips the download,
	 * then passes md5Val to the listener; failure leaves the stored resume index unchanged and
	 * logs it.
	 */
	protected void onPostExecute(Boolean result) {

		if (result) {
			ObbFilePlugin.getInstance().obbFileSetPrefContinueIndex(targetFileName, AppConst.DOWNLOAD_FILE_COMPLETE_INDEX);

			Log.d(ProjectConfig.SDK_PGMP_TAG, ProjectConfig.SDK_PGMP_TAG + ", DownloadFileAsyncObj. Download File All Complete");
			if (ObbFilePlugin.getInstance().getCurObbFileListener() != null) {
				ObbFilePlugin.getInstance().getCurObbFileListener().ObbFileDownloadCompleteListener(md5Val);
			}
		} else {
			if (ObbFilePlugin.getInstance().getCurObbFileListener() != null) {
				ObbFilePlugin.getInstance().getCurObbFileListener().ObbFileDownloadFailListener();
			}

			Log.d(ProjectConfig.SDK_PGMP_TAG, ProjectConfig.SDK_PGMP_TAG + ", DownloadFileAsyncObj. continueIndex : " + ObbFilePlugin.getInstance().obbFileGetPrefContinueIndex(targetFileName));
		}
	}
}
