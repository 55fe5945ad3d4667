// Stand-in for the Fractalist ad SDK's FractalistSdk: its set-up and release, which the stand-in needs nothing for.
package com.fractalist.sdk;

import android.app.Activity;

public class FractalistSdk {
	public static void initSdkConfig(Activity activity, boolean debug) {
	}

	public static void releaseSdkConfig(Activity activity) {
	}
}
