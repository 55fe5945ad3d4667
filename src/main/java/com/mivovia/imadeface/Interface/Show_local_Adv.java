/*
 * Single-method callback with no arguments; implementers supply the action run when it is invoked.
 */
package com.mivovia.imadeface.Interface;

public interface Show_local_Adv {

    public void show_local();

}
