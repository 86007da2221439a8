/*
 * On API 23 and up, asks for recording, storage, account and camera permissions one at a time
 * after the user clicks a prompt dialog, chaining each request from the previous result. init
 * shows the prompt only when at least one of the four is missing; onRequestPermissionsResult,
 * which the activity's permission result must reach, either advances through RequestPermissionNext
 * or shows a PermissionDenied dialog. The static flags shape a first pass that moves past denials
 * and a second pass that stops on them. Below API 23 nothing is requested.
 */
package com.obvifen.x3dgame.lib;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;
import android.view.View;

public class PermissionChecker {
	private static Context mContext;
    /**
     * Set only by the prompt's click, so results of requests made elsewhere never advance the
     * chain.
     */
    private static boolean isContinueRequest = false;
    /**
     * Off during the first pass so denials simply move on; switched on when the GET_ACCOUNTS
     * result arrives.
     */
    private static boolean isShowPermissionDenied = false;
    /**
     * Allows exactly one more pass, restarting at RECORD_AUDIO after CAMERA.
     */
    private static boolean isReRequest = true;
    private static final String TAG = PermissionChecker.class.getName();
    /**
     * The request codes also select the next step, and the chain runs 21, 23, 25, 22, not in
     * numeric order.
     */
    private static final int callback_RECORD_AUDIO = 21;
    private static final int callback_CAMERA = 22;
    private static final int callback_WRITE_EXTERNAL_STORAGE = 23;
    private static final int callback_GET_ACCOUNTS = 25;
    public static PermissionDenied prevPermissionDenied = null;
    public static PermissionPrompt promptDialog = null;
    private static final String[] permissionNameArray = new String[] {
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.GET_ACCOUNTS,
            Manifest.permission.CAMERA,
    };
    public static void init(Context context) {
        mContext = context;   	
    	Log.e(TAG, "checker init");
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {  
        	prevPermissionDenied = null;
            boolean isNeededInit = false;
            for(String permissionName: permissionNameArray){
            	// One missing permission is enough to show the prompt.
            	if (mContext.checkSelfPermission(permissionName) != PackageManager.PERMISSION_GRANTED){
            		isNeededInit = true;
        			break;
        		 }
            }
        	
            if(!isNeededInit) {
            	Log.e(TAG, "checker not need to init"); 
            }else{
            	promptDialog = new PermissionPrompt(mContext){
        			@Override
        			public void onClick(View v) {
        				isContinueRequest = true;
            			PermissionChecker.check(Manifest.permission.RECORD_AUDIO, callback_RECORD_AUDIO);
        			}
        		};
        		promptDialog.show();
            }        	
        } else {
        	Log.i(TAG, "Build.VERSION.SDK_INT < 23, no needs to request permissions");
        }
        
    }
	    
    public static void check(String permissionName, int callback) {
    	if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {    		
            Log.i(TAG,"Build.VERSION.SDK_INT < 23, no needs to request permissions");
        } else {
        	Log.i(TAG,"request permission: " + permissionName);             
     	   ((Activity)mContext).requestPermissions(new String[]{permissionName}, callback);
        }
    }
    
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    	// The platform delivers empty arrays when a request is interrupted; such a result is
    	// ignored and the chain does not advance.
    	if (null == grantResults || grantResults.length == 0) {
            Log.d(TAG, "onRequestPermissionsResult grantResults is empty or null");
            return;
        }
    	String permissionName = null;
    	if(permissions.length > 0) {
    		// Only the first entry is examined, matching check, which asks for one permission per
    		// request.
    		permissionName = permissions[0];
    	}    	
    	Log.e(TAG, "onRequestPermissionsResult: " + permissionName);
    	// An earlier denial dialog still showing is closed before this result is handled.
    	if (prevPermissionDenied != null && prevPermissionDenied.isShowing()){
			prevPermissionDenied.dismiss();
		}
    	
    	if(grantResults.length > 0) {
	        if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
	            Log.e(TAG, "permission: " + permissionName + " is granted");
	        	RequestPermissionNext(requestCode);
	        } else {
	        	// shouldShowRequestPermissionRationale is false when the user chose not to be
	        	// asked again, and that flag is passed to the dialog; when the dialog is shown the
	        	// chain does not advance from this method.
	        	boolean isShouldShow = ((Activity)mContext).shouldShowRequestPermissionRationale(permissionName);
	      	   	Log.i(TAG, "permission: " + permissionName + " isShouldShow: " + isShouldShow);
	      	   	Log.i(TAG, "permission: " + permissionName + " isShowPermissionDenied: " + isShowPermissionDenied);
	      	   	if(isShowPermissionDenied){
	      	   		PermissionDenied mPermissionDenied = new PermissionDenied(mContext,permissionName,requestCode,isShouldShow);	      	   		
	        		prevPermissionDenied = mPermissionDenied;
	        		mPermissionDenied.show();
	      	   	}
	      	   	else{
	      	   		RequestPermissionNext(requestCode);
	      	   	}
	        }       
        }
    }
    
    /**
     * Trace: RECORD_AUDIO, WRITE_EXTERNAL_STORAGE, GET_ACCOUNTS (which turns on denial dialogs),
     * CAMERA, then RECORD_AUDIO once more; on that second pass granted permissions advance as
     * before, and after CAMERA again isContinueRequest is cleared and the prompt dismissed.
     */
    private static void RequestPermissionNext(int requestCode){
    	if(isContinueRequest){
    		Log.e(TAG, "RequestPermissionNext");
    		switch(requestCode){
    		case callback_RECORD_AUDIO:
    			PermissionChecker.check(Manifest.permission.WRITE_EXTERNAL_STORAGE, callback_WRITE_EXTERNAL_STORAGE);
    			break;
    		case callback_WRITE_EXTERNAL_STORAGE:
    			PermissionChecker.check(Manifest.permission.GET_ACCOUNTS, callback_GET_ACCOUNTS);
    			break;
    		case callback_GET_ACCOUNTS:
    			if(!isShowPermissionDenied){
        			isShowPermissionDenied = true;
        		}
    			PermissionChecker.check(Manifest.permission.CAMERA, callback_CAMERA);
    			break;
    		case callback_CAMERA:
    			if (isShowPermissionDenied) {
    				if(isReRequest){
    					isReRequest = false;
    					PermissionChecker.check(Manifest.permission.RECORD_AUDIO, callback_RECORD_AUDIO);
    				}
    				else{
    					isContinueRequest = false;
        				if(promptDialog != null)
        					promptDialog.dismiss();
    				}    					
				}    			
    			break;
    		// Unknown request codes do nothing.
    		default:
    			break;
    		}
    		
    	}
    }
}
