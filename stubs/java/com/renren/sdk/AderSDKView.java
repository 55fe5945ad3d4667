// Stand-in for the Renren Ader ad SDK's AderSDKView: a banner that shows "Ader" and reports an ad to its listener.
package com.renren.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AderSDKView extends FrameLayout {
	private AderListener listener;

	public AderSDKView(Activity activity) {
		super(activity);
		setClickable(true);
		TextView name = new TextView(activity);
		name.setText("Ader");
		addView(name);
	}

	// Starting the service requests an ad; its answer goes to the listener set by then. Without an
	// app id the network answers with a failure.
	public void startService(final String appId, int width, int height, AderDevMode mode, Activity activity) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (listener == null) {
					return;
				}
				if (TextUtils.isEmpty(appId)) {
					listener.onFailedToReceiveAd(-1, "no app id");
				} else {
					listener.onReceiveAd(1);
				}
			}
		});
	}

	public void setListener(AderListener listener) {
		this.listener = listener;
	}
}
