// Stand-in for Google's legacy AdMob SDK's AdView: a banner that shows "AdMob" and reports an ad to its listener.
package com.google.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdView extends FrameLayout implements Ad {
	private String adUnitId;
	private AdListener listener;

	public AdView(Activity activity, AdSize adSize, String adUnitId) {
		super(activity);
		this.adUnitId = adUnitId;
		addName(activity);
	}

	// Inflated from a layout; such a view only shows the placeholder until an ad is loaded.
	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		addName(context);
	}

	private void addName(Context context) {
		TextView name = new TextView(context);
		name.setText("AdMob");
		addView(name);
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	// A network without an ad unit id answers with a failure.
	public void loadAd(AdRequest request) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (listener == null) {
					return;
				}
				if (TextUtils.isEmpty(adUnitId)) {
					listener.onFailedToReceiveAd(AdView.this, AdRequest.ErrorCode.INVALID_REQUEST);
				} else {
					listener.onReceiveAd(AdView.this);
				}
			}
		});
	}

	public void destroy() {
		listener = null;
	}
}
