/*
 * Single-method callback with no arguments or result; implementers define the reaction.
 */
package com.mivovia.imadeface.Interface;

public interface ISensor_click {

    public void finsh_randomMotionSVG();

}
