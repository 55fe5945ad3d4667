package com.mivovia.imadeface.network;

import android.graphics.Bitmap;

/**
 * One app of more.json: names in three languages, background and text colour parts (decimal
 * strings 0-255), its URL and icon.
 */
public class More_net_data {

	/**
	 * A getter returns null for a language whose name was never set.
	 */
	private String eng, chs, cht;
	/**
	 * Kept as the strings read from more.json; nothing here parses them or checks that they lie in
	 * 0-255.
	 */
	private String bg_r, bg_g, bg_b;
	private String tx_r, tx_g, tx_b;
	private String appUrl;
	/**
	 * Null until setIcon_Bitmap is called; the other fields are likewise null until set.
	 */
	private Bitmap icon_Bitmap;

	public String getEng() {
		return eng;
	}

	public void setEng(String eng) {
		this.eng = eng;
	}

	public String getChs() {
		return chs;
	}

	public void setChs(String chs) {
		this.chs = chs;
	}

	public String getCht() {
		return cht;
	}

	public void setCht(String cht) {
		this.cht = cht;
	}

	public String getBg_r() {
		return bg_r;
	}

	public void setBg_r(String bg_r) {
		this.bg_r = bg_r;
	}

	public String getBg_g() {
		return bg_g;
	}

	public void setBg_g(String bg_g) {
		this.bg_g = bg_g;
	}

	public String getBg_b() {
		return bg_b;
	}

	public void setBg_b(String bg_b) {
		this.bg_b = bg_b;
	}

	public String getTx_r() {
		return tx_r;
	}

	public void setTx_r(String tx_r) {
		this.tx_r = tx_r;
	}

	public String getTx_g() {
		return tx_g;
	}

	public void setTx_g(String tx_g) {
		this.tx_g = tx_g;
	}

	public String getTx_b() {
		return tx_b;
	}

	public void setTx_b(String tx_b) {
		this.tx_b = tx_b;
	}

	public String getAppUrl() {
		return appUrl;
	}

	public void setAppUrl(String appUrl) {
		this.appUrl = appUrl;
	}

	public Bitmap getIcon_Bitmap() {
		return icon_Bitmap;
	}

	public void setIcon_Bitmap(Bitmap icon_Bitmap) {
		this.icon_Bitmap = icon_Bitmap;
	}

}
