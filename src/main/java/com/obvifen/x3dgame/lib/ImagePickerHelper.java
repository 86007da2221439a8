/*
 * Lets a Unity game take a photo or choose one from the gallery and reports the resulting JPEG
 * file name to the Unity object "GameMain". init must run first with an Activity, since the other
 * methods cast the stored context to Activity. openCamera and openPhotoLibrary launch an activity
 * for result under codes 1001 and 1002, and onPickFinish takes that result, finds or writes the
 * image under Unity3DHelper.getSdcardCachePath() and sends its name. The camera path shares
 * sTempFilePath and sTempFileName between openCamera's UI-thread runnable and onPickFinish;
 * resizeJpegImage works alone on caller-given paths.
 */
package com.obvifen.x3dgame.lib;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class ImagePickerHelper 
{
	private static final String TAG = ImagePickerHelper.class.getName();
	/**
	 * Set by init and cast to Activity wherever it is used, so a non-Activity context fails at the
	 * first cast.
	 */
	private static Context sContext = null;
	/**
	 * Filled in on the UI thread by openCamera's runnable and read by onPickFinish to find the
	 * captured photo; null while no capture has been started.
	 */
	private static String sTempFilePath = null;
	private static String sTempFileName = null;
	/* 检测某Intent动作是否有可处理的Activity */  
    public static boolean isIntentAvailable(Context context, String action) 
    {
        final PackageManager packageManager = context.getPackageManager();
        final Intent intent = new Intent(action);  
        // MATCH_DEFAULT_ONLY keeps only activities that accept the default category, which are the
        // ones an implicit startActivity could launch; true when there is at least one.
        List<ResolveInfo> list = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return list.size() > 0;  
    }


	/** 图片处理相关的动作和返回的代码 *//* 获取从相机传回的图片 */
	public final static int INTENT_TAKE_PICTURE = 1001;
	/* 获取从相册中返回的图片 */
	public final static int INTENT_GET_PHOTO = 1002;
	
	public static void init(Context context) {
		sContext = context;
	}
	
	/**
	 * 打开手机相册
	 * @return
	 */
	public static boolean openPhotoLibrary(){
		boolean result = false;
		int ret = 0;
		Log.e("openCamera", "openCamera:openCamera");
		// On API 23 and up the storage permissions are only checked, not requested: if either is
		// missing the method logs and returns false without opening the gallery. Below API 23 ret
		// stays 0, which equals PERMISSION_GRANTED, so the picker opens directly.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			ret = sContext.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
			Log.d("Permissions", "Check WRITE_EXTERNAL_STORAGE result: " + ret);
			if (ret != PackageManager.PERMISSION_GRANTED) {
     	   		Log.d("Permissions", "WRITE_EXTERNAL_STORAGE is negative: start requiring");
     	   		String permissionName = Manifest.permission.WRITE_EXTERNAL_STORAGE;
     	   		boolean isShouldShow = ((Activity)sContext).shouldShowRequestPermissionRationale(permissionName);
     	   		if(!isShouldShow) {
     	   			Log.e("Permissions", "will not start requiring " + permissionName + " since system said no");
     	   		}
			}	
		}
		
		// The read check runs only after write is granted, and ret then holds the read result, so
		// both must pass.
		if(ret == PackageManager.PERMISSION_GRANTED && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			ret = sContext.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
			Log.d("Permissions", "Check READ_EXTERNAL_STORAGE result: " + ret);
			if (ret != PackageManager.PERMISSION_GRANTED) {
     	   		Log.d("Permissions", "READ_EXTERNAL_STORAGE is negative: start requiring");
     	   		String permissionName = Manifest.permission.READ_EXTERNAL_STORAGE;
     	   		boolean isShouldShow = ((Activity)sContext).shouldShowRequestPermissionRationale(permissionName);
     	   		if(!isShouldShow) {
     	   			Log.e("Permissions", "will not start requiring " + permissionName + " since system said no");
     	   		}
			}	
		}
		if( ret == PackageManager.PERMISSION_GRANTED ) {
			((Activity)sContext).runOnUiThread(new Runnable() {				
				@Override
				public void run() {
					Intent getPhotoIntent = new Intent();
					getPhotoIntent.setType("image/*");
					getPhotoIntent.setAction(Intent.ACTION_GET_CONTENT);
					((Activity)sContext).startActivityForResult(getPhotoIntent, INTENT_GET_PHOTO);
				}
			});	
			// True means the picker launch was posted to the UI thread, not that the user chose an
			// image.
			result = true;
		}

		return result;
	}
    /**
     * 打开手机相机拍照
     */
    public static boolean openCamera() {
    	boolean result = false;
    	int ret = 0;
    	Log.e("openCamera", "openCamera:openCamera");
    	// Same check-only pattern as the gallery: a missing CAMERA permission, no camera feature,
    	// or no app for ACTION_IMAGE_CAPTURE each return false with nothing launched.
    	if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
    		ret = sContext.checkSelfPermission(Manifest.permission.CAMERA);
			Log.d("Permissions", "Check CAMERA result: " + ret);
			if (ret != PackageManager.PERMISSION_GRANTED) {
     	   		Log.d("Permissions", "CAMERA is negative: start requiring");
     	   		String permissionName = Manifest.permission.CAMERA;
     	   		boolean isShouldShow = ((Activity)sContext).shouldShowRequestPermissionRationale(permissionName);
     	   		if(!isShouldShow) {
     	   			Log.e("Permissions", "will not start requiring " + permissionName + " since system said no");
     	   		}
			}
    	}
		if(ret == PackageManager.PERMISSION_GRANTED ) {
			if (!((Activity) sContext).getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
	    		result = false;
	    	} else {
	    		// Cleared before posting so that, until the runnable sets new values, onPickFinish
	    		// cannot report a photo from an earlier capture.
	    		sTempFilePath = null;
	    		sTempFileName = null;
		        if (sContext != null) {
		        	if(isIntentAvailable(sContext, MediaStore.ACTION_IMAGE_CAPTURE)) {
				    	((Activity)sContext).runOnUiThread(new Runnable() {				
							@Override
							public void run() {
					    		Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					    		
			    		        /* tmp_file_path is cache file for File
			    		         * format: seconds time */
			    		        long timestamp = System.currentTimeMillis() / 1000;
			    		        // Names use whole seconds, as in imagepicker_<seconds>.jpg, so two
			    		        // files made within the same second share a name and the later
			    		        // overwrites the earlier.
			    		        String tmp_file_name = String.format("imagepicker_%s.jpg", timestamp);
			    		        String tmp_file_path = Unity3DHelper.getSdcardCachePath() + File.separator + tmp_file_name;
			    		        // The camera app is told through EXTRA_OUTPUT to write the
			    		        // full-size image to this file, which onPickFinish later looks for
			    		        // by path.
			    		        Uri tmp_file_uri = Uri.fromFile(new File(tmp_file_path));
			    		        
			    		        /* path of tmp_file_path, for other methods */
			    		        sTempFilePath = tmp_file_path;
			    		        sTempFileName = tmp_file_name;
			    		        Log.d("_____","HELLO ->" + sTempFilePath + " " + sTempFileName);
							    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, tmp_file_uri);				
								((Activity) sContext).startActivityForResult(takePictureIntent, INTENT_TAKE_PICTURE);
							}
						});
				    	result = true;
		        	}
		        }
	    	}
		}
    	return result;
    }

    /**
     * 处理拍照或相册选图返回的结果
     * @param requestCode
     * @param resultCode
     * @param data
     */
	public static void onPickFinish(int requestCode, int resultCode, final Intent data)
    {
    	// Stays empty for a cancelled or failed pick, and Unity receives that empty string; on
    	// success only the file name, not its directory, is sent.
    	String tmp_file_name = "";
		if( resultCode == Activity.RESULT_OK ) {
			Bitmap bitmap = null;
		    if( requestCode == INTENT_TAKE_PICTURE ) {
		    	if (sTempFilePath != null && sTempFileName != null) {
		    		File f = new File(sTempFilePath);
		    		// The capture counts only if the camera app actually wrote the file at the
		    		// remembered path.
		    		if(f.exists()) {
		    			tmp_file_name = sTempFileName;
		    		} else {
		    			Log.e(TAG, "file " + sTempFilePath + " does not exist");
		    		}
		    	} else {
		    		Log.e(TAG, "uri and file name is null");
		    	}
		    } else if( requestCode == INTENT_GET_PHOTO ) {
		        // The gallery result carries the chosen image as a URI in data, which must be
		        // non-null here.
		        Uri selectedImage = data.getData();

		        try
				{
					InputStream inputstream = ((Activity) sContext).getContentResolver().openInputStream(selectedImage);
					/* not all file is image, bitmap will be null */
					try
		            {
		                // An OutOfMemoryError while decoding is caught and leaves bitmap null,
		                // taking the same path as an unreadable file.
		                bitmap = BitmapFactory.decodeStream(inputstream);
		            }
		            catch (OutOfMemoryError e)
		            {
		            	e.printStackTrace();
		            }
		            inputstream.close();
				}
				catch (FileNotFoundException e)
				{
					e.printStackTrace();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			
			    /* convert the picked image to a jpg file */
			    if (bitmap != null)
			    {
			        // The gallery image is re-encoded as a JPEG at quality 100 into the cache
			        // directory. If writing fails, the empty name is reported.
			        long timestamp = System.currentTimeMillis() / 1000;
			        tmp_file_name = String.format("imagepicker_%s.jpg", timestamp);
			        
			        /* save to external sdcard for C# */
			        String tmp_file_path = Unity3DHelper.getSdcardCachePath() + File.separator + tmp_file_name;
			        Log.d("___","HELLO -> onpickfinish ->" + tmp_file_path);
			        File tmp_file = new File(tmp_file_path); 
			        
			        // try-with-resources closes the stream even when compress or flush throws.
			        try (BufferedOutputStream output_stream = new BufferedOutputStream(new FileOutputStream(tmp_file))) {
				        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, output_stream);
				        output_stream.flush();
			        } catch (Exception e) {
			        	e.printStackTrace();
			        	tmp_file_name = "";
			        }
			    } else {
		    		Log.e(TAG, "onPickFinish bitmap is null!!!");
		    	}
		    }
		} else {
	    	Log.e(TAG, "resultCode = " + resultCode);
	    }
		
		/* send a message to C# */
		Log.d("______","HELLO ->" + tmp_file_name);
		// Calls ImagePicker_OnPickFinish on the GameMain object with the name, whatever the
		// outcome.
		UnityPlayer.UnitySendMessage("GameMain", "ImagePicker_OnPickFinish", tmp_file_name);
   }
	
	/** 
	 * 通过代码强制压缩图片质量，生成一个新的图片
	 * @param src_jpeg_file_path 原图片路径
	 * @param dest_jpeg_file_path 生成新的图片路径
	 * @param width 新的宽度，如果宽或高超过，会保持比例压缩到适合
	 * @param height 新的高度，如果宽或高超过，会保持比例压缩到适合
	 * @param quality 图片质量，从0-100，0质量最低
	 **/ 
	public static boolean resizeJpegImage(String src_jpeg_file_path, String dest_jpeg_file_path, int width, int height, int quality)
	{
		Bitmap bitmap = null;
		try
        {
            // The whole source is decoded at full size before scaling; a failed decode or an
            // OutOfMemoryError returns false.
            bitmap = BitmapFactory.decodeFile(src_jpeg_file_path);
        }
        catch (OutOfMemoryError e)
        {
        	e.printStackTrace();
        }
		if (bitmap == null)
		{
			Log.d("__","HELLO -> bitmap is null");
			return false;
		}
		
		int src_width = bitmap.getWidth();
		int src_height = bitmap.getHeight();
		
		int new_width = width;
		int new_height = height;
		// The scaling branch cross-multiplies to compare aspect ratios without floating point;
		// 3000x4000 into 1024x1024 fails that test, so the width becomes 1024*3000/4000 = 768,
		// giving 768x1024, and an exactly equal ratio also takes that path.
		if (src_width <= width && src_height <= height)
		{
			/* 如果放小，保留原状 */
			new_width = src_width;
			// Otherwise the side that limits the fit takes its bound and the other side follows
			// the aspect ratio, with integer division truncating. For example, 4000x3000 with
			// bounds 1024x1024 gives 1024x768.
			new_height = src_height;
		}
		else
		{
			/* 按受限的一边缩放，并保持宽高比例 */
			if (src_width * height > src_height * width)
				new_height = (new_width * src_height) / src_width;
			else
				new_width = (new_height * src_width) / src_height;
		}
		
		// filter false scales by nearest-neighbour sampling rather than bilinear filtering.
		Bitmap resized_bitmap = Bitmap.createScaledBitmap(bitmap, new_width, new_height, false);
		if (resized_bitmap == null)
		{
			Log.d("__","HELLO -> resize bitmap is null");
			return false;
		}

		File tmp_file = new File(dest_jpeg_file_path); 
		try (BufferedOutputStream output_stream = new BufferedOutputStream(new FileOutputStream(tmp_file)))
		{
			// quality goes straight to compress, which takes 0 to 100; the destination file is
			// created or overwritten.
			resized_bitmap.compress(Bitmap.CompressFormat.JPEG, quality, output_stream);
	        output_stream.flush();
		}
		catch (Exception e)
		{
			Log.d("__","HELLO -> exception");
			e.printStackTrace();
			return false;
		}
		
		// False is returned when decoding, scaling or writing fails.
		return true;
	}
	public static void permissionCallback() {
		
	}
}
