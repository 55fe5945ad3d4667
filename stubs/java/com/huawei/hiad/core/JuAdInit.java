// Stand-in for the Huawei JuAd ad SDK's JuAdInit: its set-up and tear-down, which the stand-in needs nothing for.
package com.huawei.hiad.core;

import android.app.Activity;

public class JuAdInit {
	public static void init(Activity activity) {
	}

	public static void destroy() {
	}
}
