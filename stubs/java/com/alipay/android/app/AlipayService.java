// Stand-in for the Alipay payment service (billing, not served, not rebuilt): answers every order unpaid unless a test has set it paid.
package com.alipay.android.app;

import android.os.Handler;

/**
 * Takes one order and answers it through the caller's handler: a message with the caller's what
 * and, as obj, whether the order was paid.
 */
public class AlipayService {

	private static boolean paid = false;

	/** Only a test calls this. */
	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	public static void pay(String order, Handler handler, int what) {
		handler.obtainMessage(what, Boolean.valueOf(paid)).sendToTarget();
	}
}
