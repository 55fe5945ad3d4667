// Stand-in for the WQ ad SDK's WQAdEventListener: the callbacks its WQAdView reports to.
package com.wqmobile.sdk;

public interface WQAdEventListener {
	void onWQAdClick(WQAdView adView);

	void onWQAdDismiss(WQAdView adView);

	void onWQAdFailed(WQAdView adView);

	void onWQAdReceived(WQAdView adView);

	void onWQAdView(WQAdView adView);
}
