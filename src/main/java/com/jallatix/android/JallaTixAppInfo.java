package com.jallatix.android;

import android.content.Context;

/**
 * What the SDK knows of the host app; filled by JallaTixManager (publisherID by the aggregator
 * and the ad views).
 */
public final class JallaTixAppInfo {
	/**
	 * The application context, so holding it keeps no activity alive.
	 */
	public static Context appContext;
	public static String packageDataDir;
	public static String packageCacheDir;
	public static String appName = "";
	public static String appVersion = "";
	public static String deployChannel = "";
	public static String publisherID;
	public static long activeTime = 0L;
}
