/*
 * Wraps a banner SDK whose status listener is registered SDK-wide. handle() initialises the SDK
 * and builds a banner tagged with createInstanceTimestamp as its identifier. It registers this
 * adapter as a listener, then starts a manager with the ration key and the request timer. Because
 * the listener is global, each callback compares adIdentify with that timestamp and ignores other
 * instances. Success is reported only from onShowAdSuccess, after the ad is shown. mIsReceiveFail
 * keeps a show failure from being reported after a receive failure. willDestroy() unregisters and
 * posts the SDK release on the layout's handler.
 */
package com.jallatix.android.agg.adapter;

import android.app.Activity;
import android.os.Handler;

import com.fractalist.sdk.FractalistSdk;
import com.fractalist.sdk.ad.FtadSdk;
import com.fractalist.sdk.ad.FtadStatusListener;
import com.fractalist.sdk.ad.data.FtadReceiveState;
import com.fractalist.sdk.ad.data.FtadShowState;
import com.fractalist.sdk.ad.manager.FtadManager;
import com.fractalist.sdk.ad.view.FtadBannerView;
import com.jallatix.android.agg.bean.AdSageAggRation;
import com.jallatix.android.agg.utils.AdSageAggLog;
import com.jallatix.android.agg.view.AdSageLayout;
import com.jallatix.android.agg.view.AdSageSize;

public class Adapter19 extends Adapter0 implements FtadStatusListener {

	/**
	 * Set by onReceiveAdFailad and never reset here; it makes onShowAdFailed stay silent for this
	 * instance.
	 */
	private boolean mIsReceiveFail = false;

	public Adapter19(AdSageLayout adSageLayout, AdSageAggRation _ration,
			String token) {
		super(adSageLayout, _ration, token);
	}

	@Override
	protected void handle() throws Exception {
		AdSageLayout adLayout = adLayoutReference.get();
		Activity activity = adLayout.getActivityReference().get();
		try {
			AdSageSize adSageSize = adLayout.getAdSageSize();
			if (adSageSize == AdSageSize.AdSageSize_FullScreen) {
				// Full-screen is not served; the roll-over task is scheduled instead of building a
				// banner.
				adLayout.addRollOverTask();
			} else {
				// 飞云的Sdk初始化部分
				FractalistSdk.initSdkConfig(activity, false);
				// Both config calls run before the banner and manager are created.
				FtadSdk.initSdkConfig(activity);
				// 创建广告view
				adView = new FtadBannerView(activity);
				// 是否显示关闭按钮
				((FtadBannerView) adView).setShowCloseButton(false);
				// 设置广告标示，该标示会回调到FtadStatusListener通知中
				((FtadBannerView) adView)
						.setAdIdentify(createInstanceTimestamp + "");
				// 添加监听
				FtadSdk.addFtadStatusListener(this);
				// The manager gets the ration key as publisher id and an interval of 0. The banner
				// is added to it before start().
				FtadManager ftad = new FtadManager(activity);
				ftad.setPublisherId(ration.key);
				ftad.setDownloadInterval(0);
				ftad.addFtadNeeder((FtadBannerView) adView);
				// 执行取广告的任务
				ftad.start();
				// The timer starts only after the fetch has been started.
				addRequestTimer();
			}
		} catch (Exception e) {
			// Any exception during setup falls back to the roll-over, so handle() does not pass it
			// on.
			adLayout.addRollOverTask();
		}

	}

	@Override
	protected void willDestroy() {
		// Unregistering first stops SDK-wide callbacks from reaching this adapter after
		// destruction.
		FtadSdk.removeFtadStatusListener(this);
		AdSageLayout adLayout = adLayoutReference.get();
		if (adLayout != null) {
			Activity activity = adLayout.getActivityReference().get();
			if (activity != null) {
				// The release runs later on the layout's handler. It is skipped when the weak
				// references have already returned null for the layout or activity.
				Handler mHandler = adLayout.getHandler();
				mHandler.post(new AdMarketReleaseSdkTask(activity));
			}
		}
	}

	@Override
	public boolean hasViewSize(AdSageSize viewSizeType) {
		boolean result = false;
		// Each fixed size matches exactly one adMaxWidth. Width 720 accepts Auto and 728X90; width
		// 800 accepts no size at all.
		switch (viewSizeType) {
		case AdSageSize_Auto:
			result = adMaxWidth != 800;
			break;
		case AdSageSize_320X50:
			result = adMaxWidth == 320;
			break;
		case AdSageSize_480X75:
			result = adMaxWidth == 480;
			break;
		case AdSageSize_540X84:
			result = adMaxWidth == 540;
			break;
		case AdSageSize_728X90:
			result = adMaxWidth == 720;
			break;
		default:
			break;
		}
		return result;
	}

	@Override
	public void onReceiveAdFailad(String adIdentify,
			FtadReceiveState receiveState) {

		// Identity filter: if createInstanceTimestamp is 42, only callbacks tagged "42" are
		// handled.
		if (adIdentify != null
				&& adIdentify.equals(String.valueOf(createInstanceTimestamp))) {
			mIsReceiveFail = true;
			AdSageAggLog.d("飞云获取失败[" + adIdentify + "]...", "onReceiveAdFailad");
            onAdapterFailedToReceiveAd();			
		}
	}

	@Override
	public void onShowAdFailed(String adIdentify, FtadShowState showState) {
		// 该回调为广告资源获取成功后，展示时失败的回调
		if (adIdentify != null
				&& adIdentify.equals(String.valueOf(createInstanceTimestamp))
				&& !mIsReceiveFail) {
			// Reached only if this instance has not already reported a receive failure, so the two
			// failure paths do not both report for the same fetch.
			AdSageAggLog.d("飞云展示失败[" + adIdentify + "]...", "onShowAdFailed");
            onAdapterFailedToReceiveAd();
		}
	}

	@Override
	public void onClick(String adIdentify) {
		// 该回调为广告被点击的回调
		// 增加adIdentify的判断，如果相同的话，则对上报track进行去重
		if (adIdentify != null
				&& adIdentify.equals(String.valueOf(createInstanceTimestamp))) {
			AdSageLayout adLayout = adLayoutReference.get();
			if (adLayout != null) {
				Activity activity = adLayout.getActivityReference().get();
				if (activity != null) {
					// mIsBeClicked comes from the base class. The first click sends a track; later
					// clicks are only logged. Both need the layout and activity still alive.
					if (!mIsBeClicked) {
						AdSageAggLog.d("发送track：飞云广告被点击：在飞云Adapter中处理["
								+ adIdentify + "]...", "onClick");
						trackOnClickAd();

						mIsBeClicked = true;

					} else {
						AdSageAggLog.d("飞云广告被点击：在飞云Adapter中处理：去重，不发送track["
								+ adIdentify + "]...", "onClick");
					}
				}
			}

		}
	}

    @Override
    public void onShowAdSuccess(String adIdentify) {
        if(adIdentify != null && adIdentify.equals(String.valueOf(createInstanceTimestamp))) {
            AdSageAggLog.d("飞云获取并展示成功 @createInstanceTimestamp = ["+adIdentify+"]..."+createInstanceTimestamp, "onShowAdSuccess");
            // Success is reported here rather than in onReceiveAdSuccess, so the base class hears
            // of it only once the ad has been shown.
            super.onAdapterReceiveAd();
        }
    }

    /**
     * Holds the activity so the SDK release can run later on the layout's handler thread.
     */
    class AdMarketReleaseSdkTask implements Runnable {

        private Activity mActivity = null;

        public AdMarketReleaseSdkTask(Activity activity) {
            mActivity = activity;
        }

        @Override
        public void run() {
            if (mActivity != null) {
                // 释放sdk；
                FractalistSdk.releaseSdkConfig(mActivity);
            }
        }
    }

	/**
	 * Left empty on purpose: receipt alone is not treated as success, because onShowAdSuccess
	 * reports it.
	 */
	@Override
	public void onReceiveAdSuccess(String arg0) {
	}

	/**
	 * Close and full-screen events need no handling by this adapter.
	 */
	@Override
	public void onAdClosed(String arg0) {
	}

	@Override
	public void onAdFullScreenClose(String arg0) {
	}

	@Override
	public void onAdFullScreenShow(String arg0) {
	}
}
