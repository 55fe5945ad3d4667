// Stand-in for the Baidu mobads SDK's AdView: the banner an AdService puts in its container, showing "Baidu".
package com.baidu.mobads;

import android.app.Activity;
import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class AdView extends RelativeLayout {
	static String appSid;

	AdView(Context context) {
		super(context);
		setClickable(true);
		TextView name = new TextView(context);
		name.setText("Baidu");
		addView(name);
	}

	public static void setAppSid(Activity activity, String sid) {
		appSid = sid;
	}

	public static void setAppSec(Activity activity, String sec) {
	}
}
