// Stand-in for the WiYun ad SDK's AdView: a banner that shows "WiYun" and reports an ad to its listener.
package com.wiyun.ad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdView extends FrameLayout {
	public interface AdListener {
		void onAdClicked();

		void onAdLoaded();

		void onAdLoadFailed();

		void onAppDownloadFailed();

		void onAppDownloaded();

		void onExitButtonClicked();

		void onMiniSiteClosed();
	}

	private AdListener listener;
	private String resId;

	public AdView(Activity activity) {
		super(activity);
		setClickable(true);
		TextView name = new TextView(activity);
		name.setText("WiYun");
		addView(name);
	}

	public void setListener(AdListener listener) {
		this.listener = listener;
	}

	public void setResId(String resId) {
		this.resId = resId;
	}

	public void setRefreshInterval(int interval) {
	}

	// Without a resource id the network answers with a failure.
	public void requestAd() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (listener == null) {
					return;
				}
				if (TextUtils.isEmpty(resId)) {
					listener.onAdLoadFailed();
				} else {
					listener.onAdLoaded();
				}
			}
		});
	}
}
