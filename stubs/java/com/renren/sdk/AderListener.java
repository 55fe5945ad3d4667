// Stand-in for the Renren Ader ad SDK's AderListener: the callbacks its AderSDKView reports to.
package com.renren.sdk;

public interface AderListener {
	void onFailedToReceiveAd(int errorCode, String message);

	void onReceiveAd(int isSuccess);
}
