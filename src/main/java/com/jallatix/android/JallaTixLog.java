package com.jallatix.android;

import android.util.Log;

final class JallaTixLog {
	static void d(Class<?> clazz, String msg){
		// One tag for the whole SDK, with the class name before each message.
		Log.d("JallaTix", clazz.getSimpleName()+": "+msg);
	}
}
