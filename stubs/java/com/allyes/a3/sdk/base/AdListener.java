// Stand-in for the Allyes ad SDK's base.AdListener: the callbacks its widget.AdView reports to.
package com.allyes.a3.sdk.base;

import com.allyes.a3.sdk.widget.AdView;

public interface AdListener {
	void onClick(String url);

	void onDismissScreen();

	void onReceiveAdStatus(AdView adView, StatusCode status);
}
