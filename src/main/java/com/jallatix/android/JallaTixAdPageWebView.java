package com.jallatix.android;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.webkit.WebView;

/**
 * A web page of the landing page screen; the back key goes back in its history first.
 */
class JallaTixAdPageWebView extends WebView {

	JallaTixAdPageWebView(Context context){
		this(context, null);
	}

	JallaTixAdPageWebView(Context context, AttributeSet attrs){
		super(context, attrs);
		getSettings().setJavaScriptEnabled(true);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		if(keyCode==KeyEvent.KEYCODE_BACK && canGoBack()){
			goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
