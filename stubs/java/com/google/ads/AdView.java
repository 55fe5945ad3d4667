// Stand-in for Google's legacy AdMob SDK's AdView: a banner that shows "AdMob" once an ad is received and reports it to its listener.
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
	private static final String ADS = "http://schemas.android.com/apk/lib/com.google.ads";
	private String adUnitId;
	private AdListener listener;

	public AdView(Activity activity, AdSize adSize, String adUnitId) {
		super(activity);
		setClickable(true);
		this.adUnitId = adUnitId;
	}

	// Inflated from a layout: reads the ad unit, size and load-on-create from the SDK's namespace.
	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClickable(true);
		adUnitId = attrs.getAttributeValue(ADS, "adUnitId");
		if (attrs.getAttributeValue(ADS, "adSize") != null && attrs.getAttributeBooleanValue(ADS, "loadAdOnCreate", false)) {
			loadAd(new AdRequest());
		}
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
				if (!TextUtils.isEmpty(adUnitId)) {
					addName(getContext());
				}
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

	/**
	 * Only the listener is dropped here; AdMob's destroy retires the whole view, which should not
	 * be used again.
	 */
	public void destroy() {
		listener = null;
	}
}
