// Stand-in for the Vpon ad SDK's AdListener: the callbacks its AdView reports to (the SDK's own spelling).
package com.vpon.adon.android;

public interface AdListener {
	void onRecevieAd(AdView adView);

	void onFailedToRecevieAd(AdView adView);
}
