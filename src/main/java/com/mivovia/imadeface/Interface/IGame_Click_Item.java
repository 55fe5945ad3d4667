/*
 * Callback taking an int position; GridView_adapter calls it when a game cell's touch is released.
 */
package com.mivovia.imadeface.Interface;

public interface IGame_Click_Item {
	
    public void Item_Click(int postion);

}
