// Stand-in for the Vpon ad SDK's AdView: a banner that shows "Vpon" and reports an ad to its listener.
package com.vpon.adon.android;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdView extends FrameLayout {
	private AdListener listener;

	public AdView(Activity activity, int width, int height) {
		super(activity);
		setClickable(true);
		TextView name = new TextView(activity);
		name.setText("Vpon");
		addView(name);
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	// Setting the license key starts the request; without a key the network answers with a failure.
	public void setLicenseKey(final String licenseKey, AdOnPlatform platform, boolean autoRefresh) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (listener == null) {
					return;
				}
				if (TextUtils.isEmpty(licenseKey)) {
					listener.onFailedToRecevieAd(AdView.this);
				} else {
					listener.onRecevieAd(AdView.this);
				}
			}
		});
	}

	public String getVersion() {
		return "stand-in";
	}
}
