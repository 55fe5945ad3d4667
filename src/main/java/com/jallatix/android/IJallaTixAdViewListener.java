package com.jallatix.android;

/**
 * Every call passes the ad view itself as adView.
 */
public interface IJallaTixAdViewListener {
	void onJallaTixAdViewShow(Object adView);
	void onJallaTixAdViewUpdate(Object adView);
	void onJallaTixAdViewError(Object adView);
	void onJallaTixAdViewClick(Object adView);
	void onJallaTixAdViewHide(Object adView);
	void onJallaTixAdViewClose(Object adView);
}
