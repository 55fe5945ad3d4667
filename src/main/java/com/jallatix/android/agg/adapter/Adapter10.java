/*
 * Wraps one banner ad SDK as an aggregator adapter. handle() reads the target layout and activity
 * from the base class and picks a banner size from the layout's size setting, the screen width and
 * the density. It then initialises the SDK with the ration's keys, builds the banner view, and
 * posts it to the layout through the layout's handler. The SDK's receive and fail callbacks are
 * passed on to the base class. The same handler path is used to remove the view on cancel or on a
 * first failure.
 */
package com.jallatix.android.agg.adapter;

import android.app.Activity;

import com.jallatix.android.agg.bean.AdSageAggRation;
import com.jallatix.android.agg.utils.AdSageAggLog;
import com.jallatix.android.agg.view.AdSageLayout;
import com.jallatix.android.agg.view.AdSageSize;

import net.youmi.android.AdManager;
import net.youmi.android.banner.AdSize;
import net.youmi.android.banner.AdView;
import net.youmi.android.banner.AdViewLinstener;

/**
 * Registering itself as the view's listener means the SDK's receive and fail callbacks below land
 * in this adapter.
 */
public class Adapter10 extends Adapter0 implements AdViewLinstener {

    public Adapter10(AdSageLayout adLayout, AdSageAggRation inRation,
            String token) {
        super(adLayout, inRation, token);
    }

    @Override
    protected void handle() throws Exception {
        AdSageLayout adLayout = this.adLayoutReference.get();
        Activity activity = adLayout.getActivityReference().get();
        AdSageSize sizeType = adLayout.getAdSageSize();
        // This adapter does not serve full-screen ads: the layout is asked to roll over to its
        // next source, but the request timer at the end is still started.
        if (adLayout.getAdSageSize() == AdSageSize.AdSageSize_FullScreen) {
            adLayout.addRollOverTask();
        } else {
            // Starts at 320x50, so any size without a case of its own keeps this value.
            AdSize adSize = AdSize.SIZE_320x50;
            switch (sizeType) {
                // Auto picks 728x90 only when the width is over 720 and the density is exactly 1;
                // for example, width 800 at density 1 gives 728x90, and width 800 at density 1.5
                // stays at 320x50.
                case AdSageSize_Auto: {
                    if (this.adMaxWidth == 320
                            || this.adMaxWidth == 480 || this.adMaxWidth == 540
                            || this.adMaxWidth == 720) {
                        adSize = AdSize.SIZE_320x50;
                    }
                    if (this.adMaxWidth > 720 && this.density == 1) {
                        adSize = AdSize.SIZE_728x90;
                    }
                    break;
                }
                case AdSageSize_320X50: {
                    adSize = AdSize.SIZE_320x50;
                    break;
                }
                case AdSageSize_468X60: {
                    adSize = AdSize.SIZE_468x60;
                    break;
                }
                // A 480x75 slot is requested from the SDK as a 320x50 banner.
                case AdSageSize_480X75: {
                    adSize = AdSize.SIZE_320x50;
                    break;
                }
                case AdSageSize_728X90: {
                    adSize = AdSize.SIZE_728x90;
                    break;
                }
                case AdSageSize_300X250: {
                    adSize = AdSize.SIZE_300x250;
                    break;
                }
                default: {
                    break;
                }
            }
            if (ration.testMode != 1) {
            }
            // The SDK is initialised with both of the ration's keys before the view is built.
            AdManager.getInstance(activity).init(ration.key, ration.key2, false);
            adView = new AdView(activity, adSize);
            ((AdView) adView).setAdListener(this);
            // The view is added through the layout's handler and pushed behind the current subview
            // rather than in front of it.
            adLayout.getHandler()
                    .post(new AdSageLayout.ViewAdRunnable(
                            adLayout,
                            adView,
                            AdSageLayout.ViewAdRunnable.PushSubViewType.PushSubViewTypeBehind));
        }
        // Runs for both branches, so a full-screen roll-over is timed as well.
        this.addRequestTimer();
    }

    /**
     * Only banner sizes ever posted a view, so full-screen mode has nothing to remove.
     */
    public void cancelHandle() {
        AdSageLayout adLayout = this.adLayoutReference.get();
        if (adLayout != null) {
            if (adLayout.getAdSageSize() != AdSageSize.AdSageSize_FullScreen) {
                adLayout.getHandler().post(
                        new AdSageLayout.RemoveViewRunnable(adLayout, adView));
            }
        }
    }

    protected void willDestroy() {

    }

    /**
     * Reports the sizes this SDK can fill for the current screen. For example, 468x60 needs a
     * width of exactly 800, and 480x75 needs density 1.5 with a width over 320. Full-screen and
     * any other unlisted size give false.
     */
    public boolean hasViewSize(AdSageSize viewSizeType) {
        boolean result = false;
        switch (viewSizeType) {
            case AdSageSize_Auto: {
                result = true;
                break;
            }
            case AdSageSize_320X50: {
                result = this.density == 1;
                break;
            }
            case AdSageSize_468X60: {
                result = this.adMaxWidth == 800 ? true : false;
                break;
            }
            case AdSageSize_480X75: {
                result = this.density == 1.5 && this.adMaxWidth>320;
                break;
            }
            case AdSageSize_728X90: {
                result = this.adMaxWidth > 720 && this.density == 1;
                break;
            }
            case AdSageSize_300X250: {
                result = 1 == this.density;
                break;
            }
            default: {
                break;
            }
        }
        return result;
    }

    /**
     * The view is removed only when this is the first result for the request; afterwards the base
     * class is told of the failure in every case.
     */
    public void onFailedToReceivedAd(AdView arg0) {
        AdSageAggLog.d("Youmi获取失败", "onConnectFailed");
        if (isFirstReceiveOrFail) {
            AdSageLayout adLayout = this.adLayoutReference.get();
            if (adLayout != null) {
                adLayout.getHandler().post(
                        new AdSageLayout.RemoveViewRunnable(adLayout, adView));
            }
        }
        this.onAdapterFailedToReceiveAd();

    }

    /**
     * Success needs no view work here, because the view was already posted in handle().
     */
    public void onReceivedAd(AdView arg0) {
        AdSageAggLog.d("Youmi获取成功", "onAdViewSwitchedAd");
        this.onAdapterReceiveAd();

    }

    public void onSwitchedAd(AdView arg0) {

    }

}
