// Stand-in for the Tencent MobWIN ad SDK's banner.TAdView: a banner that shows "MobWIN" and reports an ad to its listener.
package com.tencent.exmobwin.banner;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.exmobwin.MobWINManager;

public class TAdView extends FrameLayout {
	private AdListener listener;

	// The request starts with the view; its answer goes to the listener set by then. Without an
	// app id given to MobWINManager the network answers with a failure.
	public TAdView(Activity activity) {
		super(activity);
		setClickable(true);
		TextView name = new TextView(activity);
		name.setText("MobWIN");
		addView(name);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (listener == null) {
					return;
				}
				if (TextUtils.isEmpty(MobWINManager.getAppId())) {
					listener.onReceiveFailed(-1);
				} else {
					listener.onReceiveAd();
				}
			}
		});
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}
}
