// Stand-in for the Wooboo ad SDK's AdListener: the callbacks its WoobooAdView reports to.
package com.wooboo.adlib_android;

public interface AdListener {
	void onPlayFinish();

	void onReceiveAd(Object ad);

	void onFailedToReceiveAd(Object ad);
}
