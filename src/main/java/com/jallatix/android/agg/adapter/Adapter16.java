/*
 * Shows a banner from an SDK AdView. handle creates the view with the ration key, registers this
 * adapter as its listener, posts the view to the layout and starts the request timer, whatever the
 * layout's size type. onReceiveAdStatus splits the single status callback into the base class's
 * receive and failure paths, removing the view on a first failure. willDestroy unhooks the
 * listener.
 */
package com.jallatix.android.agg.adapter;

import android.app.Activity;
import android.util.Log;

import com.allyes.a3.sdk.base.AdListener;
import com.allyes.a3.sdk.base.StatusCode;
import com.allyes.a3.sdk.widget.AdView;
import com.google.ads.AdSize;
import com.jallatix.android.agg.bean.AdSageAggRation;
import com.jallatix.android.agg.utils.AdSageAggLog;
import com.jallatix.android.agg.view.AdSageLayout;
import com.jallatix.android.agg.view.AdSageLayout.RemoveViewRunnable;
import com.jallatix.android.agg.view.AdSageLayout.ViewAdRunnable;
import com.jallatix.android.agg.view.AdSageSize;

public class Adapter16 extends Adapter0 implements AdListener {
	/**
	 * Log tag for the error-level lifecycle traces in this class.
	 */
	String tag = "AdSageAdapterAllyes";

	public Adapter16(AdSageLayout adLayout, AdSageAggRation ration,
			String token) {
		super(adLayout, ration, token);
		Log.e(tag, "AdSageAdapterAllyes");
	}

	/**
	 * Two sizes depend on screen density rather than width: 320X50 holds only at density 1.0 and
	 * 640X100 only at 2.0. Auto holds for any max width except 800, and 480X75 at 480 or 540.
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
			if (density == 1.0f) {
				flag = true;
			}
			break;
		case AdSageSize_480X75:
			if (adMaxWidth == 480 || adMaxWidth == 540) {
				flag = true;
			}
			break;
		case AdSageSize_640X100:
			if (density == 2.0f) {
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
	protected void handle() throws Exception {
		Log.e(tag, "handle");
		AdSageLayout adLayout = adLayoutReference.get();
		Activity activity = adLayout.getActivityReference().get();
		AdSageSize sizeType = adLayout.getAdSageSize();
		AdSize adSize = AdSize.SMART_BANNER;
		adView = new AdView(activity, ration.key);

		((AdView) adView).setAdListener(this);
		// The view is posted to the handler, so it joins the layout only when the handler runs the
		// task.
		adLayout.getHandler().post(
				new ViewAdRunnable(adLayout, adView));

		addRequestTimer();
	}

	@Override
	protected void willDestroy() {
		Log.e(tag, "willDestroy");
		// Guards against willDestroy running before handle has created the view.
		if (adView != null) {
			((AdView) adView).setAdListener(null);
		}
		AdSageLayout adLayout = adLayoutReference.get();
		if (adLayout != null && adView != null) {
			adLayout.getHandler().post(new Runnable() {
				@Override
				public void run() {
				}
			});
		}
	}

	@Override
	public void onClick(String arg0) {
		
	}

	@Override
	public void onDismissScreen() {
		
	}

	@Override
	public void onReceiveAdStatus(AdView allyesAdView, StatusCode status) {
		// Any status other than SUCCESS counts as a failure. Removal happens only while
		// isFirstReceiveOrFail is set, and the base failure path runs either way.
		if (status == StatusCode.SUCCESS) {
			AdSageAggLog.d("AllYes广告获取成功..", "onReceiveAdSuccess()");
			onAdapterReceiveAd();
		} else {
			AdSageAggLog.d("AllYes广告获取失败..", "onReceiveFailed()");
			if (isFirstReceiveOrFail) {
				AdSageLayout adLayout = adLayoutReference.get();
				if (adLayout != null && adView != null) {
					adLayout.getHandler().post(
							new RemoveViewRunnable(adLayout, adView));
				}
			}
			onAdapterFailedToReceiveAd();
		}
	}
}
