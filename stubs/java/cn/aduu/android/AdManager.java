// Stand-in for the Aduu ad SDK's AdManager: holds the app id its banners are requested with.
package cn.aduu.android;

import android.app.Activity;

public class AdManager {
	static String appId;

	public static void init(Activity activity, String id, String secret, int refreshInterval, int a, int b, int c) {
		appId = id;
	}
}
