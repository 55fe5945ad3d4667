// Stand-in for the SmartMad ad SDK's SMAdInterstitial: a full-screen ad that arrives at once when it has its ids.
package cn.smartmad.ads.android;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

public class SMAdInterstitial {
	private final Activity activity;
	private final String adSpaceId;
	private SMAdInterstitialListener listener;

	public static void setAnimationType(int type) {
	}

	public SMAdInterstitial(Activity activity, String adSpaceId) {
		this.activity = activity;
		this.adSpaceId = adSpaceId;
	}

	public void setSMAdInterstitialListener(SMAdInterstitialListener listener) {
		this.listener = listener;
	}

	public void requestAd() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (listener == null) {
					return;
				}
				if (TextUtils.isEmpty(SMAdManager.applicationId) || TextUtils.isEmpty(adSpaceId)) {
					listener.onFailedToReceiveAd(SMAdInterstitial.this, SMRequestEventCode.NO_APPLICATION_ID);
				} else {
					listener.onReceiveAd(SMAdInterstitial.this);
				}
			}
		});
	}

	public void show() {
		Toast.makeText(activity, "SmartMad", Toast.LENGTH_SHORT).show();
	}
}
