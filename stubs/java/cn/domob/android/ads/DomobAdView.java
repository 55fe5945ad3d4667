// Stand-in for the Domob ad SDK's DomobAdView: a banner that shows "Domob" and reports an ad to its listener.
package cn.domob.android.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

public class DomobAdView extends FrameLayout {
	private DomobAdEventListener listener;

	// The request starts with the view; its answer goes to the listener set by then. A network
	// without a publisher id answers with a failure.
	public DomobAdView(Activity activity, final String publisherId, String size, boolean autoRefresh) {
		super(activity);
		setClickable(true);
		TextView name = new TextView(activity);
		name.setText("Domob");
		addView(name);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (listener == null) {
					return;
				}
				if (TextUtils.isEmpty(publisherId)) {
					listener.onDomobAdFailed(DomobAdView.this, DomobAdManager.ErrorCode.INVALID_REQUEST);
				} else {
					listener.onDomobAdReturned(DomobAdView.this);
				}
			}
		});
	}

	public void setAdEventListener(DomobAdEventListener listener) {
		this.listener = listener;
	}
}
