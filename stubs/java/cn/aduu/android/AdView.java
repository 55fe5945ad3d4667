// Stand-in for the Aduu ad SDK's AdView: a banner that shows "Aduu" and reports an ad to its listener.
package cn.aduu.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdView extends FrameLayout {
	private AdListener listener;

	// The request starts with the view; its answer goes to the listener set by then: an ad is
	// received, then shown. Without an app id given to AdManager the network answers with a failure.
	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClickable(true);
		TextView name = new TextView(context);
		name.setText("Aduu");
		addView(name);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (listener == null) {
					return;
				}
				if (TextUtils.isEmpty(AdManager.appId)) {
					listener.onReceiveFail(-1);
				} else {
					listener.onReceiveSuccess();
					listener.onPresentScreen();
				}
			}
		});
	}

	public void setBannerSize(AdViewSize size) {
	}

	public void setAdViewListener(AdListener listener) {
		this.listener = listener;
	}
}
