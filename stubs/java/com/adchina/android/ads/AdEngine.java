// Stand-in for the AdChina ad SDK's AdEngine: the full-screen ad, which arrives at once when an ad space id is set.
package com.adchina.android.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

public class AdEngine {
	private static AdEngine engine;

	private final Activity activity;
	private AdFsListener listener;

	private AdEngine(Activity activity) {
		this.activity = activity;
	}

	public static AdEngine initAdEngine(Activity activity) {
		engine = new AdEngine(activity);
		return engine;
	}

	public static AdEngine getAdEngine() {
		return engine;
	}

	public void setAdFsListener(AdFsListener listener) {
		this.listener = listener;
	}

	public void startFullScreenAd(boolean autoShow) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (listener == null) {
					return;
				}
				if (TextUtils.isEmpty(AdManager.fullScreenAdspaceId)) {
					listener.onFailedToReceiveFullScreenAd();
				} else {
					listener.onReceiveFullScreenAd();
				}
			}
		});
	}

	public void showFullScreenAd(Integer closeDelay) {
		Toast.makeText(activity, "AdChina", Toast.LENGTH_SHORT).show();
		if (listener != null) {
			listener.onDisplayFullScreenAd();
		}
	}
}
