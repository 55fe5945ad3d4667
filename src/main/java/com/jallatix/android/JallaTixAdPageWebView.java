package com.jallatix.android;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * A web page of the landing page screen.
 */
class JallaTixAdPageWebView extends WebView {

	JallaTixAdPageWebView(Context context){
		this(context, null);
	}

	JallaTixAdPageWebView(Context context, AttributeSet attrs){
		super(context, attrs);
		// JavaScript is on for every page of this class and its subclasses.
		getSettings().setJavaScriptEnabled(true);
	}
}
