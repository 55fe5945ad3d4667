// Stand-in for the SmartMad ad SDK's SMAdBannerView: a banner that shows "SmartMad" and reports an ad to its listener.
package cn.smartmad.ads.android;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

public class SMAdBannerView extends FrameLayout {
	private SMAdBannerListener listener;

	// The request starts with the view; its answer goes to the listener set by then. Without an
	// application id or ad space id the network answers with a failure.
	public SMAdBannerView(Activity activity, final String adSpaceId, int adSize) {
		super(activity);
		setClickable(true);
		TextView name = new TextView(activity);
		name.setText("SmartMad");
		addView(name);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (listener == null) {
					return;
				}
				if (TextUtils.isEmpty(SMAdManager.applicationId) || TextUtils.isEmpty(adSpaceId)) {
					listener.onFailedToReceiveAd(SMAdBannerView.this, SMRequestEventCode.NO_APPLICATION_ID);
				} else {
					listener.onReceivedAd(SMAdBannerView.this);
				}
			}
		});
	}

	public void setSMAdBannerListener(SMAdBannerListener listener) {
		this.listener = listener;
	}
}
