/*
 * Wraps a third SDK that serves both banner and full-screen ads. In full-screen mode, handle()
 * builds a new interstitial for the ration's key and loads it. When the ready callback arrives,
 * the interstitial is shown at once on the layout's activity and success is reported. In the other
 * modes, it starts a fixed 320x50 banner view and adds it to the layout directly. Banner and
 * interstitial results go to separate success and failure methods in the base class, and
 * willDestroy drops whichever object the current mode created.
 */
package com.jallatix.android.agg.adapter;

import android.app.Activity;

import com.jallatix.android.agg.bean.AdSageAggRation;
import com.jallatix.android.agg.utils.AdSageAggLog;
import com.jallatix.android.agg.view.AdSageLayout;
import com.jallatix.android.agg.view.AdSageSize;
import com.renren.sdk.AderDevMode;
import com.renren.sdk.AderInterstitialAd;
import com.renren.sdk.AderInterstitialAdListener;
import com.renren.sdk.AderListener;
import com.renren.sdk.AderSDKView;

public class Adapter12 extends Adapter0 implements AderListener,
        AderInterstitialAdListener {
    /**
     * Holds the interstitial between loadAd() in handle() and the ready callback that shows it. It
     * is cleared in willDestroy for full-screen mode.
     */
    private AderInterstitialAd interstitialAd;

    public Adapter12(AdSageLayout adLayout, AdSageAggRation inRation,
            String token) {
        super(adLayout, inRation, token);
    }

    @Override
    protected void handle() throws Exception {
        AdSageLayout adLayout = this.adLayoutReference.get();
        Activity activity = adLayout.getActivityReference().get();
        AdSageSize sizeType = adLayout.getAdSageSize();
        if (sizeType == AdSageSize.AdSageSize_FullScreen) {
            if (this.interstitialAd != null) {
                this.interstitialAd = null;
            }
            // A fresh interstitial is made on every full-screen request, replacing any earlier
            // one.
            this.interstitialAd = new AderInterstitialAd(activity, ration.key,
                    AderDevMode.RELEASE_MODE);
            this.interstitialAd.setAdListener(this);
            if (this.interstitialAd != null) {
                this.interstitialAd.loadAd();
            }
        } else {
            // The banner is always started at 320x50 in release mode, whatever the layout's size
            // setting.
            adView = new AderSDKView(activity);
            ((AderSDKView) adView).startService(ration.key, 320, 50,
                    AderDevMode.RELEASE_MODE, activity);
            ((AderSDKView) adView).setListener(this);
            // Unlike the removal paths, which post through the layout's handler, the banner is
            // added to the layout directly.
            adLayout.addView(adView);
        }
        this.addRequestTimer();
    }

    /**
     * The result starts as true and no case sets it to false, so every size, full-screen included,
     * is reported as supported.
     */
    public boolean hasViewSize(AdSageSize viewSizeType) {
        boolean result = true;
        switch (viewSizeType) {
            case AdSageSize_FullScreen: {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * Cleanup follows the layout's current mode, so only the object that mode created is released.
     */
    protected void willDestroy() {
        AdSageLayout adLayout = this.adLayoutReference.get();
        if (adLayout.getAdSageSize() != AdSageSize.AdSageSize_FullScreen) {
            if (adView != null) {
                adView = null;
            }
        } else {
            if (interstitialAd != null) {
                interstitialAd.setAdListener(null);
                interstitialAd = null;
            }
        }
    }

    public void onFailedToReceiveAd(int errorCode, String str) {
        AdSageAggLog.d("ADER获取失败", "onReceiveFail");
        if (isFirstReceiveOrFail) {
            AdSageLayout adLayout = this.adLayoutReference.get();
            // The null check skips removal when no banner view exists.
            if (adLayout != null && adView != null) {
                adLayout.getHandler().post(
                        new AdSageLayout.RemoveViewRunnable(adLayout, adView));
            }
        }
        this.onAdapterFailedToReceiveAd();
    }

    public void onReceiveAd(int isSuccess) {
        AdSageAggLog.d("ADERBanner广告获取成功", "onReceiveSuccess");
        this.onAdapterReceiveAd();
    }

    @Override
    public void cancelHandle() {
        AdSageLayout adLayout = this.adLayoutReference.get();
        if (adLayout != null) {
            if (adLayout.getAdSageSize() != AdSageSize.AdSageSize_FullScreen) {
                adLayout.getHandler().post(
                        new AdSageLayout.RemoveViewRunnable(adLayout, adView));
            }
        }
    }

    public void onAderInterstitialAdDismiss() {

    }

    /**
     * Interstitial failures go to the base class's full-screen failure path, not the banner one.
     */
    public void onAderInterstitialAdFailed(int errorCode, String str) {
        this.onAdapterFailedToReceiveFullScreenAd();
    }

    public void onAderInterstitialAdLeaveApplication() {

    }

    public void onAderInterstitialAdPresent() {

    }

    /**
     * The ad is shown as soon as it is ready, and only then is full-screen success reported to the
     * base class.
     */
    public void onAderInterstitialAdReady() {
        AdSageLayout adLayout = this.adLayoutReference.get();
        Activity activity = adLayout.getActivityReference().get();
        if (interstitialAd != null) {
            interstitialAd.showAd(activity);
        }
        AdSageAggLog.d("ADER全屏广告获取成功", "onReceiveSuccess");
        super.onAdapterReceiveFullScreenAd();

    }
}
