// Stand-in for the Huawei JuAd ad SDK's JuAdView: a banner that shows "JuAd" and reports an ad to its listener.
package com.huawei.hiad.core;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

public class JuAdView extends FrameLayout {
	private final String adId;
	private IJuAdListener listener;

	public JuAdView(Activity activity, String adId) {
		super(activity);
		setClickable(true);
		this.adId = adId;
		TextView name = new TextView(activity);
		name.setText("JuAd");
		addView(name);
	}

	public void setJuAdListener(IJuAdListener listener) {
		this.listener = listener;
	}

	// Without an ad id the network answers with a failure.
	public void requestAd() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (listener == null) {
					return;
				}
				if (TextUtils.isEmpty(adId)) {
					listener.onReceiveFailed();
				} else {
					listener.onReceiveAdSuccess();
				}
			}
		});
	}
}
