// Stand-in for the Baidu mobads SDK's AdService: puts an AdView in the given container and reports it to the listener.
package com.baidu.mobads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public class AdService {
	public static void setChannelId(String id) {
	}

	// Without an app sid the network answers with a failure.
	public AdService(final Activity activity, final RelativeLayout container, final ViewGroup.LayoutParams params,
			final AdViewListener listener, AdSize size, String adPlaceId) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (TextUtils.isEmpty(AdView.appSid)) {
					listener.onAdFailed("no app sid");
				} else {
					AdView adView = new AdView(activity);
					container.addView(adView, params);
					listener.onAdReady(adView);
				}
			}
		});
	}
}
