// Stand-in for the Youmi ad SDK's banner.AdViewLinstener (the SDK's own spelling): the callbacks its AdView reports to.
package net.youmi.android.banner;

public interface AdViewLinstener {
	void onFailedToReceivedAd(AdView adView);

	void onReceivedAd(AdView adView);

	void onSwitchedAd(AdView adView);
}
