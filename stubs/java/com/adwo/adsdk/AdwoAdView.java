// Stand-in for the Adwo ad SDK's AdwoAdView: a banner that shows "Adwo" and reports an ad to its listener.
package com.adwo.adsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdwoAdView extends FrameLayout {
	private AdListener listener;

	// The request starts with the view; its answer goes to the listener set by then. A network
	// without a pid answers with a failure.
	public AdwoAdView(Activity activity, final String pid, boolean testMode, int refreshInterval) {
		super(activity);
		setClickable(true);
		TextView name = new TextView(activity);
		name.setText("Adwo");
		addView(name);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (listener == null) {
					return;
				}
				if (TextUtils.isEmpty(pid)) {
					listener.onFailedToReceiveAd(AdwoAdView.this, new ErrorCode(-1));
				} else {
					listener.onReceiveAd(AdwoAdView.this);
				}
			}
		});
	}

	public void setListener(AdListener listener) {
		this.listener = listener;
	}
}
