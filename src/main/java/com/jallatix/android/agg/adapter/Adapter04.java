/*
 * Connects an ad SDK to the aggregation layout for banner and full-screen ads. handle() reads the
 * layout's requested size and either builds an interstitial that requests at once, or builds a
 * banner view whose size code comes from that size and the inherited adMaxWidth. Both paths
 * register this object as the SDK listener and then start the inherited request timer. SDK
 * callbacks feed the base class's receive and failure hooks, using the banner or full-screen
 * variant as fits. Click callbacks send one click track, guarded by the shared mIsBeClicked flag.
 */
package com.jallatix.android.agg.adapter;

import android.app.Activity;

import cn.smartmad.ads.android.SMAdBannerListener;
import cn.smartmad.ads.android.SMAdBannerView;
import cn.smartmad.ads.android.SMAdInterstitial;
import cn.smartmad.ads.android.SMAdInterstitialListener;
import cn.smartmad.ads.android.SMAdManager;
import cn.smartmad.ads.android.SMRequestEventCode;

import com.jallatix.android.agg.bean.AdSageAggRation;
import com.jallatix.android.agg.utils.AdSageAggLog;
import com.jallatix.android.agg.view.AdSageLayout;
import com.jallatix.android.agg.view.AdSageSize;

public class Adapter04 extends Adapter0 implements SMAdBannerListener , SMAdInterstitialListener {

/**
 * Set only on the full-screen path of handle(); onReceiveAd shows it only when it is non-null.
 */
SMAdInterstitial mSMAdInterstitial=null;
	
	public Adapter04(AdSageLayout adSageLayout, AdSageAggRation ration,
			String token) {
		super(adSageLayout, ration, token);
	}

	@Override
	public void handle() {
		AdSageLayout adSageLayout = adLayoutReference.get();
		Activity activity = adSageLayout.getActivityReference().get();

		AdSageSize mAdSageSize = adSageLayout.getAdSageSize();
	
		
		// The application id comes from ration.key, while both the interstitial and the banner are
		// created with ration.key2.
		SMAdManager.setApplicationId(activity, ration.key);
		// A testMode of 1 turns debug mode off and any other value turns it on. The banner path
		// sets the same value again before it makes the banner.
		SMAdManager.setDebuMode(ration.testMode==1?false:true);
		
		SMAdInterstitial.setAnimationType(1);
		
		AdSageAggLog.i("smartMad的AppID：" + ration.key + " @[handle]");
		AdSageAggLog.i("smartMad的AppID2：" + ration.key2 + " @[handle]");
		
		if (mAdSageSize == AdSageSize.AdSageSize_FullScreen) {
			mSMAdInterstitial = new SMAdInterstitial(activity, ration.key2);
			mSMAdInterstitial.setSMAdInterstitialListener(this);
			mSMAdInterstitial.requestAd();
			
		}else{
		
		int adSize = 0;
		// For AdSageSize_Auto, an adMaxWidth of exactly 800 picks the same code as 728X90, and any
		// other width falls back to 0, the 320x50 code. Sizes with no case also keep 0.
		switch (mAdSageSize) {
		case AdSageSize_Auto:
			if (adMaxWidth == 800) {
				adSize = 9;
			} else {
				adSize = 0;
			}
			break;
		case AdSageSize_320X50:
			adSize = 0;// 320x50
			break;
		case AdSageSize_640X100:
			adSize = 0;
			break;
		case AdSageSize_728X90:
			adSize = 9;
			break;
		case AdSageSize_468X60:
			adSize = 8;
			break;
		case AdSageSize_300X250:
			adSize = 7;
			break;
		}
		
		boolean isDebugMode = ration.testMode == 1 ? false : true;
		
		// Detaches a banner left from an earlier handle() call if it is still a child of this
		// layout, before adView is replaced.
		if ((adView!=null)&&(adSageLayout!=null)&&(adView.getParent() == adSageLayout)){
			adSageLayout.removeView(adView);
		}
		
		SMAdManager.setDebuMode(isDebugMode);
		SMAdManager.setAdRefreshInterval(1);
		adView = new SMAdBannerView(activity, ration.key2, adSize);
		((SMAdBannerView)adView).setSMAdBannerListener(this);
		
		
		}
		
		// Both paths reach this point, so the request timer starts for interstitials and banners
		// alike.
		addRequestTimer();
		
	}
	
	
	
	@Override
	public boolean hasViewSize(AdSageSize adSageSizeType) {
		// Auto and FullScreen are always offered, while the fixed sizes depend on exact adMaxWidth
		// values. For example, at 720 the sizes 300X250, 468X60 and 640X100 return true, but
		// 320X50 and 728X90 return false. Sizes with no case return false.
		boolean res = false;
		switch (adSageSizeType) {
		case AdSageSize_Auto:
			res = true;
			break;
		case AdSageSize_FullScreen:
			res = true;
			break;
		case AdSageSize_320X50:
			if (adMaxWidth == 320) {
				res = true;
			} else {
				res = false;
			}
			break;
		case AdSageSize_300X250:
			if (adMaxWidth == 720 || adMaxWidth == 800) {
				res = true;
			} else {
				res = false;
			}
			break;
		case AdSageSize_728X90:
			if (adMaxWidth == 800) {
				res = true;
			} else
				res = false;
			break;
		case AdSageSize_468X60:
			if (adMaxWidth == 320) {
				res = false;
			} else
				res = true;
			break;
		case AdSageSize_640X100:
			if (adMaxWidth == 720) {
				res = true;
			} else
				res = false;
			break;
		}

		return res;
	}

	@Override
	protected void willDestroy() {
		((SMAdBannerView)adView).setSMAdBannerListener(null);
	}

	@Override
	public void onAppResumeFromAd(SMAdBannerView arg0) {
		
	}

	
	@Override
	public void onAppSuspendForAd(SMAdBannerView arg0) {
		
	}

	
	@Override
	public void onAttachedToScreen(SMAdBannerView arg0,
			SMRequestEventCode arg1) {
		
	}

	
	@Override
	public void onClickedAd() {
		AdSageAggLog.i("Adapter04","亿动广告点击");
		AdSageLayout mAdSageLayout = adLayoutReference.get();
		if (mAdSageLayout == null) {
			return;
		}
		Activity activity = mAdSageLayout.getActivityReference().get();
		if (activity != null) {
			// Only the first click while mIsBeClicked is false sends a track; later clicks are
			// logged and skipped. The flag is shared with the interstitial's onClickAd.
			if (!mIsBeClicked) {
				AdSageAggLog.d("广告被点击：在米迪Adapter中处理","onClick");
				super.trackOnClickAd();
				mIsBeClicked = true;
			}else{
				AdSageAggLog.d("广告被点击：在米迪Adapter中处理：去重，不发送track","onClick");
			}
		}
	}

	
	@Override
	public void onClosedAdExpand(SMAdBannerView arg0) {
		
	}

	
	@Override
	public void onDetachedFromScreen(SMAdBannerView arg0) {
		
	}

	
	@Override
	public void onExpandedAd(SMAdBannerView arg0) {
		
	}

	
	@Override
	public void onFailedToReceiveAd(SMAdBannerView view,
			SMRequestEventCode code) {
		AdSageAggLog.i("Adapter04","亿动广告获取失败...");
		// Reports the failure first, then detaches the banner if it is still a child of the
		// layout. A missing layout skips the removal.
		super.onAdapterFailedToReceiveAd();
		final AdSageLayout mAdSageLayout = adLayoutReference.get();

		{
			if ((adView!=null)&&(mAdSageLayout!=null)&&(adView.getParent() == mAdSageLayout)){
				mAdSageLayout.removeView(adView);
			}
		}
	}

	
	@Override
	public void onLeaveApplication(SMAdBannerView arg0) {
		
	}

	
	@Override
	public void onReceivedAd(SMAdBannerView arg0) {
		AdSageAggLog.d("SmartMad获取成功 @亿动广告获取成功 ");
		super.onAdapterReceiveAd();
	}

	@Override
	public void onAttachedToScreen(SMAdInterstitial arg0) {
		
	}

	@Override
	public void onClickAd() {
		AdSageAggLog.i("Adapter04","亿动全屏广告点击");
		AdSageLayout mAdSageLayout = adLayoutReference.get();
		if (mAdSageLayout == null) {
			return;
		}
		Activity activity = mAdSageLayout.getActivityReference().get();
		if (activity != null) {
			if (!mIsBeClicked) {
				AdSageAggLog.d("（米迪Miidi）广告被点击：在米迪Adapter中处理","onClick");
				super.trackOnClickAd();
				mIsBeClicked = true;
			}else{
				AdSageAggLog.d("（米迪Miidi）广告被点击：在米迪Adapter中处理：去重，不发送track","onClick");
			}
		}
	}

	@Override
	public void onDetachedFromScreen(SMAdInterstitial arg0) {
		
	}

	@Override
	public void onFailedToReceiveAd(SMAdInterstitial interstitial,
			SMRequestEventCode code) {
		AdSageAggLog.i("Adapter04","亿动全屏广告获取失败"+code);
		// The interstitial failure uses the full-screen failure hook, and there is no view to
		// remove.
		super.onAdapterFailedToReceiveFullScreenAd();
		
	}

	@Override
	public void onLeaveApplication(SMAdInterstitial arg0) {
		
	}

	@Override
	public void onReceiveAd(SMAdInterstitial arg0) {
		if (mSMAdInterstitial!=null) {
			// The interstitial is shown as soon as it arrives, before the base class is told of
			// the full-screen success.
			mSMAdInterstitial.show();
		}
		AdSageAggLog.d("SMARTMAD全屏广告获取成功", "onReceiveSuccess");
		super.onAdapterReceiveFullScreenAd();
	}

}
