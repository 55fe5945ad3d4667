// Stand-in for the Youmi ad SDK's AdManager: holds the app id its banners are requested with.
package net.youmi.android;

import android.app.Activity;

public class AdManager {
	private static final AdManager instance = new AdManager();

	private String appId;

	public static AdManager getInstance(Activity activity) {
		return instance;
	}

	public void init(String appId, String appSecret, boolean testMode) {
		this.appId = appId;
	}

	public String getAppId() {
		return appId;
	}
}
