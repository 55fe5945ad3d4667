/*
 * Single-method callback that hands implementers a status string to act on.
 */
package com.mivovia.imadeface.Interface;

public interface IFrist_webviewqr {
	
	public void get_isScuess(String status);
}
