// Stand-in for the SmartMad ad SDK's SMAdInterstitialListener: the callbacks its interstitial reports to.
package cn.smartmad.ads.android;

public interface SMAdInterstitialListener {
	void onAttachedToScreen(SMAdInterstitial ad);

	void onClickAd();

	void onDetachedFromScreen(SMAdInterstitial ad);

	void onFailedToReceiveAd(SMAdInterstitial ad, SMRequestEventCode code);

	void onLeaveApplication(SMAdInterstitial ad);

	void onReceiveAd(SMAdInterstitial ad);
}
