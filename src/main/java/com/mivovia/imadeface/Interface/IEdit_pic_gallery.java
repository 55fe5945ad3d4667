package com.mivovia.imadeface.Interface;

/**
 * Implementers receive an earring_side string; the interface fixes no format for it.
 */
public interface IEdit_pic_gallery {
	
	public void edit_get_earring(String earring_side);
	
}
