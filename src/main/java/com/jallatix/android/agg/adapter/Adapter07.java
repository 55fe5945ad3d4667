/*
 * Makes the InMobi banner SDK one ad source of the aggregating layout. For full-screen layouts
 * handle only adds a roll-over task. Otherwise it builds, configures and loads an IMAdView and
 * posts it into the layout through the layout's handler. SDK callbacks pass success, failure and
 * screen events to the base adapter, and a failure also posts removal of the view. willDestroy
 * detaches the listener before destroying the view.
 */
package com.jallatix.android.agg.adapter;

import android.app.Activity;

import com.inmobi.androidsdk.IMAdListener;
import com.inmobi.androidsdk.IMAdRequest;
import com.inmobi.androidsdk.IMAdView;
import com.jallatix.android.agg.bean.AdSageAggRation;
import com.jallatix.android.agg.utils.AdSageAggLog;
import com.jallatix.android.agg.view.AdSageLayout;
import com.jallatix.android.agg.view.AdSageSize;

public class Adapter07 extends Adapter0 implements IMAdListener {
	/**
	 * Size code passed to the IMAdView constructor; when handle meets a size the switch does not
	 * list, the field keeps its previous value, which starts at 0.
	 */
	private int adSize;
	
	public Adapter07(AdSageLayout layout,AdSageAggRation ration,String token) {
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
			switch (sizeType) {
			case AdSageSize_640X100:
				adSize = 15;
				break;
			case AdSageSize_480X75:
				adSize = 15;
				break;
			case AdSageSize_320X50:
				adSize = 15;
				break;
			case AdSageSize_Auto:
				adSize = 15;
				break;
			case AdSageSize_300X250:
				adSize = 10;
				break;
			}
			// The listener and request are set before loadNewAd, so the callbacks and the
			// test-mode setting apply to this load.
			adView = new IMAdView(activity, adSize,ration.key);
			((IMAdView)adView).setRefreshInterval(-1);
			((IMAdView)adView).setIMAdListener(this);
			IMAdRequest mAdRequest=new IMAdRequest();
			// Test mode is on for every testMode value except 1, so a value of 0 asks for test
			// ads.
			mAdRequest.setTestMode(ration.testMode != 1);
			((IMAdView)adView).setIMAdRequest(mAdRequest);
			((IMAdView)adView).loadNewAd();	
			adLayout.getHandler().post(new AdSageLayout.ViewAdRunnable(adLayout,adView));
		}
		
		// The request timer starts in both branches, including the full-screen roll-over.
		addRequestTimer();
	}
	

	
	//------ InMobi -----
	@Override
	public void onAdRequestCompleted(IMAdView adview) {
		AdSageAggLog.d("(InMobi)\u83b7\u53d6\u6210\u529f @onAdRequestCompleted");
		onAdapterReceiveAd();
	}

	@Override
	public void onAdRequestFailed(IMAdView view, IMAdRequest.ErrorCode code) {
		AdSageAggLog.d("(InMobi)\u83b7\u53d6\u5931\u8d25 @onAdRequestFailed");
		onAdapterFailedToReceiveAd();
		final AdSageLayout adLayout = adLayoutReference.get();
		// Removal is skipped for full-screen layouts, where handle added no view.
		if(adLayout != null && adLayout.getAdSageSize() != AdSageSize.AdSageSize_FullScreen) {
			adLayout.getHandler().post(new AdSageLayout.RemoveViewRunnable(adLayout,adView));
		}
	}

	@Override
	public void onShowAdScreen(IMAdView arg0) {
		notifyOnPresentScreen();
	}

	@Override
	public void onLeaveApplication(IMAdView arg0) {
	}

	@Override
	public void onDismissAdScreen(IMAdView arg0) {
		notifyOnDismissScreen();
	}
	
	//------- end ------
	
	
	@Override
	protected void willDestroy() {
		if(adView != null) {
			((IMAdView)adView).setIMAdListener(null);
			((IMAdView)adView).destroy();
		}
	}

	@Override
	public boolean hasViewSize(AdSageSize viewSizeType) {
		
		boolean result =false;
		// Acceptance depends only on adMaxWidth: a width of 540 accepts 480X75 and Auto but not
		// 640X100, and sizes the switch does not list, such as full screen, give false.
		switch (viewSizeType) {
		case AdSageSize_640X100:
			if(adMaxWidth == 720) result = true;
			else result = false;
			break;
		case AdSageSize_480X75:
			if(adMaxWidth == 480 || adMaxWidth == 540) result = true;
			else result = false;
			break;
		case AdSageSize_320X50:
			if(adMaxWidth == 320 || adMaxWidth == 800) result = true;
			else result = false;
			break;
		case AdSageSize_Auto:
			if(adMaxWidth == 320 || adMaxWidth == 480|| adMaxWidth == 540|| adMaxWidth == 720) result = true;
			else result = false;
			break;
		case AdSageSize_300X250:
			if(adMaxWidth == 320 || adMaxWidth == 800) result = true;
			else result = false;
			break;
		}
		return result;
	}

}
