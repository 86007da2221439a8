/*
 * Holds stateless static helpers for the SDK's screens and setup: it scales pixel sizes to the
 * running display, reads the display size and status bar height, turns Base64 image text into
 * scaled bitmaps or drawables, lists local IP addresses, reads the app's own manifest metadata and
 * requested permissions, and checks platform versions. No method keeps state between calls. Most
 * of them catch their own exceptions and fall back to 0, null, false or an empty list, so callers
 * must treat those values as "unknown" rather than as real measurements.
 */
package com.gardetor.pgmp2sdk;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.gardetor.ProjectConfig;

import java.io.ByteArrayInputStream;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

public class AppUtils {
    //전체 픽셀 값 중 퍼센트에 해당하는 픽셀 값.
    public static int getPixelByPercent(int percentValue, int totalPixelValue) {
        int iRet = 0;
        if (percentValue > 0) {
            iRet = (totalPixelValue * percentValue) / 100;
        }
        return iRet;
    }

    /**
     * Rescales a size given on a 480-unit grid along the display's short side to real pixels along
     * the long side. For example, at 1920x1080 (landscape), compareValue = ceil(480 * 1920 / 1080)
     * = ceil(853.33) = 854, so pixelValue 100 becomes 192000 / 854 = 224.
     */
    public static int getPixelByWorkDevice(int pixelValue, int displayWidth, int displayHeight) {
        int innerPixelValue = 0;
        try {
            //실행 단말에 맞게 480 기준으로 다시 픽셀을 잡음.
            int compareValue = 0;
            if (displayHeight < displayWidth) {
                compareValue = (int) Math.ceil(480d * ((double) displayWidth / (double) displayHeight));
                innerPixelValue = (displayWidth * pixelValue) / compareValue;
            } else {
                compareValue = (int) Math.ceil(480d * ((double) displayHeight / (double) displayWidth));
                innerPixelValue = (displayHeight * pixelValue) / compareValue;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            try {
                if (displayHeight < displayWidth) {
                    innerPixelValue = displayWidth;
                } else {
                    innerPixelValue = displayHeight;
                }
            } catch (Exception ex2) {
                ex2.printStackTrace();
            }
        }
        return innerPixelValue;
    }


    @SuppressWarnings("deprecation")
    public static int getDisplayWidth(Context context) {
        int iRet = 0;
        Display display = null;
        Point size = null;
        try {

            try {
                WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                display = wm.getDefaultDisplay();
                size = new Point();

            } catch (Exception ex) {
                ex.printStackTrace();
                return iRet;
            }

            try {
                display.getSize(size);
                iRet = size.x;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } finally {
            display = null;
            size = null;
        }
        return iRet;
    }

    @SuppressWarnings("deprecation")
    public static int getDisplayHeight(Context context) {
        int iRet = 0;
        Display display = null;
        Point size = null;
        try {
            try {
                WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                display = wm.getDefaultDisplay();
                size = new Point();
            } catch (Exception ex) {
                ex.printStackTrace();
                return iRet;
            }

            try {
                display.getSize(size);
                iRet = size.y;

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } finally {
            display = null;
            size = null;
        }
        return iRet;
    }

    /**
     * Looks up the platform's status_bar_height dimension by name and adds a 5-pixel margin. If
     * the resource is missing, the result is 0 with no margin.
     */
    public static int getStatusBarHeight(Context context) {
        int statusBarHeight = 0;
        try {
            int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                statusBarHeight = (context.getResources().getDimensionPixelSize(resourceId)) + 5;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return statusBarHeight;
    }


    /**
     * Uses 160 dpi as the baseline, so at 480 dpi the factor is 3 and 10 dp becomes 30 pixels. Any
     * exception, such as a null activity, returns 0.
     */
    public static float convertDpToPixel(float dp, Activity activity) {
        float pixel = 0;
        try {
            pixel = dp * (activity.getResources().getDisplayMetrics().densityDpi / 160f);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pixel;
    }

    //Base64 이미지를 디코딩하여 dstWidth, dstHeight 크기의 Bitmap 으로 변환.
    public static Bitmap ConvertToImage(String strImageBase64, float dstWidth, float dstHeight) {
        Bitmap bitmap = null;
        Bitmap resizedBitmap = null;
        Bitmap decodedBitmap = null;
        ByteArrayInputStream bais = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            options.inSampleSize = 1;
            options.inPurgeable = true;
            options.inDither = true;
            byte[] imageData = android.util.Base64.decode(strImageBase64.getBytes(), Base64.DEFAULT);
            bais = new ByteArrayInputStream(imageData);
            decodedBitmap = BitmapFactory.decodeStream(bais, null, options);
            resizedBitmap = Bitmap.createScaledBitmap(decodedBitmap, (int) dstWidth, (int) dstHeight, true);
            if (resizedBitmap != null) {
                bitmap = resizedBitmap;
                try {
                    if (resizedBitmap.hashCode() != bitmap.hashCode()) {
                        decodedBitmap.recycle();
                        resizedBitmap.recycle();
                        System.gc();
                    }
                } catch (Exception ex2) {
                    ex2.getStackTrace();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            bitmap = null;
        } finally {
            try {
                if (bais != null) {
                    bais.close();
                }
                bais = null;
                decodedBitmap = null;
            } catch (Exception ex2) {
                ex2.printStackTrace();
            }
        }
        return bitmap;
    }

    //리턴 BitmapDrawable
    public static Drawable getDrawableImage(String strImageBase64, float dstWidth, float dstHeight) {
        Drawable dRet = null;
        if (strImageBase64 != null && !strImageBase64.isEmpty()) {

            Bitmap cover = ConvertToImage(strImageBase64, dstWidth, dstHeight);
            if (cover != null) {
                dRet = new BitmapDrawable(null, cover);
            } else {
                dRet = null;
            }
        }
        return dRet;
    }

    // 루프백이 아닌 로컬 IP 리스트 구하기.
    protected static List<String> getLocalIpAddress() {
        List<String> strIpAddressList = new ArrayList<String>();
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        String strIpAddress = inetAddress.getHostAddress();
                        strIpAddressList.add(strIpAddress);
                    }
                }
            }
        } catch (SocketException ex) {
            ex.printStackTrace();
        }
        return strIpAddressList;
    }

    /**
     * Reads application-level meta-data from this app's own manifest. Bundle.getString yields null
     * for a missing key or a non-string value, so numeric or boolean entries come back as null.
     */
    public static String getAndroidManifestMetaData(Activity activity, String keyName) {
        String aValue = null;
        ApplicationInfo ai = null;
        if (activity != null && keyName != null && !keyName.isEmpty()) {
            try {
                ai = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
                if (ai != null) {
                    Bundle aBundle = ai.metaData;
                    if (aBundle != null) {
                        aValue = aBundle.getString(keyName);
                    }
                }
            } catch (PackageManager.NameNotFoundException ex) {
                ex.printStackTrace();
                aValue = null;
            }
        }
        return aValue;
    }

    /**
     * Checks only whether the manifest requests the permission, by exact string match, and not
     * whether the user has granted it. It returns true at the first match and false for null or
     * empty input.
     */
    public static boolean isAndroidManifestInUserPermission(Activity activity, String permissionValue) {
        boolean bRet = false;
        //value --> Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE...등...
        if (activity != null && permissionValue != null && !permissionValue.isEmpty()) {

            PackageInfo aPackageInfo = null;
            try {
                aPackageInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), PackageManager.GET_PERMISSIONS);

                if (aPackageInfo.requestedPermissions != null) {
                    for (int i = 0; i < aPackageInfo.requestedPermissions.length; i++) {
                        if (aPackageInfo.requestedPermissions[i].equals(permissionValue)) {
                            return true;
                        }
                    }
                }
            } catch (PackageManager.NameNotFoundException ex) {
                ex.printStackTrace();
                bRet = false;
            }
        }
        return bRet;
    }

    public static boolean isOverVersion_M() {
        return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M;
    }

    public static boolean isOverVersion_LOLLIPOP() {
        return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP;
    }

    public static boolean isOverVersion_JELLY_BEAN() {
        return android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }

    /**
     * Returns the app's declared target SDK level, or 0 if the package can't be found.
     */
    public static int getTargetSdkVersion(Activity act) {
        int apkTargetSdkVersion = 0;
        try {
            PackageInfo packageInfo = act.getPackageManager().getPackageInfo(act.getPackageName(), 0);
            apkTargetSdkVersion = packageInfo.applicationInfo.targetSdkVersion;
        } catch (PackageManager.NameNotFoundException ex) {
            Log.e(ProjectConfig.SDK_PGMP_TAG, ex.getMessage());
        }
        return apkTargetSdkVersion;
    }

    /**
     * From GINGERBREAD onward, this returns the sensor variant, which allows either landscape
     * rotation. Older versions get the fixed orientation.
     */
    public static int getScreenOrientationLandScape() {
        return android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
    }

    public static int getScreenOrientationPortrait() {
        return android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
    }

    /**
     * These are window dim amounts from 0 to 1; 0.5 and 0.2 match the values in AppConst, and the
     * BLACK variant gives full dimming.
     */
    public static final float ACTIVITY_BACKGROUND_DIM_AMOUNT = 0.5f;
    public static final float ACTIVITY_BACKGROUND_DIM_AMOUNT_SNS = 0.2f;
    public static final float ACTIVITY_BACKGROUND_DIM_AMOUNT_BLACK = 1.0f;

    /**
     * These task type codes have the same values as the ones in AppConst.
     */
    public static final int AsyncTask_CHECK_CONNECTION = 1;
    public static final int AsyncTask_READ = 11;
    public static final int AsyncTask_SEND_POST_BODY = 22;

    public static final int AsyncTask_BITMAP = 99;
}
