package com.mivovia.imadeface.Interface;

/**
 * Implementers receive a componentPath string; the interface fixes no format for it.
 */
public interface IEdit_pic_gallery {
	
	public void edit_get_earring(String componentPath);
	
}
