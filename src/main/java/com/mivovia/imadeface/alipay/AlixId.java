package com.mivovia.imadeface.alipay;

/**
 * Integer ids; each value must stay distinct from the others.
 */
final public class AlixId {
	/**
	 * Handle alixpay base id.
	 */
	final static public int BASE_ID = 0;

	/**
	 * Handle request fast pay id.
	 */
	final static public int RQF_PAY = 0x01;

	/**
	 * Handle request fast install alipay.
	 */
	final static public int RQF_INSTALL_CHECK = 0x02;

}
