// Stand-in for the Fractalist ad SDK's FtadBannerView: a banner that shows "Fractalist" until an FtadManager fills it.
package com.fractalist.sdk.ad.view;

import android.app.Activity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class FtadBannerView extends FrameLayout {
	private String adIdentify;

	public FtadBannerView(Activity activity) {
		super(activity);
		setClickable(true);
		TextView name = new TextView(activity);
		name.setText("Fractalist");
		addView(name);
	}

	public void setShowCloseButton(boolean show) {
	}

	public void setAdIdentify(String adIdentify) {
		this.adIdentify = adIdentify;
	}

	public String getAdIdentify() {
		return adIdentify;
	}
}
