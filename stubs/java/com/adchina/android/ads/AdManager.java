// Stand-in for the AdChina ad SDK's AdManager: holds the settings its ads are requested with.
package com.adchina.android.ads;

public class AdManager {
	static String fullScreenAdspaceId;

	public static void setResolution(String resolution) {
	}

	public static void setFullScreenAdspaceId(String adspaceId) {
		fullScreenAdspaceId = adspaceId;
	}

	public static void setAdWindowBackgroundColor(int color) {
	}

	public static void setAdWindowBackgroundOpacity(int opacity) {
	}

	public static void setFullScreenTimerTextColor(int color) {
	}

	public static void setRefershinterval(int interval) {
	}
}
