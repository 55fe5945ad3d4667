/*
 * Single-method callback that hands implementers a photo name as a String.
 */
package com.mivovia.imadeface.Interface;

public interface IGame_get_photoName {

    public void get_photoName(String photoName);

}
