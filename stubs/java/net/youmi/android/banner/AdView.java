// Stand-in for the Youmi ad SDK's banner.AdView: a banner that shows "Youmi" and reports an ad to its listener.
package net.youmi.android.banner;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import net.youmi.android.AdManager;

public class AdView extends FrameLayout {
	private AdViewLinstener listener;

	// The request starts with the view; its answer goes to the listener set by then. Without an
	// app id given to AdManager the network answers with a failure.
	public AdView(final Activity activity, AdSize adSize) {
		super(activity);
		setClickable(true);
		TextView name = new TextView(activity);
		name.setText("Youmi");
		addView(name);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (listener == null) {
					return;
				}
				if (TextUtils.isEmpty(AdManager.getInstance(activity).getAppId())) {
					listener.onFailedToReceivedAd(AdView.this);
				} else {
					listener.onReceivedAd(AdView.this);
				}
			}
		});
	}

	public void setAdListener(AdViewLinstener listener) {
		this.listener = listener;
	}
}
