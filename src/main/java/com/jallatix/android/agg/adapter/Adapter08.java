/*
 * Makes the MobPlate banner SDK an ad source for the aggregating layout. For layouts that are not
 * full screen, handle creates a banner-sized AdView, tags the request with an sdk extra, loads it
 * and starts the request timer; full-screen layouts only get a roll-over task. SDK callbacks pass
 * success, failure and screen events to the base adapter, and a failure also posts removal of the
 * view. willDestroy detaches the listener and posts the view's destruction to the layout's handler
 * through MobPlateDestroyTask.
 */
package com.jallatix.android.agg.adapter;

import android.app.Activity;
import android.os.Handler;

import com.jallatix.android.agg.bean.AdSageAggRation;
import com.jallatix.android.agg.utils.AdSageAggLog;
import com.jallatix.android.agg.view.AdSageLayout;
import com.jallatix.android.agg.view.AdSageSize;
import com.suizong.mobile.ads.Ad;
import com.suizong.mobile.ads.AdError;
import com.suizong.mobile.ads.AdListener;
import com.suizong.mobile.ads.AdRequest;
import com.suizong.mobile.ads.AdSize;
import com.suizong.mobile.ads.AdView;

import java.util.HashMap;
import java.util.Map;

public class Adapter08 extends Adapter0 implements AdListener {
	
	public Adapter08(AdSageLayout layout,AdSageAggRation ration,String token) {
		super(layout,ration,token);
	}

	
	
	@Override
	protected void handle() throws Exception {
		
		final AdSageLayout adLayout = adLayoutReference.get();
		Activity activity = adLayout.getActivityReference().get();
		AdSageSize sizeType = adLayout.getAdSageSize();
		if(sizeType == AdSageSize.AdSageSize_FullScreen) {
			adLayout.addRollOverTask();
		}else {
			// Every listed size, both Auto branches and any size the switch does not list all end
			// up as AdSize.BANNER.
			AdSize adSize = AdSize.BANNER;
			switch (sizeType) {
			case AdSageSize_728X90:
				adSize = AdSize.BANNER;
				break;
			case AdSageSize_468X60:
				adSize = AdSize.BANNER;
				break;
			case AdSageSize_540X84:
				adSize = AdSize.BANNER;
				break;
			case AdSageSize_320X50:
				adSize = AdSize.BANNER;
				break;
			case AdSageSize_Auto:
				if(adMaxWidth == 720) {
					adSize = AdSize.BANNER;
				}else {
					adSize = AdSize.BANNER;
				}
				break;
			}
			// Testing stays on unless ration.testMode is exactly 1.
			boolean testMode = true;
			if(ration.testMode == 1) {
				testMode = false;
			}
			
			adView = new AdView(activity, adSize,ration.key);
			((AdView)adView).setAdListener(this);
			AdRequest adRequest = new AdRequest();
			adRequest.setTesting(testMode);
			Map<String, String> extras = new HashMap<String, String>();
			extras.put("sdk", "adSageAgg_P-2.2.1");
			adRequest.setExtras(extras);
			((AdView)adView).loadAd(adRequest);
			// The request timer starts only here, so the full-screen roll-over path starts none.
			addRequestTimer();
		}
	}
	
	//----- MobPlate -----

	@Override
	public void onLeaveApplication(Ad arg0) {
	}

	@Override
	public void onPresentScreen(Ad arg0) {
		notifyOnPresentScreen();
	}

	public void onDismissScreen(Ad arg0) {
		notifyOnDismissScreen();
	}
	
	//-----end-----
	

	@Override
	protected void willDestroy() {
		((AdView)adView).setAdListener(null);
		// Destruction is posted to the layout's handler rather than run here; if the layout is
		// already gone, nothing is posted and the view is not destroyed.
		final AdSageLayout adLayout = adLayoutReference.get();
		if(adLayout != null) {
			Handler handler = adLayout.getHandler();
			handler.post(new MobPlateDestroyTask((AdView) adView));
		}
	}
	
	/**
	 * Holds the view until the handler runs the task, then drops the reference after destroy so
	 * the task keeps no view alive.
	 */
	class MobPlateDestroyTask implements Runnable {
		private AdView mobPlateAdView = null;
		MobPlateDestroyTask(AdView mAdView) {
			mobPlateAdView = mAdView;
		}
		@Override
		public void run() {
			mobPlateAdView.destroy();
			mobPlateAdView = null;
		}
		
	}

	@Override
	public boolean hasViewSize(AdSageSize viewSizeType) {
		boolean result =false;
		switch (viewSizeType) {
		case AdSageSize_728X90:
			if(adMaxWidth == 720) result = true;
			else result = false;
			break;
		case AdSageSize_540X84:
			if(adMaxWidth == 540) result = true;
			else result = false;
			break;
		case AdSageSize_468X60:
			// 468X60 uses inverted logic: it is accepted for any width except 320, 540, 720 and
			// 800, so a width of 480 gives true.
			if(adMaxWidth == 540 || adMaxWidth == 320 || adMaxWidth == 720 || adMaxWidth == 800) result = false;
			else result = true;
			break;
		case AdSageSize_320X50:
			if(adMaxWidth == 320) result = true;
			else result = false;
			break;
		case AdSageSize_Auto:
			// Auto is accepted for every width but 800, and 300X250 is accepted for all widths.
			if(adMaxWidth == 800 ) result = false;
			else result = true;
			break;
		case AdSageSize_300X250:
			result = true;
			break;
		}
		return result;
	}
	
	@Override
	public void onFailedToReceiveAd(Ad ad, AdError err) {
		AdSageAggLog.d("\u968f\u8e2a(MobPlate)1.3:\u83b7\u53d6\u5931\u8d25 @onFailedToReceiveAd");
		onAdapterFailedToReceiveAd();
		final AdSageLayout adLayout = adLayoutReference.get();
		// Removal is skipped for full-screen layouts, which never got a view.
		if(adLayout != null && adLayout.getAdSageSize() != AdSageSize.AdSageSize_FullScreen) {
			adLayout.getHandler().post(new AdSageLayout.RemoveViewRunnable(adLayout,adView));
		}
	}

	@Override
	public void onReceiveAd(Ad ad, long request) {
		AdSageAggLog.d("\u968f\u8e2a(MobPlate)1.3:\u83b7\u53d6\u6210\u529f @onReceiveAd");
		onAdapterReceiveAd();
	}



}
