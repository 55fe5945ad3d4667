/*
 * Wraps a banner SDK view that is attached to the layout before any result arrives. handle()
 * initialises the SDK, builds the view from the ration key and sets the listener. It requests an
 * ad and posts a ViewAdRunnable to add the view, then starts the request timer. Since the view is
 * already attached, onReceiveFailed posts a RemoveViewRunnable when isFirstReceiveOrFail is set.
 * Clicks are tracked once per adapter through mIsBeClicked. willDestroy() detaches the listener
 * and posts the SDK destroy on the layout's handler.
 */
package com.jallatix.android.agg.adapter;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

import com.huawei.hiad.core.IJuAdListener;
import com.huawei.hiad.core.JuAdInit;
import com.huawei.hiad.core.JuAdView;
import com.jallatix.android.agg.bean.AdSageAggRation;
import com.jallatix.android.agg.utils.AdSageAggLog;
import com.jallatix.android.agg.view.AdSageLayout;
import com.jallatix.android.agg.view.AdSageSize;

public class Adapter27 extends Adapter0 implements IJuAdListener {

	
 	 /**
 	  * Used only as the log tag.
 	  */
 	 String tag = "AdSageAdapterJuAd";

	public Adapter27(AdSageLayout adSageLayout,
			AdSageAggRation _ration, String token) {

		super(adSageLayout, _ration, token);
		Log.e(tag, "AdSageAdapterJuAd");
	}

	@Override
	public boolean hasViewSize(AdSageSize viewSizeType) {
		// The five listed sizes are accepted whatever adMaxWidth is; any other size returns false.
		boolean result = false;
		switch (viewSizeType) {
		case AdSageSize_Auto:
			result = true;
			break;
		case AdSageSize_320X50:
			result = true;
			break;
		case AdSageSize_468X60:
			result = true;
			break;
		case AdSageSize_728X90:
			result = true;
			break;
		case AdSageSize_300X250:
			result = true;
			break;
		default:
			break;
		}
		return result;
	}

	@Override
	protected void handle() throws Exception {

		Log.e(tag, "handle");
		
		AdSageLayout adLayout = adLayoutReference.get();

		Activity activity = adLayout.getActivityReference().get();

		// The size is read but discarded. There is no full-screen branch and no try/catch here, so
		// exceptions leave handle() as declared.
		adLayout.getAdSageSize();

		// 在Activity创建时候调用一次
		JuAdInit.init(activity);

		adView = new JuAdView(activity, ration.key);
		((JuAdView) adView).setJuAdListener(this);
		((JuAdView) adView).requestAd();

		Handler mHandler = adLayout.getHandler();
		// The view is pushed into the layout through the handler right after requestAd, before the
		// SDK reports a result.
		mHandler.post(new AdSageLayout.ViewAdRunnable(adLayout, adView,AdSageLayout.ViewAdRunnable.PushSubViewType.PushSubViewTypeNormal));

		addRequestTimer();

	}

	@Override
	protected void willDestroy() {
		
		Log.e(tag, "willDestroy");
		
		// The view may be null if handle() never ran or failed before creating it.
		if(adView != null){
			((JuAdView) adView).setJuAdListener(null);
		}
		
		AdSageLayout adLayout = adLayoutReference.get();
		// The SDK destroy is posted only if a view was created and the layout is still reachable.
		if (adLayout != null && adView != null) {
			Handler mHandler = adLayout.getHandler();
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					JuAdInit.destroy();
				}
			});
		}
	}
	@Override
	public void onAdClicked() {
		
		AdSageAggLog.d("华为广告被点击..", "onAdClicked");

		AdSageLayout adLayout = adLayoutReference.get();
		if (adLayout != null) {
			Activity activity = adLayout.getActivityReference().get();
			if (activity != null) {
				// The first click sends a track and sets the flag; repeat clicks are only logged.
				if (!mIsBeClicked) {
					AdSageAggLog.d("广告被点击：发送track;@juda接口", "");
					trackOnClickAd();

					mIsBeClicked = true;

				} else {
					AdSageAggLog.d("广告被点击：去重，不发送track;@Juda接口",
							"onJallaTixAdViewClick");
				}
			}
		}

	}

	@Override
	public void onAdClosed() {

		AdSageAggLog.d("华为广告关闭..", "onAdClosed()");
	}

	@Override
	public void onReceiveAdSuccess() {
		AdSageAggLog.d("华为广告获取成功..", "onReceiveAdSuccess()");
		// Success is forwarded with no identity check, since the listener is set per view.
		onAdapterReceiveAd();
	}

	@Override
	public void onReceiveFailed() {

		AdSageAggLog.d("华为广获取失败..", "onReceiveFailed()");
		
		// 首次获取即失败时，移除广告view
        if(isFirstReceiveOrFail) {
            AdSageLayout adLayout = adLayoutReference.get();
            if (adLayout != null && adView != null) {
                Handler handler = adLayout.getHandler();
                // Removal is posted only on the first failure; on later failures the view stays
                // attached.
                handler.post(new AdSageLayout.RemoveViewRunnable(adLayout, adView));
            }
        }
		
		// The failure is reported whether or not the view was removed.
		onAdapterFailedToReceiveAd();
	}

}
