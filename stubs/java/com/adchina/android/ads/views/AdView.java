// Stand-in for the AdChina ad SDK's views.AdView: a banner that shows "AdChina" and reports an ad to its listener.
package com.adchina.android.ads.views;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.adchina.android.ads.AdBannerListener;

public class AdView extends FrameLayout {
	private final String adspaceId;
	private AdBannerListener listener;

	public AdView(Activity activity, String adspaceId, boolean autoRefresh, boolean showWaitingView) {
		super(activity);
		setClickable(true);
		this.adspaceId = adspaceId;
		TextView name = new TextView(activity);
		name.setText("AdChina");
		addView(name);
	}

	public void setaHeight(int height) {
	}

	public void setaWidth(int width) {
	}

	public void setAdBannerListener(AdBannerListener listener) {
		this.listener = listener;
	}

	// Without an ad space id the network answers with a failure.
	public void start() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (listener == null) {
					return;
				}
				if (TextUtils.isEmpty(adspaceId)) {
					listener.onFailedToReceiveAd(AdView.this);
				} else {
					listener.onReceiveAd(AdView.this);
				}
			}
		});
	}
}
