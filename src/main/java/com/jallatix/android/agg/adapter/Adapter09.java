/*
 * Makes the Tencent MobWin banner SDK an ad source for the aggregating layout. handle initialises
 * MobWINManager with the ration key, creates a TAdView centred in its parent and posts it into the
 * layout; no explicit load call is made here. Callbacks pass success and failure to the base
 * adapter. cancelHandle posts removal of the view, and so does a failure while
 * isFirstReceiveOrFail is set. willDestroy detaches the listener and posts MobWINManager.destroy
 * to the layout's handler.
 */
package com.jallatix.android.agg.adapter;

import android.app.Activity;
import android.os.Handler;
import android.widget.RelativeLayout;

import com.jallatix.android.agg.bean.AdSageAggRation;
import com.jallatix.android.agg.utils.AdSageAggLog;
import com.jallatix.android.agg.view.AdSageLayout;
import com.jallatix.android.agg.view.AdSageSize;
import com.tencent.exmobwin.MobWINManager;
import com.tencent.exmobwin.banner.AdListener;
import com.tencent.exmobwin.banner.TAdView;

public class Adapter09 extends Adapter0 implements AdListener {

	public Adapter09(AdSageLayout layout,AdSageAggRation ration,String token) {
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
			MobWINManager.init(activity, ration.key, "", "", new int[] {1});
			adView = new TAdView(activity);
			((TAdView)adView).setAdListener(this);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.CENTER_IN_PARENT);
			adView.setLayoutParams(params);
			// Unlike Adapter07, the view is posted with the PushSubViewTypeBehind push type.
			adLayout.getHandler().post(new AdSageLayout.ViewAdRunnable(adLayout,adView,AdSageLayout.ViewAdRunnable.PushSubViewType.PushSubViewTypeBehind));
		}

		// The request timer starts in both branches, including the full-screen roll-over.
		addRequestTimer();
	}


	//======== TencentAd =======
	@Override
	public void onReceiveAd() {
		AdSageAggLog.d("\u805a\u8d62\uff08MobWin\uff09\u83b7\u53d6\u6210\u529f","onReceiveAd");
		onAdapterReceiveAd();
	}

	@Override
	public void onReceiveFailed(int arg0) {
		AdSageAggLog.d("\u805a\u8d62\uff08MobWin\uff09 \u83b7\u53d6\u5931\u8d25","onReceiveFailed");
		// The view is removed only while isFirstReceiveOrFail is set, and that check runs before
		// onAdapterFailedToReceiveAd is called.
		if(isFirstReceiveOrFail) {
			final AdSageLayout adLayout = adLayoutReference.get();
			if(adLayout != null)
				adLayout.getHandler().post(new AdSageLayout.RemoveViewRunnable(adLayout,adView));
		}
		onAdapterFailedToReceiveAd();
	}
	//====== end =======
	
	@Override 
	public void cancelHandle() {
		final AdSageLayout adLayout = adLayoutReference.get();
		// Cancelling posts removal of the view, except for full-screen layouts, where handle
		// created none.
		if(adLayout!= null && adLayout.getAdSageSize() != AdSageSize.AdSageSize_FullScreen) {
			adLayout.getHandler().post(new AdSageLayout.RemoveViewRunnable(adLayout,adView));
		}
	}
	

	@Override
	protected void willDestroy() {
		((TAdView)adView).setAdListener(null);
		final AdSageLayout adLayout = adLayoutReference.get();
		if(adLayout != null) {
			Handler handler = adLayout.getHandler();
			// MobWINManager.destroy runs on the layout's handler; if the layout is already gone,
			// it is never called.
			handler.post(new Runnable() {
				@Override
				public void run() {
					MobWINManager.destroy();
				}
			});
		}
	}

	@Override
	public boolean hasViewSize(AdSageSize viewSizeType) {

		boolean result =false;
		// Same width table as Adapter07 but without 300X250, so that size and full screen give
		// false; a width of 800 accepts only 320X50.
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
		}
		return result;
	}

}
