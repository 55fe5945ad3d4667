// Stand-in for the Allyes ad SDK's widget.AdView: a banner that shows "Allyes" and reports an ad to its listener.
package com.allyes.a3.sdk.widget;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.allyes.a3.sdk.base.AdListener;
import com.allyes.a3.sdk.base.StatusCode;

public class AdView extends FrameLayout {
	private AdListener listener;

	// The request starts with the view; its answer goes to the listener set by then. Without an
	// app id the network answers with a failure.
	public AdView(Activity activity, final String appId) {
		super(activity);
		setClickable(true);
		TextView name = new TextView(activity);
		name.setText("Allyes");
		addView(name);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (listener != null) {
					listener.onReceiveAdStatus(AdView.this, TextUtils.isEmpty(appId) ? StatusCode.NO_APP_ID : StatusCode.SUCCESS);
				}
			}
		});
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}
}
