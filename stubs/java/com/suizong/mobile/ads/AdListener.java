// Stand-in for the Suizong ad SDK's AdListener: the callbacks its AdView reports to.
package com.suizong.mobile.ads;

public interface AdListener {
	void onLeaveApplication(Ad ad);

	void onPresentScreen(Ad ad);

	void onDismissScreen(Ad ad);

	void onFailedToReceiveAd(Ad ad, AdError error);

	void onReceiveAd(Ad ad, long requestTime);
}
