// Stand-in for the InMobi ad SDK's IMAdView: a banner that shows "InMobi" and reports an ad to its listener.
package com.inmobi.androidsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

public class IMAdView extends FrameLayout {
	private final String appId;
	private IMAdListener listener;

	public IMAdView(Activity activity, int adSize, String appId) {
		super(activity);
		setClickable(true);
		this.appId = appId;
		TextView name = new TextView(activity);
		name.setText("InMobi");
		addView(name);
	}

	public void setRefreshInterval(int interval) {
	}

	public void setIMAdListener(IMAdListener listener) {
		this.listener = listener;
	}

	public void setIMAdRequest(IMAdRequest request) {
	}

	// Without an app id the network answers with a failure.
	public void loadNewAd() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (listener == null) {
					return;
				}
				if (TextUtils.isEmpty(appId)) {
					listener.onAdRequestFailed(IMAdView.this, IMAdRequest.ErrorCode.INVALID_REQUEST);
				} else {
					listener.onAdRequestCompleted(IMAdView.this);
				}
			}
		});
	}

	public void destroy() {
		listener = null;
	}
}
