// Stand-in for the Millennial Media ad SDK's MMAdView: a banner that shows "Millennial Media" and reports an ad to its listener.
package com.millennialmedia.android;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

public class MMAdView extends FrameLayout {
	public interface MMAdListener {
		void MMAdReturned(MMAdView adView);

		void MMAdFailed(MMAdView adView);

		void MMAdCachingCompleted(MMAdView adView, boolean success);

		void MMAdClickedToOverlay(MMAdView adView);

		void MMAdOverlayLaunched(MMAdView adView);

		void MMAdRequestIsCaching(MMAdView adView);
	}

	private final String apid;
	private MMAdListener listener;

	public MMAdView(Activity activity, String apid, String adType, int refreshInterval) {
		super(activity);
		setClickable(true);
		this.apid = apid;
		TextView name = new TextView(activity);
		name.setText("Millennial Media");
		addView(name);
	}

	public void setListener(MMAdListener listener) {
		this.listener = listener;
	}

	// Without an apid the network answers with a failure.
	public void callForAd() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (listener == null) {
					return;
				}
				if (TextUtils.isEmpty(apid)) {
					listener.MMAdFailed(MMAdView.this);
				} else {
					listener.MMAdReturned(MMAdView.this);
				}
			}
		});
	}
}
