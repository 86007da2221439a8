/*
 * Reads device, system, network and package details and returns each as a plain string, with no
 * state shared between calls; all members are static and the constructor is private, so the class
 * is used without an instance. Most getters fall back to the literal "default" when the platform
 * gives null, an empty string or throws. getSdkVersion falls back to its own literal,
 * getSvnVersion returns a constant, and getIMEI and getDeviceId return a fixed string without
 * reading the device. Methods taking a Context use it only to reach a system service or the
 * package manager.
 */
package com.obvifen.x3dgame.lib;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.lang.reflect.Method;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

public class DeviceInfoHelper {
	private static final String OBVIFEN_SDK_ANDROID_SVN_VERSION = "1";
	public static final int PHONESTATECODE = 4;
	private static final String TAG = DeviceInfoHelper.class.getName();
	private DeviceInfoHelper() {
	} 
	
    /**
     * Keeps nothing from the context; every other method that needs one takes it as its own
     * argument.
     */
    public static void init(Context mContext) {
    	
    }
	/**
	 * get local mac address
	 */
	public static String getLocalMacAddress(Context mContext) {
		String mac = "default";
		WifiManager wifi = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi.getConnectionInfo();
		// The Wi-Fi connection's address is preferred; the network-interface scan is used only
		// when it is null or empty, and if that also gives nothing usable the initial "default" is
		// returned.
		if (info.getMacAddress() != null && !info.getMacAddress().equals("")) {
			mac = info.getMacAddress();
		} else if(getMACAddress() != null && !getMACAddress().equals("")) {
			mac = getMACAddress();
		}
		return mac;
	}
	/**
	 * 通过网络接口取
	 * @return
	 */
	public static String getMACAddress(){
        String macaddress = "default";
        try {
            // Interfaces are visited in enumeration order and the first whose hardware address
            // gives a non-empty string wins; each byte becomes two uppercase hex digits plus a
            // colon, so bytes 0x0A and 0x1B give "0A:1B:" before the trailing colon is removed.
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface intf : interfaces) {
                byte[] mac = intf.getHardwareAddress();
                if (mac != null) {
                    StringBuilder buf = new StringBuilder();
                    for (int idx = 0; idx < mac.length; idx++)
                        buf.append(String.format("%02X:", mac[idx]));       
                    // An empty address array leaves an empty string, so the loop moves on; if no
                    // later interface fills it in, the empty string rather than "default" is
                    // returned.
                    if (buf.length() > 0)
                        buf.deleteCharAt(buf.length() - 1);
                    macaddress = buf.toString();
                    Log.e("getMACAddress", macaddress);
                    if (!macaddress.equals("")) {
                    	break;
                    }
                }
            }
        } catch(Exception e) { 
        }
        return macaddress;
    }
	/**
	 * 获取系统版本
	 */
	public static String getSystemVersion() {
		return (android.os.Build.VERSION.RELEASE != null && !android.os.Build.VERSION.RELEASE.equals("")) ? android.os.Build.VERSION.RELEASE: "default";
	}

	/**
	 * 获取设备类型
	 */
	public static String getDevType() {
		return (android.os.Build.MODEL != null && !android.os.Build.MODEL.equals("")) ? android.os.Build.MODEL : "default";
	}

	/**
	 * 获取设备序列号
	 */
	public static String getSerialNumber() {
		String serialnumber = null;
		try {
			// android.os.SystemProperties is not public API, so it is reached by reflection; its
			// get(key, default) yields "unknown" when ro.serialno is unset, and any reflection
			// failure leaves null, which becomes "default".
			Class<?> c = Class.forName("android.os.SystemProperties");
			Method get = c.getMethod("get", String.class, String.class);
			serialnumber = (String)(get.invoke(c, "ro.serialno", "unknown"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return serialnumber != null ? serialnumber: "default";
	}

	/**
	 * 获取IMEI（不再读取，返回固定值）
	 * @param mContext
	 * @return
	 */
	public static String getIMEI(Context mContext){
		 return ("default-geogle do not allow");
	}

	/**
	 * 获取游戏版本号
	 * @param mContext
	 * @return
	 */
	public static String getSdkVersion(Context mContext){
		// Reads the versionName of the running app's own package; the literal is kept when the
		// lookup throws.
		PackageManager pm = mContext.getPackageManager();
		String version = "1.0.0.4";
		try {
		PackageInfo info = pm.getPackageInfo(mContext.getPackageName(), 0);
		version = info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
        return version;
	}
	
	/**
	 * 获取是SVN的版本号
	 * @return
	 */
	public static String getSvnVersion() {
		return OBVIFEN_SDK_ANDROID_SVN_VERSION.trim();
	}
	
	/**
	 * 获取设备ID（不再读取，返回固定值）
	 * @param mContext
	 * @return
	 */
	public static String getDeviceId(Context mContext){
		return ("default-geogle do not allow");
	}
	
	/**
	 * 获取网络类型
	 * @param mContext
	 * @return
	 */
	public static String getNetworkType(Context mContext){
		ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		String network = "default";
		NetworkInfo info = cm.getActiveNetworkInfo();
        // No active network gives "default", Wi-Fi gives "wifi", a mobile network is labelled by
        // its subtype, and any other connection type keeps the initial "default".
        if (info == null) {
        	network = "default";
        } else if (info.getType() == ConnectivityManager.TYPE_WIFI){
        	network = "wifi";
        } else if (info.getType() == ConnectivityManager.TYPE_MOBILE){
            int subType = info.getSubtype();
            String subTypeName = null;
            if (subType == TelephonyManager.NETWORK_TYPE_CDMA
                    || subType == TelephonyManager.NETWORK_TYPE_GPRS
                    || subType == TelephonyManager.NETWORK_TYPE_EDGE
                    || subType == TelephonyManager.NETWORK_TYPE_1xRTT
                    || subType == TelephonyManager.NETWORK_TYPE_IDEN) {
                network = "2g";
            } else if (subType == TelephonyManager.NETWORK_TYPE_UMTS
                    || subType == TelephonyManager.NETWORK_TYPE_HSDPA
                    || subType == TelephonyManager.NETWORK_TYPE_EVDO_A
                    || subType == TelephonyManager.NETWORK_TYPE_EVDO_0
                    || subType == TelephonyManager.NETWORK_TYPE_EVDO_B
                    || subType == TelephonyManager.NETWORK_TYPE_HSUPA
                    || subType == TelephonyManager.NETWORK_TYPE_HSPA
                    || subType == TelephonyManager.NETWORK_TYPE_EHRPD
                    || subType == TelephonyManager.NETWORK_TYPE_HSPAP) {
                network = "3g";
            } else if (subType == TelephonyManager.NETWORK_TYPE_LTE) {
                network = "4g";
            } else {
                // Subtypes outside the three lists are named by the platform's subtype name: the
                // three listed names map to "3G" in upper case, unlike the "3g" above, any other
                // name is returned as given, and an empty name becomes "default".
                subTypeName = info.getSubtypeName();
                if (subTypeName.equalsIgnoreCase("TD-SCDMA") || subTypeName.equalsIgnoreCase("WCDMA")
                        || subTypeName.equalsIgnoreCase("CDMA2000")) {
                	network="3G";
                }else{
                	network = subTypeName;
                }	
                if(network.equals("") || network == null){
                	network = "default";
                }
            }
        }
        return network;
	}
}
