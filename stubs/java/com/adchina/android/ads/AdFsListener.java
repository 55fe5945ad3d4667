// Stand-in for the AdChina ad SDK's AdFsListener: the callbacks its full-screen ad reports to.
package com.adchina.android.ads;

public interface AdFsListener {
	void onDisplayFullScreenAd();

	void onEndFullScreenLandpage();

	void onFailedToReceiveFullScreenAd();

	void onReceiveFullScreenAd();

	void onStartFullScreenLandPage();
}
