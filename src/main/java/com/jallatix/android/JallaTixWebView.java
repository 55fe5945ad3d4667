/*
 * Creates a WebView with normal render priority, JavaScript enabled, plugins switched on where
 * available and a 100 percent initial scale.
 */
package com.jallatix.android;

import android.content.Context;
import android.webkit.WebSettings;
import android.webkit.WebView;

class JallaTixWebView extends WebView {

	JallaTixWebView(Context context) {
		super(context);
		getSettings().setRenderPriority(WebSettings.RenderPriority.NORMAL);
		getSettings().setJavaScriptEnabled(true);
		// Catching NoClassDefFoundError lets construction finish when PluginState cannot be
		// loaded.
		try{
			getSettings().setPluginState(WebSettings.PluginState.ON);
		}catch(NoClassDefFoundError e){
			e.printStackTrace();
		}
		setInitialScale(100);
	}

}
