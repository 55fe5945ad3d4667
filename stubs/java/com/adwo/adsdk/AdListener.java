// Stand-in for the Adwo ad SDK's AdListener: the callbacks its banner reports to.
package com.adwo.adsdk;

public interface AdListener {
	void onReceiveAd(AdwoAdView adView);

	void onFailedToReceiveAd(AdwoAdView adView, ErrorCode errorCode);
}
