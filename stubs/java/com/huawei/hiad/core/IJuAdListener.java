// Stand-in for the Huawei JuAd ad SDK's IJuAdListener: the callbacks its JuAdView reports to.
package com.huawei.hiad.core;

public interface IJuAdListener {
	void onAdClicked();

	void onAdClosed();

	void onReceiveAdSuccess();

	void onReceiveFailed();
}
