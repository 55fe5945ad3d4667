// Stand-in for the InMobi ad SDK's IMAdListener: the callbacks its IMAdView reports to.
package com.inmobi.androidsdk;

public interface IMAdListener {
	void onAdRequestCompleted(IMAdView adView);

	void onAdRequestFailed(IMAdView adView, IMAdRequest.ErrorCode errorCode);

	void onShowAdScreen(IMAdView adView);

	void onLeaveApplication(IMAdView adView);

	void onDismissAdScreen(IMAdView adView);
}
