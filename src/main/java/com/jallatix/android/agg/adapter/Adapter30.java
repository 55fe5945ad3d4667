/*
 * Connects the cn.aduu banner SDK to the Adapter0 request flow. handle() initialises AdManager
 * with the ration's two keys. For a full-screen layout it asks the layout to roll over; otherwise
 * it builds an AdView sized from the layout's AdSageSize and posts it to the layout's handler. The
 * SDK callbacks then report back to the base class: onPresentScreen reports success, and
 * onReceiveFail reports failure and may remove the view. hasViewSize decides which sizes this
 * network accepts for the current width and density.
 */
package com.jallatix.android.agg.adapter;

import android.app.Activity;

import cn.aduu.android.AdListener;
import cn.aduu.android.AdManager;
import cn.aduu.android.AdView;
import cn.aduu.android.AdViewSize;

import com.jallatix.android.agg.bean.AdSageAggRation;
import com.jallatix.android.agg.utils.AdSageAggLog;
import com.jallatix.android.agg.view.AdSageLayout;
import com.jallatix.android.agg.view.AdSageSize;

public class Adapter30 extends Adapter0 implements AdListener {
	
	public Adapter30(AdSageLayout adSageLayout, 
							 AdSageAggRation inRation,
							 String token)
	{
		super(adSageLayout,inRation,token);
	}
	
	/**
	 * The layout and its Activity are read through references that are not checked for null here,
	 * so both must still be reachable when this runs.
	 */
	@Override
	protected void handle() throws Exception {
		AdSageLayout adSageLayout = adLayoutReference.get();
		Activity activity = adSageLayout.getActivityReference().get();
		AdSageSize adSageSize = adSageLayout.getAdSageSize();
		AdManager.init(activity, ration.key,
				ration.key2, 20, 0, 0, 0);
		// A full-screen layout gets no banner view; only the roll-over and the request timer below
		// apply.
		if (adSageSize == AdSageSize.AdSageSize_FullScreen) {
			adSageLayout.addRollOverTask();
		}else{
			// This default covers Auto on any width other than 320, 480, 540, 720 or 800.
			AdViewSize adViewSize = AdViewSize.SIZE_320X50;
			switch (adSageSize) {
			case AdSageSize_Auto:
				// For example, adMaxWidth 720 gives 320x50 and adMaxWidth 800 gives 728x90.
				if (adMaxWidth == 320||adMaxWidth == 480||adMaxWidth == 540||adMaxWidth == 720) {
					adViewSize = AdViewSize.SIZE_320X50;
				} else if (adMaxWidth == 800) {
					adViewSize = AdViewSize.SIZE_728X90;
				}
				break;
			case AdSageSize_320X50:
				adViewSize = AdViewSize.SIZE_320X50;
				break;
			// The 640x100 and 480x75 requests are both served with the SDK's 320x50 banner.
			case AdSageSize_640X100:
				adViewSize = AdViewSize.SIZE_320X50;
				break;
			case AdSageSize_480X75:
				adViewSize = AdViewSize.SIZE_320X50;
				break;
			case AdSageSize_468X60:
				adViewSize = AdViewSize.SIZE_468X60;
				break;
			case AdSageSize_728X90:
				adViewSize = AdViewSize.SIZE_728X90;
				break;
			}
			adView = new AdView(activity, null);
			((AdView)adView).setBannerSize(adViewSize);
			((AdView)adView).setAdViewListener(this);
			// The view is added through the layout's handler rather than directly, and it is
			// pushed behind the current view.
			adSageLayout.getHandler().post(new AdSageLayout.ViewAdRunnable(
					adSageLayout, adView,
					AdSageLayout.ViewAdRunnable.PushSubViewType.PushSubViewTypeBehind));
		}
		// Runs on both branches, so a full-screen request is timed as well.
		addRequestTimer();
	}

	@Override
	protected void willDestroy() 
	{

	}

	/**
	 * supported starts as true, so Auto and any size without a case, such as full screen, count as
	 * supported. Example: adMaxWidth 720 with density 2 accepts 640x100 but rejects 320x50, which
	 * needs density 1.
	 */
	@Override
	public boolean hasViewSize(AdSageSize viewSizeToLoad) 
	{
		boolean supported = true;
		switch (viewSizeToLoad) {
		case AdSageSize_Auto:
			supported = true;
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
		case AdSageSize_468X60:
			if (this.density == 1 && this.adMaxWidth == 800)
			{
				supported = true;
			}else{
				supported = false;
			}
			break;
		case AdSageSize_728X90:
			if (this.adMaxWidth == 800)
			{
				supported = true;
			}else{
				supported = false;
			}
			break;
		}
		return supported;
	}

	/**
	 * Removal is skipped for full-screen layouts, which never added a view, and nothing happens
	 * once the layout is gone.
	 */
	public void cancelHandle() {
		AdSageLayout adSageLayout = adLayoutReference.get();
		if (adSageLayout != null) {
			if (adSageLayout.getAdSageSize() != AdSageSize.AdSageSize_FullScreen) {
				adSageLayout.getHandler().post(new AdSageLayout.RemoveViewRunnable(adSageLayout,
						adView));
			}
		}
	}

	@Override
	public void onAdSwitch() {
		AdSageAggLog.i("ADUU广告切换==================", "onAdSwitch");
	}

	@Override
	public void onDismissScreen() {
	}

	/**
	 * Success is reported here, when the ad is presented, rather than in onReceiveSuccess, which
	 * only logs.
	 */
	@Override
	public void onPresentScreen() {
		AdSageAggLog.d("ADUU展示成功", "onReceiveSuccess");
		onAdapterReceiveAd();
	}

	/**
	 * The view is removed only when isFirstReceiveOrFail is set and both the layout and the view
	 * exist; the failure is reported in every case.
	 */
	@Override
	public void onReceiveFail(int arg0) {
		AdSageAggLog.d("ADUU获取失败", "onReceiveFail");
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
	public void onReceiveSuccess() {
		AdSageAggLog.d("ADUU获取成功", "onReceiveSuccess");
	}

}
