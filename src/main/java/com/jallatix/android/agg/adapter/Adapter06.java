/*
 * Connects another ad SDK to the aggregation layout for banner and full-screen ads. handle() first
 * passes the screen resolution to the SDK. It then either configures and starts the SDK engine's
 * full-screen ad, or sizes and starts a banner view, with this object as listener in each case,
 * and then starts the request timer. Received ads go to the base class success hooks, and a
 * full-screen ad is shown from its receive callback. A banner click and the start of the
 * full-screen landing page both count as clicks and share mIsBeClicked, so the track is sent once.
 */
package com.jallatix.android.agg.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.Display;

import com.adchina.android.ads.AdBannerListener;
import com.adchina.android.ads.AdEngine;
import com.adchina.android.ads.AdFsListener;
import com.adchina.android.ads.AdManager;
import com.adchina.android.ads.views.AdView;
import com.jallatix.android.agg.bean.AdSageAggRation;
import com.jallatix.android.agg.utils.AdSageAggLog;
import com.jallatix.android.agg.view.AdSageLayout;
import com.jallatix.android.agg.view.AdSageSize;

public class Adapter06 extends Adapter0  implements AdBannerListener, AdFsListener{

	private int adWidth;
	private int adHeight;
	public Adapter06(AdSageLayout adSageLayout, AdSageAggRation ration,
			String token) {
		super(adSageLayout, ration, token);
	}

	@Override
	public void handle() throws Exception {
		AdSageLayout adSageLayout = adLayoutReference.get();
		Activity activity = adSageLayout.getActivityReference().get();
		AdSageSize adSageSize = adSageLayout.getAdSageSize();
	

		
		// The resolution string is width, "x", height; for example, a 480 by 800 display gives
		// "480x800". It is set before the branch, so it applies on both paths.
		Display display = activity.getWindowManager().getDefaultDisplay();
		int screenWidth = display.getWidth();
		int screenHeight = display.getHeight();
		String screenResolution = new StringBuilder(
		String.valueOf(screenWidth))
		.append("x").append(screenHeight)
		.toString();
		AdManager.setResolution(screenResolution); 	
		
		if (adSageLayout.getAdSageSize() == AdSageSize.AdSageSize_FullScreen) {
			
			AdManager.setFullScreenAdspaceId(ration.key);
			
			AdManager.setAdWindowBackgroundColor(0x666666);
			AdManager.setAdWindowBackgroundOpacity(0xaa);
			AdManager.setFullScreenTimerTextColor(Color.WHITE);
			final AdEngine instance = AdEngine.initAdEngine( activity);
			instance.setAdFsListener(this);
			// The engine is only started here. The ad is shown later in onReceiveFullScreenAd,
			// which fetches the engine again through AdEngine.getAdEngine().
			instance.startFullScreenAd(false);
			
			
		} else {
			AdManager.setRefershinterval(-1);

			// Auto picks a size by adMaxWidth: 320 to 479 gives 320x50, 480 to 639 gives 480x75,
			// and 640 or more gives 640x100; for example, 540 gives 480x75. Narrower widths and
			// unlisted sizes leave the earlier field values, which are 0 before any assignment.
			switch (adSageSize) {
			case AdSageSize_Auto:
				if (adMaxWidth >= 320 && adMaxWidth < 480) {
					adWidth = 320;
					adHeight = 50;
				} else if (adMaxWidth >= 480 && adMaxWidth < 640) {
					adWidth = 480;
					adHeight = 75;
				} else if (adMaxWidth >= 640) {
					adWidth = 640;
					adHeight = 100;
				}
				break;
			case AdSageSize_320X50:
				adWidth = 320;
				adHeight = 50;
				break;
			case AdSageSize_480X75:
				adWidth = 480;
				adHeight = 75;
				break;
			case AdSageSize_640X100:
				adWidth = 640;
				adHeight = 100;
				break;
			}
			adView = new AdView(activity, ration.key, 
					true, true);
			((AdView)adView).setaHeight(adHeight);
			((AdView)adView).setaWidth(adWidth);
			((AdView)adView).setAdBannerListener(this);
			((AdView) adView).start();
			
		}
		
		addRequestTimer();
	}


	
	@Override
	public void onReceiveAd(AdView adView) {
		AdSageAggLog.d("AdChina获取成功 @[onReceiveAd]");
		super.onAdapterReceiveAd();
		notifyOnReceiveAd();

		
	}

	@Override
	public void onFailedToReceiveAd(AdView arg0) {
		AdSageAggLog.d("AdChina获取失败 @[onFailedToReceiveAd]");
		super.onAdapterFailedToReceiveAd();

		final AdSageLayout mAdSageLayout = adLayoutReference.get();
		if (mAdSageLayout != null) {
			// A full-screen layout has no banner to remove, so the method returns after the base
			// hook. Otherwise the removal is posted to the layout's handler instead of being done
			// in place.
			if (mAdSageLayout.getAdSageSize() == AdSageSize.AdSageSize_FullScreen) {
				return;
			}
			mAdSageLayout
					.getHandler()
					.post(
							new AdSageLayout.RemoveViewRunnable(
									mAdSageLayout,
									adView));
		}
		
	}

	@Override
	public void onFailedToRefreshAd(AdView adView) {
	}

	@Override
	public void onRefreshAd(AdView adView) {
		
	}

	@Override
	public void onDisplayFullScreenAd() {
		
	}

	@Override
	public void onEndFullScreenLandpage() {
		
		
	}

	@Override
	public void onFailedToReceiveFullScreenAd() {
		
	}

	@Override
	public void onReceiveFullScreenAd() {
		super.onAdapterReceiveFullScreenAd();
		// Shows the ad through the engine started in handle(), after the base class has been told
		// of success.
		AdEngine.getAdEngine().showFullScreenAd((Integer)null);

	}

	@Override
	public void onStartFullScreenLandPage() {
		AdSageLayout mAdSageLayout = adLayoutReference.get();
		
		if (mAdSageLayout == null) {
			return;
		}
		Activity activity = mAdSageLayout.getActivityReference().get();
		if (activity != null) {
			// Whichever of this callback and onClickBanner comes first sends the single track.
			if (!mIsBeClicked) {
				AdSageAggLog.d("广告被点击：在Adapter中处理","onClick");
				super.trackOnClickAd();
				mIsBeClicked = true;
			}else{
				AdSageAggLog.d("广告被点击：在Adapter中处理：去重，不发送track","onClick");
			}
		
		}
		
	}
	
	@Override
	public boolean OnRecvSms(AdView adView, String text) {
		return false;
	}

	@Override
	public void onClickBanner(AdView mAdView) {
		AdSageAggLog.d("华为广告被点击..","onAdClicked");
		AdSageLayout mAdSageLayout = adLayoutReference.get();
		if (mAdSageLayout == null) {
			return;
		}
		Activity activity = mAdSageLayout.getActivityReference().get();
		if (activity != null) {
			if (!mIsBeClicked) {
				AdSageAggLog.d("广告被点击：发送track;@juda接口","");
				super.trackOnClickAd();
				mIsBeClicked = true;
			}else{
				AdSageAggLog.d("广告被点击：去重，不发送track;@Juda接口","onJallaTixAdViewClick");
			}
		}
	}
	
	@Override
	public boolean hasViewSize(AdSageSize adSageSizeType) {
		// 640X100 and 480X75 are refused when adMaxWidth is 540, 320 or 480 and offered at any
		// other width, such as 720. Sizes with no case return false.
		boolean res = false;
		
		switch (adSageSizeType) {
		case AdSageSize_Auto:
			res = true;
			break;
		case AdSageSize_FullScreen:
			res = true;
			break;
		case AdSageSize_320X50:
			res = true;
			break;
		case AdSageSize_640X100:
			if (adMaxWidth == 540 ) {
				res = false;
			}else if(adMaxWidth == 320 ){
				res = false;
			}else if(adMaxWidth == 480 ){
				res = false;
			}else{
				res = true;
			}
			break;
		case AdSageSize_480X75:

			if (adMaxWidth == 540 ) {
				res = false;
			}else if(adMaxWidth == 320 ){
				res = false;
			}else if(adMaxWidth == 480 ){
				res = false;
			}else{
				res = true;
			}
			break;
		}
		return res;
	}

	@Override
	protected void willDestroy() {

	}

}
