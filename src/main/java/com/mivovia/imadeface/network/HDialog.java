/*
 * Callback that receives whether the banner refresh in Get_netpic succeeded.
 */
package com.mivovia.imadeface.network;

public  interface HDialog {
	
	public void show(Boolean is_success);

}
