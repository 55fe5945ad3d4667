/*
 * Serves banner requests through the com.google.ads AdView for an AdSageLayout and reports the
 * results back through the inherited Adapter0 callbacks. handle either passes a full-screen slot
 * straight to the layout's roll-over task or builds and loads a banner, and in both cases then
 * starts the request timer. The AdListener callbacks report success, remove the view on failure,
 * and forward overlay open and close events. hasViewSize decides which slot sizes this adapter is
 * offered for, using only the inherited adMaxWidth.
 */
package com.jallatix.android.agg.adapter;

import android.app.Activity;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.jallatix.android.agg.bean.AdSageAggRation;
import com.jallatix.android.agg.utils.AdSageAggLog;
import com.jallatix.android.agg.view.AdSageLayout;
import com.jallatix.android.agg.view.AdSageSize;

//Google AdMob
public class Adapter01 extends Adapter0 implements AdListener{
	private AdSize adSize;
	
	public Adapter01(AdSageLayout adLayout, AdSageAggRation inRation, String token) {
		super(adLayout, inRation, token);
	}

	@Override
	public void handle() {
        AdSageLayout adLayout = adLayoutReference.get();
        Activity activity = adLayout.getActivityReference().get();
		AdSageSize sizeType = adLayout.getAdSageSize();
        // No full-screen ad is requested here; the layout's roll-over task is queued instead, and
        // the request timer below still starts.
        if(sizeType == AdSageSize.AdSageSize_FullScreen) {
			adLayout.addRollOverTask();
        } else {
            // Every listed banner size maps to AdSize.BANNER, so a 640X100 slot still loads a
            // standard banner.
            switch (sizeType) {
            	case AdSageSize_Auto:
            		adSize = AdSize.BANNER;
            		break;
            	case AdSageSize_320X50:
            		adSize = AdSize.BANNER;
            		break;
            	case AdSageSize_480X75:
            		adSize = AdSize.BANNER;
            		break;
            	case AdSageSize_640X100:
            		adSize = AdSize.BANNER;
            		break;
            }
            
            adView = new AdView(activity, adSize, ration.key);
            ((AdView)adView).setAdListener(this);
            AdRequest request = new AdRequest(); 
            ((AdView)adView).loadAd(request);
        }

		addRequestTimer();
	}

	public void onReceiveAd(Ad ad) {
		AdSageAggLog.d("AdMob获取成功 @[onReceiveAd]");
        AdSageLayout layout = adLayoutReference.get();
        onAdapterReceiveAd();
	}
	
	public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode errorCode) {
        AdSageAggLog.d("AdMob获取失败 @[onFailedToReceiveAd]");
        AdSageLayout adLayout = adLayoutReference.get();
        // The removal is posted to the layout's handler rather than done inline. It is skipped for
        // full-screen slots, where handle built no banner view, and when the layout is gone.
        if (adLayout != null  && adLayout.getAdSageSize() != AdSageSize.AdSageSize_FullScreen) {
        	adLayout.getHandler().post(new AdSageLayout.RemoveViewRunnable(adLayout, adView));
        }
		onAdapterFailedToReceiveAd();
	}
	
	public void onPresentScreen(Ad ad) {
		notifyOnPresentScreen();
	}
	
	public void onDismissScreen(Ad ad) {
		notifyOnDismissScreen();
	}
	
	public void onLeaveApplication(Ad ad) {}

    /**
     * The listener is cleared before destroy, so no late callback reaches this adapter after
     * teardown.
     */
    @Override
    public void willDestroy() {
        ((AdView)adView).setAdListener(null);
        ((AdView)adView).destroy();
	}

	@Override
    public boolean hasViewSize(AdSageSize viewSizeType) {
        boolean returnValue = false;
        // Support depends only on the exact adMaxWidth: a width of 800 matches 320X50 but not
        // Auto, and the full-screen size or any width outside the listed values returns false.
        switch (viewSizeType) {
            case AdSageSize_Auto:
            	if ((adMaxWidth == 320) || (adMaxWidth == 480) || (adMaxWidth == 540) || (adMaxWidth == 720)) {
            		returnValue = true;
            	}
                break;
            case AdSageSize_320X50:
            	if ((adMaxWidth == 320) || (adMaxWidth == 800)) {
            		returnValue = true;
            	}
                break;
            case AdSageSize_480X75:
            	if ((adMaxWidth == 540) || (adMaxWidth == 480)) {
            		returnValue = true;
            	}
                break;
            case AdSageSize_640X100:
              	if (adMaxWidth == 720) {
            		returnValue = true;
            	}
                break;
            default:
                break;
        }

        return returnValue;
    }
}
