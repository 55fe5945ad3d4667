// Stand-in for the Suizong ad SDK's AdView: a banner that shows "Suizong" and reports an ad to its listener.
package com.suizong.mobile.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdView extends FrameLayout implements Ad {
	private final String publisherId;
	private AdListener listener;

	public AdView(Activity activity, AdSize adSize, String publisherId) {
		super(activity);
		setClickable(true);
		this.publisherId = publisherId;
		TextView name = new TextView(activity);
		name.setText("Suizong");
		addView(name);
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	// Without a publisher id the network answers with a failure; an ad comes with the time it took.
	public void loadAd(AdRequest request) {
		final long start = SystemClock.uptimeMillis();
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (listener == null) {
					return;
				}
				if (TextUtils.isEmpty(publisherId)) {
					listener.onFailedToReceiveAd(AdView.this, AdError.INVALID_REQUEST);
				} else {
					listener.onReceiveAd(AdView.this, SystemClock.uptimeMillis() - start);
				}
			}
		});
	}

	public void destroy() {
		listener = null;
	}
}
