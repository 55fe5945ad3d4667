// Stand-in for the Guomob ad SDK's OnBannerAdListener: the callbacks its GuomobAdView reports to.
package cn.guomob.android;

public interface OnBannerAdListener {
	void onLoadAdError(String message);

	void onLoadAdOk();

	void onNetWorkError();
}
