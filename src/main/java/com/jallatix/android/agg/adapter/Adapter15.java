/*
 * Serves a banner from an MMAdView inside the layout. handle builds the view with automatic
 * refresh off, adds it at index 0, requests an ad and starts the request timer. Success and
 * failure callbacks report to the base class. On the first failure, and on cancel for
 * non-full-screen layouts, the view is removed through the layout's handler. Full-screen layouts
 * roll over at once, as does any exception while building the view.
 */
package com.jallatix.android.agg.adapter;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.millennialmedia.android.MMAdView;
import com.jallatix.android.agg.bean.AdSageAggRation;
import com.jallatix.android.agg.utils.AdSageAggLog;
import com.jallatix.android.agg.view.AdSageLayout;
import com.jallatix.android.agg.view.AdSageLayout.RemoveViewRunnable;
import com.jallatix.android.agg.view.AdSageSize;

public class Adapter15 extends Adapter0 implements MMAdView.MMAdListener {
    public Adapter15(AdSageLayout adLayout, AdSageAggRation ration, String token) {
        super(adLayout, ration, token);
    }

    @Override
    protected void handle() throws Exception {
        AdSageLayout adLayout = adLayoutReference.get();
        Activity activity = adLayout.getActivityReference().get();
        AdSageSize sizeType = adLayout.getAdSageSize();
        // Any exception during setup is turned into a rollover instead of leaving handle, and in
        // that case no request timer is started.
        try {
        if (sizeType == AdSageSize.AdSageSize_FullScreen) {
            adLayout.addRollOverTask();
        } else {
            // Every listed size maps to the same placement name, so the switch leaves aid
            // unchanged.
            String aid="MMBannerAdBottom";
            switch (sizeType) {
            case AdSageSize_Auto:
                aid  = "MMBannerAdBottom";
                break;
            case AdSageSize_320X50:
                aid  = "MMBannerAdBottom";
                break;
            case AdSageSize_480X75:
                aid  = "MMBannerAdBottom";
                break;
            case AdSageSize_728X90:
                aid  = "MMBannerAdBottom";
                break;
            }
            // Unless testMode is 1, ration.key is overwritten in place with a fixed string, so the
            // shared ration object keeps that key afterwards.
            if(ration.testMode != 1){//1 平台测试模式。
            	ration.key = "YOUR_APID";
            }
            // -1 turns off automatic refresh
            adView = new MMAdView(activity, ration.key, aid, -1);
            ((MMAdView)adView).setId(1897808289);
            ((MMAdView)adView).setListener(this);
            RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp1.addRule(RelativeLayout.CENTER_IN_PARENT);
            // Index 0 places the view beneath the layout's existing children.
            adLayout.addView(adView, 0, lp1);
            ((MMAdView)adView).callForAd();
            // Only the non-full-screen path starts the timer.
            addRequestTimer();
        }
        } catch (Exception e) {
        	adLayout.addRollOverTask();
		}
    }

    /**
     * Auto holds for every max width except 800. 320X50 holds only at 320, 480X75 at 480 or 540,
     * and 728X90 at 720, so a 720-wide layout accepts Auto and 728X90. Every other type returns
     * false.
     */
    @Override
    public boolean hasViewSize(AdSageSize viewSizeType) {
        boolean flag = false;
        switch (viewSizeType) {
        case AdSageSize_Auto:
            if (adMaxWidth != 800) {
                flag = true;
            }
            break;
        case AdSageSize_320X50:
            if (adMaxWidth == 320) {
                flag = true;
            }
            break;
        case AdSageSize_480X75:
            if (adMaxWidth == 480 || adMaxWidth == 540) {
                flag = true;
            }
            break;
        case AdSageSize_728X90:
            if (adMaxWidth == 720) {
                flag = true;
            }
            break;
        default:
            flag = false;
            break;
        }
        return flag;
    }
    
    @Override
    public void MMAdReturned(MMAdView arg0) {
        AdSageAggLog.d("MillennialMedia获取成功", "MMAdReturned");
        onAdapterReceiveAd();
    }

    @Override
    public void MMAdFailed(MMAdView arg0) {
        AdSageAggLog.d("MillennialMedia获取失败", "MMAdFailed");
        // The view is removed only while isFirstReceiveOrFail is still set, but the base failure
        // path runs on every failure.
        if (isFirstReceiveOrFail) {
            AdSageLayout adLayout = adLayoutReference.get();
            if (adLayout != null) {
                adLayout.getHandler().post(new RemoveViewRunnable(adLayout, adView));
            }
        }
        onAdapterFailedToReceiveAd();
    }

    @Override
    public void MMAdCachingCompleted(MMAdView arg0, boolean arg1) {
        
    }

    @Override
    public void MMAdClickedToOverlay(MMAdView arg0) {
        // A click that opens the overlay is reported to listeners as a presented screen.
        notifyOnPresentScreen();
    }

    @Override
    public void MMAdOverlayLaunched(MMAdView arg0) {
        
    }

    @Override
    public void MMAdRequestIsCaching(MMAdView arg0) {
        
    }
    

    @Override
    public void cancelHandle() {
        AdSageLayout adLayout = adLayoutReference.get();
        if (adLayout != null) {
        	// Skipped for full screen, where handle never added a view.
        	if (adLayout.getAdSageSize() != AdSageSize.AdSageSize_FullScreen) {
        		adLayout.getHandler().post(new RemoveViewRunnable(adLayout, adView));
        	}
        }
    }

    /**
     * adView must already be an MMAdView, so this relies on handle having built it.
     */
    @Override
    protected void willDestroy() {
        ((MMAdView)adView).setListener(null);
    }
}
