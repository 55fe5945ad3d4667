// Stand-in for the WQ ad SDK's WQAdView: a banner that shows "WQ" and reports an ad to its listener.
package com.wqmobile.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

public class WQAdView extends FrameLayout {
	private WQAdEventListener listener;

	public WQAdView(Activity activity) {
		super(activity);
		setClickable(true);
		TextView name = new TextView(activity);
		name.setText("WQ");
		addView(name);
	}

	public void setAdPlatform(String platformId, String version) {
	}

	// Starts the request; its answer goes to the listener set by then: an ad is received, then
	// shown. Without an app id the network answers with a failure.
	public void init(final String appId, String publisherId) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (listener == null) {
					return;
				}
				if (TextUtils.isEmpty(appId)) {
					listener.onWQAdFailed(WQAdView.this);
				} else {
					listener.onWQAdReceived(WQAdView.this);
					listener.onWQAdView(WQAdView.this);
				}
			}
		});
	}

	public void setAdEventListener(WQAdEventListener listener) {
		this.listener = listener;
	}

	public void setRefreshable(boolean refreshable) {
	}
}
