package com.jallatix.android;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.security.MessageDigest;

/**
 * What the SDK knows of the device; filled by JallaTixManager. A value the device does not give
 * is an empty string.
 */
public final class JallaTixDeviceInfo {
	public static String imei = "";
	public static String simSerialNum = "";
	public static String androidID = "";
	public static String odin = "";
	public static String deviceID = "";
	public static String mac = "";
	public static int screenWidth;
	public static int screenHeight;
	public static float density = 1.0f;
	public static String screenResolution = "";

	static void initDeviceInfo(Context context){
		// Telephony can be absent or refused; imei and simSerialNum then stay empty.
		try{
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			imei = nvl(tm.getDeviceId());
			simSerialNum = nvl(tm.getSimSerialNumber());
		}catch(Exception e){
		}
		androidID = nvl(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
		// The hex SHA-1 of the android id, 40 characters.
		odin = sha1(androidID);
		// The IMEI when the device has one, else the android id.
		deviceID = imei.length()!=0 ? imei : androidID;
		mac = getMacAddress(context);
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		density = dm.density;
		screenResolution = screenWidth+"x"+screenHeight;
	}

	static String getMacAddress(Context context){
		try{
			WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			return nvl(wm.getConnectionInfo().getMacAddress());
		}catch(Exception e){
			return "";
		}
	}

	// 0 no network, 1 wifi, 2 mobile
	static int getNetWorkState(Context context){
		try{
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = cm.getActiveNetworkInfo();
			if(info==null || !info.isConnected()){
				return 0;
			}
			// Any connection other than wifi counts as mobile.
			return info.getType()==ConnectivityManager.TYPE_WIFI ? 1 : 2;
		}catch(Exception e){
			return 0;
		}
	}

	private static String nvl(String s){
		return s==null ? "" : s;
	}

	// ODIN-1: the SHA-1 of the android id, in hex
	private static String sha1(String s){
		try{
			byte[] digest = MessageDigest.getInstance("SHA-1").digest(s.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for(byte b : digest){
				// Two digits per byte; a byte of -1 gives ff, since %x treats a negative Byte as
				// unsigned.
				sb.append(String.format("%02x", b));
			}
			return sb.toString();
		}catch(Exception e){
			return "";
		}
	}
}
