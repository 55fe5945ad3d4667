package com.jallatix.android.agg.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 调试用的工具方法
 */
public class AggDebugUtils {

	/**
	 * 当前时间，精确到毫秒，附在实时log后
	 */
	public static String printCurrentTime() {
		// A new format object for each call, since SimpleDateFormat is not thread-safe.
		return new SimpleDateFormat("HH:mm:ss.SSS", Locale.US).format(new Date());
	}
}
