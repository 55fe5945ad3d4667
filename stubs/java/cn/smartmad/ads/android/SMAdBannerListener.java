// Stand-in for the SmartMad ad SDK's SMAdBannerListener: the callbacks its banner reports to.
package cn.smartmad.ads.android;

public interface SMAdBannerListener {
	void onAppResumeFromAd(SMAdBannerView view);

	void onAppSuspendForAd(SMAdBannerView view);

	void onAttachedToScreen(SMAdBannerView view, SMRequestEventCode code);

	void onClickedAd();

	void onClosedAdExpand(SMAdBannerView view);

	void onDetachedFromScreen(SMAdBannerView view);

	void onExpandedAd(SMAdBannerView view);

	void onFailedToReceiveAd(SMAdBannerView view, SMRequestEventCode code);

	void onLeaveApplication(SMAdBannerView view);

	void onReceivedAd(SMAdBannerView view);
}
