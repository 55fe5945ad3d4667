/*
 * Wraps a banner ad view for the aggregation layout. handle() skips full-screen layouts. For any
 * other size it builds the view from the ration key, registers itself as the view's listener and
 * starts the base class's request timer. The SDK's receive and failure callbacks go straight to
 * the base class's onAdapterReceiveAd and onAdapterFailedToReceiveAd. willDestroy() unhooks the
 * listener.
 */
package com.jallatix.android.agg.adapter;

import android.app.Activity;
import android.graphics.Color;

import com.jallatix.android.agg.bean.AdSageAggRation;
import com.jallatix.android.agg.utils.AdSageAggLog;
import com.jallatix.android.agg.view.AdSageLayout;
import com.jallatix.android.agg.view.AdSageSize;
import com.wooboo.adlib_android.AdListener;
import com.wooboo.adlib_android.WoobooAdView;

public class Adapter18 extends Adapter0 implements AdListener {
	public Adapter18(AdSageLayout adSageLayout, AdSageAggRation _ration,
			String token) {
		super(adSageLayout, _ration, token);
	}

	@Override
	protected void handle() throws Exception {
		AdSageLayout adLayout = adLayoutReference.get();
		Activity activity = adLayout.getActivityReference().get();
		try {
			AdSageSize adSageSize = adLayout.getAdSageSize();
			// This banner is not built for full-screen layouts, so the layout's roll-over task is
			// scheduled and no view is created.
			if (adSageSize == AdSageSize.AdSageSize_FullScreen) {
				adLayout.addRollOverTask();
			} else {
				// The listener is attached before addRequestTimer, so a result from the SDK can
				// reach this adapter once the request is timed.
				adView = new WoobooAdView(activity, ration.key, Color.BLACK,
						Color.WHITE, 600);
				((WoobooAdView) adView).setAdListener(this);
				addRequestTimer();
			}
		} catch (Exception e) {
			// Any exception while building the view falls back to the same roll-over as the
			// full-screen case, so handle() does not pass it on.
			adLayout.addRollOverTask();
		}
	}

	@Override
	protected void willDestroy() {
		((WoobooAdView) adView).setAdListener(null);
	}

	@Override
	public boolean hasViewSize(AdSageSize viewSizeType) {
		boolean result = false;
		// Auto is accepted unless adMaxWidth is 800. Each fixed size needs its own widths:
		// 320X50 320 or 800, 480X75 480 or 540, and 640X100 720.
		switch (viewSizeType) {
		case AdSageSize_Auto:
			result = adMaxWidth != 800;
			break;
		case AdSageSize_320X50:
			result = adMaxWidth == 320 || adMaxWidth == 800;
			break;
		case AdSageSize_480X75:
			result = adMaxWidth == 480 || adMaxWidth == 540;
			break;
		case AdSageSize_640X100:
			result = adMaxWidth == 720;
			break;
		default:
			break;
		}
		return result;
	}

	@Override
	public void onPlayFinish() {
	}

	@Override
	public void onReceiveAd(Object arg0) {
		AdSageAggLog.d("哇棒：获取成功", "onReceiveAd");
		// A successful fetch is passed straight to the base class with no size or identity check.
		onAdapterReceiveAd();
	}

	@Override
	public void onFailedToReceiveAd(Object arg0) {
		AdSageAggLog.d("哇棒：获取失败", "onFailedToReceiveAd");
		// A failure is forwarded unconditionally; the base class decides what follows.
		onAdapterFailedToReceiveAd();
	}
}
