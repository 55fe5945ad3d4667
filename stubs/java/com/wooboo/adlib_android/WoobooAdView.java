// Stand-in for the Wooboo ad SDK's WoobooAdView: a banner that shows "Wooboo" and reports an ad to its listener.
package com.wooboo.adlib_android;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

public class WoobooAdView extends FrameLayout {
	private AdListener listener;

	// The request starts with the view; its answer goes to the listener set by then. Without a
	// publisher id the network answers with a failure.
	public WoobooAdView(Activity activity, final String pid, int backgroundColor, int textColor, int refreshInterval) {
		super(activity);
		setClickable(true);
		TextView name = new TextView(activity);
		name.setText("Wooboo");
		name.setBackgroundColor(backgroundColor);
		name.setTextColor(textColor);
		addView(name);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (listener == null) {
					return;
				}
				if (TextUtils.isEmpty(pid)) {
					listener.onFailedToReceiveAd(WoobooAdView.this);
				} else {
					listener.onReceiveAd(WoobooAdView.this);
				}
			}
		});
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}
}
