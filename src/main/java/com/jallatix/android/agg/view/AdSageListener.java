/*
 * Callbacks an ad view reports to its host: banner receive, failure, click, close and screen
 * events, plus full-screen receive, failure, present, dismiss and close.
 */
package com.jallatix.android.agg.view;

public interface AdSageListener {
	public void onPresentScreen();
	
	public void onDismissScreen();
	
	public void onReceiveAd();
	
	public void onFailedReceiveAd();
	
	public void onClickAd();
	
	public void onCloseBannerAd();
	
	public void onReceiveFullScreenAd();
	
	public void onFailedReceiveFullScreenAd();

	public void onFullScreenPresentScreen();

	public void onFullScreenDismissScreen();
	
	public void onCloseFullAd();
}
