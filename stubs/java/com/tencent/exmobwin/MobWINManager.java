// Stand-in for the Tencent MobWIN ad SDK's MobWINManager: holds the app id its banners are requested with.
package com.tencent.exmobwin;

import android.app.Activity;

public class MobWINManager {
	private static String appId;

	public static void init(Activity activity, String id, String channel, String extra, int[] adTypes) {
		appId = id;
	}

	public static void destroy() {
		appId = null;
	}

	public static String getAppId() {
		return appId;
	}
}
