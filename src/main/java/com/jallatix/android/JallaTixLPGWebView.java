package com.jallatix.android;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A landing page: the ad's ids fill its URL's placeholders.
 */
class JallaTixLPGWebView extends JallaTixAdPageWebView {
	private String publisherID = "";
	private String adID = "";
	private String adGroupID = "";
	private String token = "";
	private String customData = "";

	JallaTixLPGWebView(Context context, AttributeSet attrs){
		super(context, attrs);
	}

	/**
	 * Null becomes empty, so loadUrl's replace never gets null, which would throw.
	 */
	void setPublisherID(String publisherID){ this.publisherID = nvl(publisherID); }
	void setAdID(String adID){ this.adID = nvl(adID); }
	void setAdGroupID(String adGroupID){ this.adGroupID = nvl(adGroupID); }
	void setToken(String token){ this.token = nvl(token); }
	void setCustomData(String customData){ this.customData = nvl(customData); }

	@Override
	public void loadUrl(String url){
		// Every URL loaded is filled; for example ?p={#pid#} with pid P1 loads ?p=P1.
		super.loadUrl(url.replace("{#pid#}", publisherID).replace("{#aid#}", adID).replace("{#gid#}", adGroupID)
				.replace("{#token#}", token).replace("{#cdata#}", customData));
	}

	private static String nvl(String s){
		return s==null ? "" : s;
	}
}
