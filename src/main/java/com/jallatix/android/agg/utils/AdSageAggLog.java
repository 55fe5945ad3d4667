package com.jallatix.android.agg.utils;

import android.util.Log;

public class AdSageAggLog {
	private static final String APPF_LOG_TAG = "ADF";
	private static final String AGG_LOG = "AGG";
	/**
	 * Every check below compares against levels 1 to 4. With 7, all of them fail and nothing is
	 * logged. Setting 1 enables every level, and 4 enables only error and outLog.
	 */
	private static int LOG_LEVEL_CUR = 7;
	
	private static final int ADSAGE_LOG_LEVEL_D = 1;
	private static final int ADSAGE_LOG_LEVEL_I = 2;
	private static final int ADSAGE_LOG_LEVEL_W = 3;
	private static final int ADSAGE_LOG_LEVEL_E = 4;
	
	/**
	 * 输出实时的log信息, 并打印当前时间
	 * @param pLog
	 */
	public static void outLog(String pLog) {
		// Gated by the error threshold but written at info level under the AGG tag, with a time
		// string appended.
		if(LOG_LEVEL_CUR <= ADSAGE_LOG_LEVEL_E) {
			Log.i(AGG_LOG, pLog + " " + AggDebugUtils.printCurrentTime());
		}
	}
	
	/**
	 * Log.d()
	 * @param msg
	 */
	public static void d(String msg) {
		// Debug output is written only when the current level is 1.
		if (LOG_LEVEL_CUR <= ADSAGE_LOG_LEVEL_D)
			Log.d(APPF_LOG_TAG, msg);
	}
	/**
	 * Log.d()
	 * @param msg
	 * @param methodName
	 */
	public static void d(String msg, String methodName) {
		if (LOG_LEVEL_CUR <= ADSAGE_LOG_LEVEL_D)
			Log.d(APPF_LOG_TAG, buildMsg(msg, methodName));
	}
	/**
	 * Log.d()
	 * @param msg
	 * @param clanzz, use classzz.getSimpleName()
	 * @param methodName
	 */
	public static void d(String msg, String clanzz, String methodName) {
		if(LOG_LEVEL_CUR <= ADSAGE_LOG_LEVEL_D)
			Log.d(APPF_LOG_TAG, buildMsg(msg, clanzz, methodName));
	}
	
	/**
	 * Log.i()
	 * @param msg
	 */
	public static void i(String msg) {
		if(LOG_LEVEL_CUR <= ADSAGE_LOG_LEVEL_I)
			Log.i(APPF_LOG_TAG, msg);
	}
	/**
	 * Log.i()
	 * @param msg
	 * @param methodName
	 */
	public static void i(String msg, String methodName) {
		if(LOG_LEVEL_CUR <= ADSAGE_LOG_LEVEL_I)
			Log.i(APPF_LOG_TAG, buildMsg(msg, methodName));
	}
	
	/**
	 * Log.i()
	 * @param msg
	 * @param methodName
	 */
	public static <T>void s(T msg,T methodName) {
		if(LOG_LEVEL_CUR <= ADSAGE_LOG_LEVEL_I)
			Log.i(APPF_LOG_TAG, buildMsgT(msg, methodName));
	}
	/**
	 * Log.i()
	 * @param msg
	 * @param clanzz, use classzz.getSimpleName()
	 * @param methodName
	 */
	public static void i(String msg, String clanzz, String methodName) {
		if(LOG_LEVEL_CUR <= ADSAGE_LOG_LEVEL_I)
			Log.i(APPF_LOG_TAG, buildMsg(msg, clanzz, methodName));
	}
	
	/**
	 * Log.w()
	 * @param msg
	 */
	public static void w(String msg) {
		if(LOG_LEVEL_CUR <= ADSAGE_LOG_LEVEL_W)
			Log.w(APPF_LOG_TAG, msg);
	}
	/**
	 * Log.w()
	 * @param msg
	 * @param methodName
	 */
	public static void w(String msg, String methodName) {
		if(LOG_LEVEL_CUR <= ADSAGE_LOG_LEVEL_W)
			Log.w(APPF_LOG_TAG, buildMsg(msg, methodName));
	}
	/**
	 * Log.w()
	 * @param msg
	 * @param clanzz, use classzz.getSimpleName()
	 * @param methodName
	 */
	public static void w(String msg, String clanzz, String methodName) {
		if(LOG_LEVEL_CUR <= ADSAGE_LOG_LEVEL_W)
			Log.w(APPF_LOG_TAG, buildMsg(msg, clanzz, methodName));
	}
	
	/**
	 * Log.e()
	 * @param msg
	 */
	public static void e(String msg) {
		if(LOG_LEVEL_CUR <= ADSAGE_LOG_LEVEL_E) {
			Log.e(APPF_LOG_TAG, msg);
		}
	}
	/**
	 * Log.e()
	 * @param msg
	 * @param methodName
	 */
	public static void e(String msg, String methodName) {
		if(LOG_LEVEL_CUR <= ADSAGE_LOG_LEVEL_E) {
			Log.e(APPF_LOG_TAG, buildMsg(msg, methodName));
		}
	}
	/**
	 * Log.e()
	 * @param msg
	 * @param clanzz, use classzz.getSimpleName()
	 * @param methodName
	 */
	public static void e(String msg, String clanzz, String methodName) {
		if(LOG_LEVEL_CUR <= ADSAGE_LOG_LEVEL_E) {
			Log.e(APPF_LOG_TAG, buildMsg(msg, clanzz, methodName));
		}
	}
	
	private static String buildMsg(String msg, String methodName) {
		StringBuilder sb = new StringBuilder();
	    sb.append(msg);
	    sb.append("; @");
	    sb.append(methodName);

	    return sb.toString();
	}
	
	private static String buildMsg(String msg, String clanzz, String methodName) {
		StringBuilder sb = new StringBuilder();
	    sb.append(msg);
	    sb.append("; @");
	    sb.append(clanzz);
	    sb.append(" @");
	    sb.append(methodName);

	    return sb.toString();
	}
	/**
	 * Both values go through string concatenation, so nulls print as "null".
	 */
	private static <T>String buildMsgT(T msg, T methodName) {
	    return (msg + "; @" + methodName)	    ;
	}
}
