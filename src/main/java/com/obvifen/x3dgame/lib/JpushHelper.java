/*
 * Offers push entry points, tag and alias setters and local-notification calls, but every method
 * body is empty or returns a constant, so no call changes state; the two TagAliasCallback objects
 * also have empty gotResult bodies. HasInit always returns true and both private validators always
 * return false.
 */
package com.obvifen.x3dgame.lib;

import android.content.Context;

import cn.jpush.android.api.TagAliasCallback;

import java.util.Set;

public class JpushHelper {
    protected static final String TAG = "jpushHelper";
    private static  Context sContext = null; 
    private static boolean isinit = false;
    public static boolean ISQUIT = true;
    
    private static final TagAliasCallback mTagsCallback = new TagAliasCallback() {
        @Override
        public void gotResult(int code, String alias, Set<String> tags) {

        }
    };
    private static final TagAliasCallback mAliasCallback = new TagAliasCallback() {
        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
        }
    };
    
    public static void init(Context context) {
    }
    public static void isQuit() {
    }
    public static void initJpush() {
    	
    }

    public static boolean HasInit() {
    	return true;
    }
    
    public static void stopJpush() {
    	
    }
    
    public static void resumeJpush() {
    	
    }

    public static String getRegistationID() {
    	// Always the same fixed string, not an identifier obtained from a push service.
    	return "haha";
    }

    public static void getConnectState() {

    }
 
    public static void setTag(String tags) {
    	
    }

    public static void setAlias(String mAlias) {
    	
    }
    
    private static boolean isValidTagAndAlias(String s) {
        return false;
    }

    private static boolean isNumeric(String str) {
        return false;
    }
    
    public static void setPushTime(String m_days, String m_startTime, String m_endTime) {

    }
    
    public static void jpush_onResume() {
    	
    }
    
    public static void jpush_onPause(){
    	
    }
    
    public static void CreateJPushLocalNotification(long style, String content, String title, long id, long time) {

    }
    public static void RemoveLocalNotificationById(long id) {
    
    }
    public static void ClearLocalNotification() {
    	
    }
}
