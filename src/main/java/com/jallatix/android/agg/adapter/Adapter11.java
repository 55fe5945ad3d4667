/*
 * Wraps a second banner SDK as an aggregator adapter. handle() hands full-screen requests back to
 * the layout for roll-over. For other sizes it builds a view keyed by the ration's key, turns off
 * the SDK's own refresh, requests an ad, posts the view hidden through the layout's handler and
 * starts the request timer. Load results go to the base class, and click and close events map to
 * its present-screen and dismiss-screen notices.
 */
package com.jallatix.android.agg.adapter;

import android.app.Activity;

import com.jallatix.android.agg.bean.AdSageAggRation;
import com.jallatix.android.agg.utils.AdSageAggLog;
import com.jallatix.android.agg.view.AdSageLayout;
import com.jallatix.android.agg.view.AdSageSize;
import com.wiyun.ad.AdView;

public class Adapter11 extends Adapter0 implements AdView.AdListener {

    public Adapter11(AdSageLayout adLayout, AdSageAggRation inRation,
            String token) {
        super(adLayout, inRation, token);
    }

    @Override
    protected void handle() throws Exception {
        AdSageLayout adLayout = this.adLayoutReference.get();
        Activity activity = adLayout.getActivityReference().get();
        if (adLayout.getAdSageSize() == AdSageSize.AdSageSize_FullScreen) {
            adLayout.addRollOverTask();
        } else {
            // The refresh interval is set to 0 so the SDK does not rotate ads itself. The request
            // is made before the view is posted.
            adView = new AdView(activity);
            ((AdView) adView).setListener(this);
            ((AdView) adView).setResId(ration.key);
            ((AdView) adView).setRefreshInterval(0);
            ((AdView) adView).requestAd();
            // The view is posted hidden, and the timer starts only on this branch, so a
            // full-screen roll-over starts no timer here.
            adLayout.getHandler()
                    .post(new AdSageLayout.ViewAdRunnable(
                            adLayout,
                            adView,
                            AdSageLayout.ViewAdRunnable.PushSubViewType.PushSubViewTypeHidden));
            this.addRequestTimer();
        }

    }

    public void cancelHandle() {
        AdSageLayout adLayout = this.adLayoutReference.get();
        if (adLayout != null) {
            if (adLayout.getAdSageSize() != AdSageSize.AdSageSize_FullScreen) {
                adLayout.getHandler().post(
                        new AdSageLayout.RemoveViewRunnable(adLayout, adView));
            }
        }
    }

    /**
     * Detaching the listener stops late SDK callbacks from reaching an adapter that is being torn
     * down.
     */
    protected void willDestroy() {
        ((AdView) adView).setListener(null);
    }

    /**
     * Only the Auto size is claimed. Every fixed size and full-screen give false.
     */
    public boolean hasViewSize(AdSageSize viewSizeType) {
        boolean result = false;
        switch (viewSizeType) {
            case AdSageSize_Auto: {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * A click is reported to the base class as presenting a screen, and the matching dismiss comes
     * from onMiniSiteClosed.
     */
    public void onAdClicked() {
         this.notifyOnPresentScreen();
    }

    public void onAdLoaded() {
        AdSageAggLog.d("WiAd获取成功", "onAdLoaded'");
        this.onAdapterReceiveAd();
    }

    public void onAdLoadFailed() {
        AdSageAggLog.d("WiAd获取失败", "onAdLoadFailed'");
        // As with the other adapters, the view is taken out only on the first result, and the
        // failure is forwarded either way.
        if (isFirstReceiveOrFail) {
            AdSageLayout adLayout = this.adLayoutReference.get();
            if (adLayout != null) {
                adLayout.getHandler().post(
                        new AdSageLayout.RemoveViewRunnable(adLayout, adView));
            }
        }
        this.onAdapterFailedToReceiveAd();
    }

    public void onAppDownloadFailed() {

    }

    public void onAppDownloaded() {

    }

    public void onExitButtonClicked() {

    }

    public void onMiniSiteClosed() {
        this.notifyOnDismissScreen();
    }

}
