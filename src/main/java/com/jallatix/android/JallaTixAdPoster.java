package com.jallatix.android;

import android.app.Activity;

/**
 * The full screen ad of the JallaTix network (size code 20 fills what it is given); it asks for
 * its ad on startRequestAd().
 */
public class JallaTixAdPoster extends JallaTixAdBanner {

	public JallaTixAdPoster(Activity activity, int adSize, String publisherID, String keyword, String customData){
		// false: nothing is asked at construction; startRequestAd starts the first request.
		super(activity, adSize, publisherID, keyword, customData, false);
	}

	public void startRequestAd(){
		requestAd();
	}
}
