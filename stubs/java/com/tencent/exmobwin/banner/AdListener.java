// Stand-in for the Tencent MobWIN ad SDK's banner.AdListener: the callbacks its TAdView reports to.
package com.tencent.exmobwin.banner;

public interface AdListener {
	void onReceiveAd();

	void onReceiveFailed(int errorCode);
}
