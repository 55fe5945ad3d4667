// Stand-in for the AdChina ad SDK's AdBannerListener: the callbacks its banner reports to.
package com.adchina.android.ads;

import com.adchina.android.ads.views.AdView;

public interface AdBannerListener {
	void onReceiveAd(AdView adView);

	void onFailedToReceiveAd(AdView adView);

	void onFailedToRefreshAd(AdView adView);

	void onRefreshAd(AdView adView);

	boolean OnRecvSms(AdView adView, String text);

	void onClickBanner(AdView adView);
}
