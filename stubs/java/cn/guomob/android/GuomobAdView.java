// Stand-in for the Guomob ad SDK's GuomobAdView: a banner that shows "Guomob" and reports an ad to its listener.
package cn.guomob.android;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

public class GuomobAdView extends FrameLayout {
	private OnBannerAdListener listener;

	// The request starts with the view; its answer goes to the listener set by then. Without an
	// app id the network answers with a failure.
	public GuomobAdView(Activity activity, final String appId) {
		super(activity);
		setClickable(true);
		TextView name = new TextView(activity);
		name.setText("Guomob");
		addView(name);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (listener == null) {
					return;
				}
				if (TextUtils.isEmpty(appId)) {
					listener.onLoadAdError("no app id");
				} else {
					listener.onLoadAdOk();
				}
			}
		});
	}

	public void setOnBannerAdListener(OnBannerAdListener listener) {
		this.listener = listener;
	}
}
