// Stand-in for the Fractalist ad SDK's FtadSdk: keeps the status listeners every banner reports to.
package com.fractalist.sdk.ad;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class FtadSdk {
	private static final List<FtadStatusListener> listeners = new ArrayList<FtadStatusListener>();

	public static void initSdkConfig(Activity activity) {
	}

	public static void addFtadStatusListener(FtadStatusListener listener) {
		listeners.add(listener);
	}

	public static void removeFtadStatusListener(FtadStatusListener listener) {
		listeners.remove(listener);
	}

	// A copy, so a listener may remove itself while it is told.
	public static List<FtadStatusListener> getFtadStatusListeners() {
		return new ArrayList<FtadStatusListener>(listeners);
	}
}
