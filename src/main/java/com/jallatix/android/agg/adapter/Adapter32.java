/*
 * Connects the cn.guomob banner SDK to the Adapter0 request flow, after first initialising
 * cn.aduu's AdManager with the ration's keys. For a full-screen layout, handle() asks the layout
 * to roll over. Otherwise it creates a GuomobAdView from the first key and registers this adapter
 * as its listener. The request timer starts in both cases. onLoadAdOk reports success, while
 * onLoadAdError reports failure and may remove the view.
 */
package com.jallatix.android.agg.adapter;

import android.app.Activity;

import cn.aduu.android.AdManager;
import cn.guomob.android.GuomobAdView;
import cn.guomob.android.OnBannerAdListener;

import com.jallatix.android.agg.bean.AdSageAggRation;
import com.jallatix.android.agg.utils.AdSageAggLog;
import com.jallatix.android.agg.view.AdSageLayout;
import com.jallatix.android.agg.view.AdSageSize;

public class Adapter32 extends Adapter0 implements OnBannerAdListener {
	
	public Adapter32(AdSageLayout adSageLayout, 
							 AdSageAggRation inRation,
							 String token)
	{
		super(adSageLayout,inRation,token);
	}
	
	@Override
	protected void handle() throws Exception {
		
		// The layout and its Activity are used without a null check, so both must still be
		// reachable here.
		AdSageLayout adSageLayout = adLayoutReference.get();
		Activity activity = adSageLayout.getActivityReference().get();
		AdSageSize adSageSize = adSageLayout.getAdSageSize();
		AdManager.init(activity, ration.key,
				ration.key2, 20, 0, 0, 0);
		if (adSageSize == AdSageSize.AdSageSize_FullScreen) {
			adSageLayout.addRollOverTask();
		}else{
			adView = new GuomobAdView(activity, ration.key);
			((GuomobAdView)adView).setOnBannerAdListener(this);
		}
		addRequestTimer();
	}

	@Override
	protected void willDestroy() 
	{

	}

	/**
	 * Auto is refused only at width 800, and sizes without a case, such as 468x60 or full screen,
	 * count as supported. Example: width 540 accepts 480x75 but rejects 640x100, which needs width
	 * 720 at density 2.
	 */
	@Override
	public boolean hasViewSize(AdSageSize viewSizeToLoad) 
	{
		boolean supported = true;
		switch (viewSizeToLoad) {
		case AdSageSize_Auto:
			if (this.adMaxWidth == 800)
			{
				supported = false;
			}else{
				supported = true;
			}
			break;
		case AdSageSize_320X50:
			if (this.density == 1)
			{
				supported = true;
			}else{
				supported = false;
			}
			break;
		case AdSageSize_640X100:
			if (this.adMaxWidth == 720 && this.density == 2)
			{
				supported = true;
			}else{
				supported = false;
			}
			break;
		case AdSageSize_480X75:
			if (this.adMaxWidth == 480||adMaxWidth == 540)
			{
				supported = true;
			}else{
				supported = false;
			}
			break;
		}
		return supported;
	}

	@Override
	public void cancelHandle() {
		// Removal is posted only for non-full-screen layouts, the only ones that create a view.
		AdSageLayout adSageLayout = adLayoutReference.get();
		if (adSageLayout != null) {
			if (adSageLayout.getAdSageSize() != AdSageSize.AdSageSize_FullScreen) {
				adSageLayout.getHandler().post(new AdSageLayout.RemoveViewRunnable(adSageLayout,
						adView));
			}
		}
	}

	/**
	 * The view is removed only when isFirstReceiveOrFail is set and both the layout and the view
	 * exist; the failure is always reported.
	 */
	@Override
	public void onLoadAdError(String str) {
		AdSageAggLog.d("GUOMOB获取失败", "onReceiveFail");
		if (isFirstReceiveOrFail) {
			AdSageLayout adSageLayout = adLayoutReference.get();
			if (adSageLayout != null && adView != null) {
				adSageLayout.getHandler().post(new AdSageLayout.RemoveViewRunnable(adSageLayout,
						adView));
			}
		}
		onAdapterFailedToReceiveAd();
		
	}

	@Override
	public void onLoadAdOk() {
		AdSageAggLog.d("GUOMOB 展示成功", "onReceiveSuccess");
		onAdapterReceiveAd();
	}

	@Override
	public void onNetWorkError() {
	}

}
