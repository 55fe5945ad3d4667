// Stand-in for the Renren Ader ad SDK's AderInterstitialAd: a full-screen ad that is ready at once when it has an app id.
package com.renren.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

public class AderInterstitialAd {
	private final String appId;
	private AderInterstitialAdListener listener;

	public AderInterstitialAd(Activity activity, String appId, AderDevMode mode) {
		this.appId = appId;
	}

	public void setAdListener(AderInterstitialAdListener listener) {
		this.listener = listener;
	}

	public void loadAd() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (listener == null) {
					return;
				}
				if (TextUtils.isEmpty(appId)) {
					listener.onAderInterstitialAdFailed(-1, "no app id");
				} else {
					listener.onAderInterstitialAdReady();
				}
			}
		});
	}

	public void showAd(Activity activity) {
		Toast.makeText(activity, "Ader", Toast.LENGTH_SHORT).show();
		if (listener != null) {
			listener.onAderInterstitialAdPresent();
		}
	}
}
