// Stand-in for the Renren Ader ad SDK's AderInterstitialAdListener: the callbacks its interstitial reports to.
package com.renren.sdk;

public interface AderInterstitialAdListener {
	void onAderInterstitialAdDismiss();

	void onAderInterstitialAdFailed(int errorCode, String message);

	void onAderInterstitialAdLeaveApplication();

	void onAderInterstitialAdPresent();

	void onAderInterstitialAdReady();
}
