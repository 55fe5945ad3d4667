package com.mivovia.imadeface;

import android.app.Activity;

import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.lang.ref.WeakReference;

public class Adview {
	public static WeakReference<AdView> adview = null;
	
	/**
	 * 单例模式获取广告
	 */
	public static AdView getinstance(Activity act){
		// Created from the Activity passed in, then reused while that view is still in use. It is
		// held weakly so that it doesn't keep its Activity alive.
		AdView view = null == adview ? null : adview.get();
		if(null == view){
			view = new AdView(act, AdSize.BANNER, "YOUR_AD_UNIT_ID");
			adview = new WeakReference<AdView>(view);
		}
		
		return view;
	}
}
