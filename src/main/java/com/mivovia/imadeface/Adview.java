package com.mivovia.imadeface;

import android.app.Activity;

import com.google.ads.AdSize;
import com.google.ads.AdView;

public class Adview {
	public static AdView adview = null;
	
	/**
	 * 单例模式获取广告
	 */
	public static AdView getinstance(Activity act){
		// Created from the first Activity passed in, then reused everywhere.
		if(null == adview){
			adview = new AdView(act, AdSize.BANNER, "YOUR_AD_UNIT_ID");
			
		}
		
		return adview;
	}
}
