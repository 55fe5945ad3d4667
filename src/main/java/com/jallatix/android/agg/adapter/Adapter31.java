/*
 * Connects the WQ banner SDK to the Adapter0 request flow. For a full-screen layout, handle() only
 * asks the layout to roll over. Otherwise it builds a WQAdView with pixel layout params chosen
 * from the layout's AdSageSize, initialises it with the ration's two keys and posts it to the
 * layout's handler; both paths then start the request timer. When an ad is received, the callbacks
 * turn off refreshing, and success is reported only when the ad is shown. Failures may remove the
 * view, and the first click sends a track.
 */
package com.jallatix.android.agg.adapter;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.jallatix.android.agg.bean.AdSageAggRation;
import com.jallatix.android.agg.utils.AdSageAggLog;
import com.jallatix.android.agg.view.AdSageLayout;
import com.jallatix.android.agg.view.AdSageSize;
import com.wqmobile.sdk.WQAdEventListener;
import com.wqmobile.sdk.WQAdView;

public class Adapter31 extends Adapter0 implements WQAdEventListener {

	private boolean isFirstShowAd = true;
	private String TAG = "TA_Time";
	
	
	public Adapter31(AdSageLayout adSageLayout, 
							 AdSageAggRation inRation,
							 String token)
	{
		super(adSageLayout,inRation,token);
		
	}
	
	@Override
	protected void handle() throws Exception {
		AdSageLayout adSageLayout = adLayoutReference.get();
		Activity activity = adSageLayout.getActivityReference().get();
		AdSageSize adSageSize = adSageLayout.getAdSageSize();
		if (adSageSize == AdSageSize.AdSageSize_FullScreen) {
			adSageLayout.addRollOverTask();
		}
		else {
			// w and h stay 0 for any unmatched case, such as Auto on an unlisted width or a 468x60
			// request, which gives 0 by 0 layout params.
			RelativeLayout.LayoutParams params = null;
			int w = 0;
			int h = 0;
			
			switch (adSageSize) {
			// Auto sizes the banner from the layout's maximum width; widths 720 and 800 both get
			// 640x100.
			case AdSageSize_Auto:
				if (adMaxWidth == 320) {
					w = 320;
					h = 50;
				}
				if (adMaxWidth == 480) {
					w = 480;
					h = 75;
				}
				if (adMaxWidth == 540) {
					w = 540;
					h = 84;
				}
				if (adMaxWidth == 720 || adMaxWidth == 800) {
					w = 640;
					h = 100;
				}
				break;
			case AdSageSize_320X50:
				w = 320;
				h = 50;
				break;
			case AdSageSize_640X100:
				w = 640;
				h = 100;
				break;
			case AdSageSize_480X75:
				w = 480;
				h = 75;
				break;
			case AdSageSize_540X84:
				w = 540;
				h = 84;
				break;	
			}
			adView = new WQAdView(activity);
			params = new RelativeLayout.LayoutParams(w,h);
			((WQAdView)adView).setAdPlatform("YOUR_PLATFORM_ID", "P-2.2.1");
			((WQAdView)adView).init(ration.key, ration.key2);
			((WQAdView)adView).setAdEventListener(this);
			// The pixel params are set before the post, so the layout receives the view already
			// sized.
			adView.setLayoutParams(params);
			
			adSageLayout.getHandler().post(new AdSageLayout.ViewAdRunnable(
					adSageLayout, adView,
					AdSageLayout.ViewAdRunnable.PushSubViewType.PushSubViewTypeBehind));
		}
		
		addRequestTimer();
	}

	@Override
	protected void willDestroy() 
	{

	}

	/**
	 * Auto is supported only for the five widths that handle() sizes. Sizes without a case,
	 * including full screen, stay supported. Example: adMaxWidth 800 accepts 640x100, 480x75 and
	 * 540x84, and it accepts 320x50 only at density 1.
	 */
	@Override
	public boolean hasViewSize(AdSageSize viewSizeToLoad) 
	{
		boolean supported = true;
		switch (viewSizeToLoad) {
		case AdSageSize_Auto:
			if (this.adMaxWidth == 320||this.adMaxWidth == 480||this.adMaxWidth == 540||this.adMaxWidth == 720||
					this.adMaxWidth == 800)
			{
				supported = true;
			}
			else{
				supported = false;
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
			if (this.adMaxWidth == 720 || this.adMaxWidth == 800)
			{
				supported = true;
			}else{
				supported = false;
			}
			break;
		case AdSageSize_480X75:
			if (this.adMaxWidth == 480||adMaxWidth == 540||adMaxWidth == 800)
			{
				supported = true;
			}else{
				supported = false;
			}
			break;
		case AdSageSize_540X84:
			if (this.adMaxWidth == 540||adMaxWidth == 800)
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
	 * Removal is posted only for non-full-screen layouts, since only those added a view.
	 */
	@Override
	public void cancelHandle() {
		AdSageLayout adSageLayout = adLayoutReference.get();
		if (adSageLayout != null) {
			if (adSageLayout.getAdSageSize() != AdSageSize.AdSageSize_FullScreen) {
				adSageLayout.getHandler().post(new AdSageLayout.RemoveViewRunnable(adSageLayout,adView));
			}
		}
	}

	/**
	 * A track is sent only while the layout and its Activity are still reachable. mIsBeClicked is
	 * set after the first track and is not reset here, so later clicks on this adapter are only
	 * logged.
	 */
	@Override
	public void onWQAdClick(WQAdView arg0) {
		AdSageAggLog.d("华为广告被点击..","onAdClicked");
		AdSageLayout adSageLayout = adLayoutReference.get();
		if (adSageLayout != null) {
			Activity activity = adSageLayout.getActivityReference().get();
			if (activity != null) {
				// Only the first click is tracked
				if (!mIsBeClicked) {
					AdSageAggLog.d("广告被点击：发送track;@maple接口","");					
					trackOnClickAd();
					mIsBeClicked = true;
				}
				else {
					AdSageAggLog.d("广告被点击：去重，不发送track;@Maple接口", "onJallaTixAdViewClick");
				}
			}
		}
	}

	@Override
	public void onWQAdDismiss(WQAdView arg0) {
	}

	/**
	 * The view is removed only when isFirstReceiveOrFail is set and both the layout and the view
	 * exist; the failure is always reported.
	 */
	@Override
	public void onWQAdFailed(WQAdView arg0) {
		AdSageAggLog.d("WQ获取失败", "onReceiveFail");
		if (isFirstReceiveOrFail) {
			AdSageLayout adSageLayout = adLayoutReference.get();
			if (adSageLayout != null && adView != null) {
				adSageLayout.getHandler().post(new AdSageLayout.RemoveViewRunnable(adSageLayout,
						adView));
			}
		}
		onAdapterFailedToReceiveAd();
	}

	/**
	 * Receiving an ad only turns off refreshing on the view; success is reported later, in
	 * onWQAdView.
	 */
	@Override
	public void onWQAdReceived(WQAdView arg0) {
		AdSageAggLog.d("WQ获取成功", "onReceiveSuccess");
		if (adView != null) {
			((WQAdView)adView).setRefreshable(false);
		}
	}

	/**
	 * The layout's current animation plays on the view when both exist, and success is reported to
	 * the base class either way.
	 */
	@Override
	public void onWQAdView(WQAdView arg0) {
		AdSageLayout adSageLayout = adLayoutReference.get();
		if (adView != null && adSageLayout != null) {
			adView.startAnimation(adSageLayout.getCurrentAnimation());
			AdSageAggLog.d("WQ展示成功", "onReceiveSuccess");
		}
		onAdapterReceiveAd();
	}

}
