/*
 * Connects a banner SDK to the aggregation layout. For a full-screen request, handle() makes no ad
 * and asks the layout to roll over to its next task. For other sizes it picks a pixel size from
 * the requested size and adMaxWidth, builds the SDK view with this object as listener, sets the
 * license key from ration.key and starts the request timer. The SDK's success and failure
 * callbacks go straight to the base class hooks.
 */
package com.jallatix.android.agg.adapter;

import android.app.Activity;

import com.jallatix.android.agg.bean.AdSageAggRation;
import com.jallatix.android.agg.utils.AdSageAggLog;
import com.jallatix.android.agg.view.AdSageLayout;
import com.jallatix.android.agg.view.AdSageSize;
import com.vpon.adon.android.AdListener;
import com.vpon.adon.android.AdOnPlatform;
import com.vpon.adon.android.AdView;

/**
 * Vpon 广告适配器
 */
public class Adapter05 extends Adapter0 implements AdListener {

	/**
	 * Fields keep their values across handle() calls. If no branch sets them, for example Auto
	 * with adMaxWidth below 320, the view gets the previous values, or 0 on first use.
	 */
	private int adWidth;
	private int adHeight;

	public Adapter05(AdSageLayout adSageLayout, AdSageAggRation ration,
			String token) {
		super(adSageLayout, ration, token);

	}

	@Override
	public void handle() {
		AdSageLayout adSageLayout = adLayoutReference.get();
		Activity activity = adSageLayout.getActivityReference().get();
		AdSageSize adSageSize = adSageLayout.getAdSageSize();
		if (adSageSize == AdSageSize.AdSageSize_FullScreen) {
			adSageLayout.addRollOverTask();

		} else {
			AdSageAggLog.d("vpon view生成 ;@handle");

			// Auto picks a tier by adMaxWidth: 320 to 479 gives 320x48, 480 to 719 gives 480x72,
			// and 720 or more gives 720x108. For example, 600 gives 480x72.
			if (adSageSize == AdSageSize.AdSageSize_Auto) {
				if (adMaxWidth >= 320 && adMaxWidth < 480) {
					adWidth = 320;
					adHeight = 48;
				} else if (adMaxWidth >= 480 && adMaxWidth < 720) {
					adWidth = 480;
					adHeight = 72;
				} else if (adMaxWidth >= 720) {
					adWidth = 720;
					adHeight = 108;
				}
			} else if (adSageSize == AdSageSize.AdSageSize_320X50) {
				adWidth = 320;
				adHeight = 48;
			} else if (adSageSize == AdSageSize.AdSageSize_480X75) {
				adWidth = 480;
				adHeight = 72;
			} else if (adSageSize == AdSageSize.AdSageSize_728X90) {
				adWidth = 720;
				adHeight = 108;
			}
			AdSageAggLog.d("Vpon request adWidth = " + adWidth + ", adHeight = "
					+ adHeight, "handle");

			adView = new AdView(activity, adWidth, adHeight);
			((AdView) adView).setAdListener(this);
			((AdView) adView).setLicenseKey(ration.key, AdOnPlatform.CN, false);
			AdSageAggLog.i("Vpon SDK 版本:" + ((AdView) adView).getVersion(),"handle");

			addRequestTimer();
		}

	}

	@Override
	public void onRecevieAd(AdView adView) {

		AdSageAggLog.d("Vpon获取成功 @[onRecevieAd]");
		super.onAdapterReceiveAd();

	}

	@Override
	public void onFailedToRecevieAd(AdView arg0) {
		AdSageAggLog.d("Vpon获取失败 @[onFailedToRecevieAd]");
		super.onAdapterFailedToReceiveAd();

	}

	@Override
	protected void willDestroy() {
		((AdView) adView).setAdListener(null);
	}

	@Override
	public boolean hasViewSize(AdSageSize adSageSizeType) {
		// Only Auto, 320X50, 728X90 and 480X75 are offered, whatever adMaxWidth is; FullScreen and
		// every other size return false.
		boolean res = false;
		switch (adSageSizeType) {
		case AdSageSize_Auto:
			res = true;
			break;
		case AdSageSize_320X50:
			res = true;
			break;
		case AdSageSize_728X90:
			res = true;
			break;
		case AdSageSize_480X75:
			res = true;
			break;
		}

		return res;
	}

}
