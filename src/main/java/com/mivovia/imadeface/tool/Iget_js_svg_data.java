/*
 * Callback with four notifications: a success flag for the script, a flag plus a file URL for the
 * SVG, a finish signal, and a QR code string.
 */
package com.mivovia.imadeface.tool;

public interface Iget_js_svg_data {
 public void get_js(Boolean is_success);
 public void get_svg(Boolean is_success,String file_url);
 public void get_successfinsh();
 public void get_QR_code(String qr_code);
 
 
  
}
