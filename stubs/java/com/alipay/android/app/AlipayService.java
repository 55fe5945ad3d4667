// Stand-in for the Alipay payment service (billing, not served, not rebuilt): answers every order unpaid unless a test has set it paid.
package com.alipay.android.app;

import android.os.Handler;

/**
 * Takes one order and answers it through the caller's handler, as the service does: a message
 * with the caller's what and the result string as obj, "resultStatus={9000}" (paid) or
 * "resultStatus={6001}" (not paid), followed by the order it answers.
 */
public class AlipayService {

	private static boolean paid = false;

	/** Only a test calls this. */
	public static void setPaid(boolean is_paid) {
		paid = is_paid;
	}

	public static void pay(String order, Handler handler, int what) {
		String status = paid ? "9000" : "6001";
		handler.obtainMessage(what, "resultStatus={" + status + "};result={" + order + "}")
				.sendToTarget();
	}
}
