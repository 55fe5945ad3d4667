// Stand-in for the SmartMad ad SDK's SMAdManager: holds the application id its ads are requested with.
package cn.smartmad.ads.android;

import android.app.Activity;

public class SMAdManager {
	static String applicationId;

	public static void setApplicationId(Activity activity, String id) {
		applicationId = id;
	}

	public static void setDebuMode(boolean debug) {
	}

	public static void setAdRefreshInterval(int interval) {
	}
}
