// Stand-in for the Domob ad SDK's DomobInterstitialAd: a full-screen ad that is ready at once when it has a publisher id.
package cn.domob.android.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

public class DomobInterstitialAd {
	private final String publisherId;
	private DomobInterstitialAdListener listener;
	private boolean ready;

	public DomobInterstitialAd(Activity activity, String publisherId, String size) {
		this.publisherId = publisherId;
	}

	public void setInterstitialAdListener(DomobInterstitialAdListener listener) {
		this.listener = listener;
	}

	public void loadInterstitialAd() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (listener == null) {
					return;
				}
				if (TextUtils.isEmpty(publisherId)) {
					listener.onInterstitialAdFailed(DomobAdManager.ErrorCode.INVALID_REQUEST);
				} else {
					ready = true;
					listener.onInterstitialAdReady();
				}
			}
		});
	}

	public boolean isInterstitialAdReady() {
		return ready;
	}

	public void showInterstitialAd(Activity activity) {
		ready = false;
		Toast.makeText(activity, "Domob", Toast.LENGTH_SHORT).show();
		if (listener != null) {
			listener.onInterstitialAdPresent();
		}
	}
}
