/*
 * Plugs a banner ad SDK into the rotating ad layout. handle turns the layout's size type into a
 * pixel size and sets the SDK credentials from the ration. It then builds a RelativeLayout
 * container, lets an AdService fill it, queues the container on the layout's handler and starts
 * the request timer. The SDK calls back into this object: onAdReady brings the container forward
 * and advances rotation on the first success, while onAdFailed and cancelHandle queue its removal.
 * middleView is shared between handle and those callbacks, and isFirstReceiveOrFail, mIsBeClicked
 * and adView come from Adapter0. Full-screen layouts are not served and only schedule a rollover.
 */
package com.jallatix.android.agg.adapter;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.baidu.mobads.AdService;
import com.baidu.mobads.AdSize;
import com.baidu.mobads.AdView;
import com.baidu.mobads.AdViewListener;
import com.jallatix.android.agg.bean.AdSageAggRation;
import com.jallatix.android.agg.utils.AdSageAggLog;
import com.jallatix.android.agg.view.AdSageLayout;
import com.jallatix.android.agg.view.AdSageLayout.RemoveViewRunnable;
import com.jallatix.android.agg.view.AdSageLayout.ViewAdRunnable;
import com.jallatix.android.agg.view.AdSageLayout.ViewAdRunnable.PushSubViewType;
import com.jallatix.android.agg.view.AdSageSize;

import org.json.JSONObject;

public class Adapter13 extends Adapter0 implements AdViewListener {
    private AdService adService = null;
    /**
     * Container the SDK renders into. It is created in handle and later moved forward or removed
     * by tasks posted to the layout's handler.
     */
    private RelativeLayout middleView = null;
    /**
     * Pixel size given to the SDK's layout params; handle sets it from the size type.
     */
    int width;
    int height;
    
    public Adapter13(AdSageLayout adLayout, AdSageAggRation ration, String token) {
        super(adLayout, ration, token);
    }

    @Override
    protected void handle() throws Exception {
        AdSageLayout adLayout = adLayoutReference.get();
        Activity activity = adLayout.getActivityReference().get();
        AdSageSize sizeType = adLayout.getAdSageSize();
        // Full screen is not served here, so the layout is asked to roll over; the request timer
        // below still starts.
        if (sizeType == AdSageSize.AdSageSize_FullScreen) {
            adLayout.addRollOverTask();
        } else {
            AdService.setChannelId("YOUR_CHANNEL_ID");
            AdSize bdSize = AdSize.Banner;
            switch (sizeType) {
            case AdSageSize_Auto:
                bdSize  = AdSize.Banner;
                // Auto maps the layout's max width to a banner: 320→320x50, 480→480x75,
                // 540→540x84, 720→640x100, 800→728x90. For any other width, width and height keep
                // their previous values, which are 0 on a fresh adapter.
                if (adMaxWidth == 320) {
                    width = 320;
                    height = 50;
                }
                if (adMaxWidth == 480) {
                    width = 480;
                    height = 75;
                }
                if (adMaxWidth == 540) {
	                width = 540;
	                height = 84;
                }
                if (adMaxWidth == 720) {
	                width = 640;
	                height = 100;
                }
                if (adMaxWidth == 800) {
	                width = 728;
	                height = 90;
                }
                break;
            case AdSageSize_320X50:
                bdSize  = AdSize.Banner;
                height = 50;
                width = 320;
                break;
            case AdSageSize_468X60:
                bdSize  = AdSize.Banner;
                height = 60;
                width = 468;
                break;
            case AdSageSize_480X75:
                bdSize  = AdSize.Banner;
                height = 75;
                width = 480;
                break;
            case AdSageSize_540X84:
                bdSize  = AdSize.Banner;
                height = 84;
                width = 540;
                break;
            case AdSageSize_640X100:
                bdSize  = AdSize.Banner;
                height = 100;
                width = 640;
                break;
            case AdSageSize_728X90:
                bdSize  = AdSize.Banner;
                height = 90;
                width = 728;
                break;
            case AdSageSize_300X250:
                // Only this case asks the SDK for its square format; every other listed size uses
                // Banner.
                bdSize  = AdSize.Square;
                height = 250;
                width = 300;
                break;
            }
            AdView.setAppSid(activity, ration.key);
            AdView.setAppSec(activity, ration.key2);
            middleView = new RelativeLayout(activity);
            RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(width, height);
            rllp.addRule(RelativeLayout.CENTER_IN_PARENT);
            // Passing this as the listener routes the SDK's ready, failure, click and show events
            // to the onAd methods below.
            adService = new AdService(activity, middleView, new ViewGroup.LayoutParams(width,height), this, bdSize,"");
            // Posted with the behind push type; onAdReady later posts the same container again
            // with the default type.
            adLayout.getHandler().post(new ViewAdRunnable(adLayout, middleView, PushSubViewType.PushSubViewTypeBehind));
        }
        // Runs on both branches, so the timeout also starts for full screen.
        addRequestTimer();
    }

    /**
     * Auto is always accepted, and each fixed size only for the max widths that fit it; 800
     * accepts every listed fixed size. For example, 540 accepts Auto, 480X75 and 540X84 but not
     * 320X50. Any unlisted type, such as full screen, returns false.
     */
    @Override
    public boolean hasViewSize(AdSageSize viewSizeType) {
        boolean flag = false;
        switch (viewSizeType) {
        case AdSageSize_Auto:
            flag = true;
            break;
        case AdSageSize_320X50:
            if (adMaxWidth == 320 || adMaxWidth == 800) {
                flag = true;
            }
            break;
        case AdSageSize_468X60:
            if (adMaxWidth == 800) {
                flag = true;
            }
            break;
        case AdSageSize_480X75:
            if (adMaxWidth == 480 || adMaxWidth == 540 || adMaxWidth == 800) {
                flag = true;
            }
            break;
        case AdSageSize_540X84:
            if (adMaxWidth == 540 || adMaxWidth == 800) {
                flag = true;
            }
            break;
        case AdSageSize_640X100:
            if (adMaxWidth == 720 || adMaxWidth == 800) {
                flag = true;
            }
            break;
        case AdSageSize_728X90:
            if (adMaxWidth == 800) {
                flag = true;
            }
            break;
        case AdSageSize_300X250:
            if (adMaxWidth == 320 || adMaxWidth == 800) {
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
    public void onAdClick(JSONObject arg0) {
        AdSageAggLog.d("广告被点击..", "onAdClicked");
        AdSageLayout adLayout = adLayoutReference.get();
        if (adLayout != null) {
            Activity activity = adLayout.getActivityReference().get();
            if (activity != null) {
                // mIsBeClicked stays true after the first click, so only one click track is sent
                // per adapter and later clicks are just logged. Nothing happens if the layout or
                // its activity has been collected.
                if (!mIsBeClicked) {
                    AdSageAggLog.d("广告被点击：发送track;@juda接口","");
                    trackOnClickAd();
                    mIsBeClicked = true;
                } else {
                    AdSageAggLog.d("广告被点击：去重，不发送track;@Juda接口", "onJallaTixAdViewClick");
                }
            }
        }
    }

    @Override
    public void onAdReady(AdView readyAdView) {
        AdSageAggLog.d("百度准备完毕，开始请求广告（此时判定为和其他平台onReceive行为一致，除了不发成功track）", "onAdReady");
        // Stores the SDK's view in the shared adView field before the base receive handling runs.
        adView = readyAdView;
        onAdapterReceiveAd();
        // Cleared here so later ready events take the else branch: those only re-enable clicks and
        // notify, without moving the container or rotating again.
        if (isFirstReceiveOrFail) {
            isFirstReceiveOrFail = false;
            AdSageAggLog.w("广告请求成功", "onAdapterReceiveAd");
            // On the first success the timeout is stopped, the container is posted forward, and
            // the layout starts its next rotation.
            removeRequestTimer();
            AdSageLayout adLayout = adLayoutReference.get();
            if (adLayout != null) {
                adLayout.getHandler().post(new ViewAdRunnable(adLayout, middleView));
                notifyOnReceiveAd();
                AdSageAggLog.d("广告第一次接收成功,视为本轮切换结束，启动下一轮切换，@[onAdapterReceiveAd]");
                AdSageAggLog.i("@@@@@@@@@@@@@@@@@@@@@一次正式切换结束@@@@@@@@@@@@@@@@@@@");
                adLayout.tryNextRotate();
            }
        } else {
            AdSageLayout adLayout = adLayoutReference.get();
            if (adLayout != null) {
                adLayout.setIsCanClick(true);
            }
            notifyOnReceiveAd();
        }
    }

    @Override
    public void onAdFailed(String arg0) {
        AdSageAggLog.d("百度获取失败", "onAdFailed");
        AdSageLayout adLayout = adLayoutReference.get();
        if (adLayout != null) {
            // Removal is queued on the handler before the failure is reported to the base class,
            // with the same flag cancelHandle uses.
            adLayout.getHandler().post(new RemoveViewRunnable(adLayout, middleView, true));
        }
        onAdapterFailedToReceiveAd();
    }

    @Override
    public void onAdShow(JSONObject arg0) {
        // Only logs; no tracking is done on show.
        AdSageAggLog.d("百度展示计费", "onAdShow");
    }

    @Override
    public void onAdSwitch() {
        
    }

    @Override
    protected void willDestroy() {
        
    }
    
    @Override
    public void cancelHandle() {
    	// Queues removal of the container whenever the layout is still alive, with no check on
    	// size type.
    	AdSageLayout adLayout = adLayoutReference.get();
        if (adLayout != null) {
            adLayout.getHandler().post(new RemoveViewRunnable(adLayout, middleView, true));
        }
    }
    
//VideoAd special method
    @Override
    public void onVideoClickAd() {
        
    }

    /**
     * Left empty, as are the other video callbacks, since this adapter shows only banners.
     */
    @Override
    public void onVideoClickClose() {
        
    }

    @Override
    public void onVideoClickReplay() {
        
    }

    @Override
    public void onVideoError() {
        
    }

    @Override
    public void onVideoFinish() {
        
    }

    @Override
    public void onVideoStart() {
        
    }

}
