/*
 * Requests banner ads through the com.adwo AdwoAdView for an AdSageLayout, while full-screen slots
 * go straight to the layout's roll-over task. The banner view is posted to the layout as hidden.
 * The AdListener callbacks report success, or remove the view and report failure, through the
 * inherited Adapter0 notifications. hasViewSize limits the slot sizes offered, using adMaxWidth
 * and density.
 */
package com.jallatix.android.agg.adapter;

import android.app.Activity;

import com.adwo.adsdk.AdListener;
import com.adwo.adsdk.AdwoAdView;
import com.adwo.adsdk.ErrorCode;
import com.jallatix.android.agg.bean.AdSageAggRation;
import com.jallatix.android.agg.utils.AdSageAggLog;
import com.jallatix.android.agg.view.AdSageLayout;
import com.jallatix.android.agg.view.AdSageSize;

//Adwo
public class Adapter03 extends Adapter0 implements AdListener {
	
	public Adapter03(AdSageLayout adLayout, AdSageAggRation inRation,
			String token) {
		super(adLayout, inRation, token);
	}

	@Override
	public void handle() {
		
		AdSageLayout adLayout = adLayoutReference.get();
		Activity activity = adLayout.getActivityReference().get();
		try {
			if (adLayout.getAdSageSize() == AdSageSize.AdSageSize_FullScreen) {
				adLayout.addRollOverTask();
			} else {
				String Adwo_PID = ration.key;
			    // A testMode of 1 passes false as the third argument, and any other value passes
			    // true.
			    adView = new AdwoAdView(activity, Adwo_PID, ration.testMode == 1 ? false : true, 0);
			    ((AdwoAdView)adView).setListener(this);
			    adLayout.getHandler().post(new AdSageLayout.ViewAdRunnable(adLayout, adView, AdSageLayout.ViewAdRunnable.PushSubViewType.PushSubViewTypeHidden));
			}
			
			addRequestTimer();
			
		} catch (Exception e) {
			// Any exception inside the try block sends the slot to the roll-over task and skips
			// addRequestTimer.
			adLayout.addRollOverTask();
		}
	}	

	@Override
	public void cancelHandle() {
        AdSageLayout adLayout = adLayoutReference.get();
        if (adLayout != null && adLayout.getAdSageSize() != AdSageSize.AdSageSize_FullScreen) {
        	adLayout.getHandler().post(new AdSageLayout.RemoveViewRunnable(adLayout, adView));
        }
	}

	@Override
	public void onReceiveAd(AdwoAdView adView) {
		AdSageAggLog.d("Adwo获取成功", "onReceiveAd");
		onAdapterReceiveAd();
	}

	@Override
	public void onFailedToReceiveAd(AdwoAdView adwoAdView, ErrorCode errorCode) {
		AdSageAggLog.d("Adwo获取失败", "onFailedToReceiveAd"+errorCode.getErrorCode());
        AdSageLayout adLayout = adLayoutReference.get();
        if (adLayout != null) {
        	// Unlike cancelHandle, this removal is posted whatever the slot size, as long as the
        	// layout is still present.
        	adLayout.getHandler().post(new AdSageLayout.RemoveViewRunnable(adLayout, adView));
        }
        onAdapterFailedToReceiveAd();
	}
	
	@Override
	protected void willDestroy() {
		((AdwoAdView)adView).setListener(null);
	}

	@Override
	public boolean hasViewSize(AdSageSize viewSizeType) {
		boolean returnValue = false;
        // For example, width 480 at density 2.0 passes Auto and 480X75 but not 320X50 or 640X100.
        // Full-screen and any unlisted size return false.
        switch (viewSizeType) {
        case AdSageSize_Auto:
        	if ((adMaxWidth == 320) || (adMaxWidth == 480) || (adMaxWidth == 540) || (adMaxWidth == 720)) {
        		returnValue = true;
        	}
            break;
        case AdSageSize_320X50:
			if(density == 1.0f){
				returnValue = true;
			}
            break;
        case AdSageSize_480X75:
        	if ((adMaxWidth == 480) || (adMaxWidth == 540)) {
        		returnValue = true;
        	}
            break;
        case AdSageSize_640X100:
            if ((adMaxWidth == 720) && (density == 2.0f)) {
        		returnValue = true;
        	}
            break;
        default:
            break;
        }

        return returnValue;
	}
}
