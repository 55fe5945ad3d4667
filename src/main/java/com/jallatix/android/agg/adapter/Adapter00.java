/*
 * Adapts JallaTix ads to an AdSageLayout. The handle method creates either a full-screen poster or
 * a sized banner, based on the layout's AdSageSize, and starts the request timer. SDK callbacks
 * post view changes through the layout's Handler and report receipt, failure, click and close to
 * the base adapter. willDestroy and cancelHandle detach and remove the ad views. The layout is
 * read through adLayoutReference, which most methods check for null.
 */
package com.jallatix.android.agg.adapter;

import android.app.Activity;
import android.os.Handler;

import com.jallatix.android.IJallaTixAdViewListener;
import com.jallatix.android.JallaTixAdBanner;
import com.jallatix.android.JallaTixAdPoster;
import com.jallatix.android.agg.bean.AdSageAggRation;
import com.jallatix.android.agg.utils.AdSageAggLog;
import com.jallatix.android.agg.view.AdSageLayout;
import com.jallatix.android.agg.view.AdSageSize;

/**
 * Aggregation adapter that shows a JallaTix banner or full-screen poster in an AdSageLayout and
 * forwards the ad's events to the base adapter.
 */
public class Adapter00 extends Adapter0 implements IJallaTixAdViewListener {

	/**
	 * Set only in full-screen mode. It stays null for banners.
	 */
	private JallaTixAdPoster adverFull = null ;
	/**
	 * Turns true on the first click, so later clicks on this adapter only log. No method shown
	 * here resets it.
	 */
	private boolean mIsBeClicked = false;

	public Adapter00(AdSageLayout _adSageLayout,
			AdSageAggRation _adSageAggRation, String _tokenStr) {

		super(_adSageLayout, _adSageAggRation, _tokenStr);
	}

	public void handle() {
		AdSageLayout adSageLayout = adLayoutReference.get();
		Activity activity = adSageLayout
				.getActivityReference().get();
		AdSageSize adViewType = adSageLayout.getAdSageSize();

		// Full-screen mode builds a poster and starts its request directly. The banner branch only
		// configures the banner and attaches the listener.
		if (adViewType == AdSageSize.AdSageSize_FullScreen) {
			adverFull = new JallaTixAdPoster(activity,20,ration.key,null, null);
			if(adverFull!=null){
				adverFull.setJallaTixAdViewListener(this);
				adverFull.startRequestAd();	
				AdSageAggLog.i("(jallatix)开始请求mobiSage全屏广告handle");
			}

		} else {
			boolean isAutoSize = false;
			int adSize = 0;
			// Maps the layout size to the banner's size code. For example, AdSageSize_728X90
			// passes 42. Auto selects the auto-sizing constructor, and unlisted sizes leave the
			// code at 0.
			switch (adViewType) {
			case AdSageSize_Auto:
				isAutoSize = true;
				break;
			case AdSageSize_320X50:
				adSize = 38;
				break;
			case AdSageSize_468X60:
				adSize = 41;
				break;
			case AdSageSize_480X75:
				adSize = 46;
				break;
			case AdSageSize_540X84:
				adSize = 47;
				break;
			case AdSageSize_728X90:
				adSize = 42;
				break;
			case AdSageSize_300X250:
				adSize = 40;
				break;
			default:
				break;
			}

			// 创建广告实例，SDK支持自动根据屏幕宽度适配不同尺寸广告功能
			if (isAutoSize) {
				adView = new JallaTixAdBanner(activity, ration.key,null, null);
			} else {
				adView = new JallaTixAdBanner(activity, adSize, ration.key,null, null);
			}

			// 设置定时刷新广告功能
			((JallaTixAdBanner) adView).setAdRefreshInterval(0);

			((JallaTixAdBanner) adView).setAnimeType(1);
			
			// 异步获取广告数据
			((JallaTixAdBanner) adView).setJallaTixAdViewListener(this);
			

		}
		// The request timer starts in both branches.
		addRequestTimer();
	}

	/**
	 * The listener is detached before destruction, so callbacks raised during teardown do not
	 * reach this adapter. In banner mode, a destroy task is also posted to the layout's handler.
	 */
	protected void willDestroy() {

		((JallaTixAdBanner) adView).setJallaTixAdViewListener(null);
		((JallaTixAdBanner) adView).destoryAdView();
		AdSageLayout adSageLayout = adLayoutReference.get();
		if (adSageLayout != null) {
			if (adSageLayout.getAdSageSize() == AdSageSize.AdSageSize_FullScreen) {
				if (adverFull != null) {
					adverFull.setJallaTixAdViewListener(null);
					Handler handler = adSageLayout.getHandler();
					handler.post(new JallatixDestroyTask(adverFull));
					adverFull.destoryAdView();

				}
			} else {
				((JallaTixAdBanner) adView).setJallaTixAdViewListener(null);
				Handler handler = adSageLayout.getHandler();
				handler.post(new JallatixDestroyTask((JallaTixAdBanner) adView));

			}
		}
	}

	public void cancelHandle() {
		AdSageLayout adSageLayout = adLayoutReference.get();
		if (adSageLayout != null) {
			if (adSageLayout.getAdSageSize() != AdSageSize.AdSageSize_FullScreen) {
				Handler handler = adSageLayout.getHandler();
				handler.post(new AdSageLayout.RemoveViewRunnable(adSageLayout,
						adView));

			}
		}

	}

	/**
	 * Decides whether a size fits adMaxWidth. At 320, the 468, 480, 540 and 728 sizes are refused.
	 * At 480, 540 and 728 are refused, and at 540 only 728 is refused. Other widths accept every
	 * listed size, while unlisted values return false.
	 */
	public boolean hasViewSize(AdSageSize viewSizeType) {
		boolean hasViewSize = false;
		switch (viewSizeType) {
		case AdSageSize_Auto:
			hasViewSize = true;
			break;
		case AdSageSize_320X50:
			hasViewSize = true;
			break;
		case AdSageSize_468X60:
			if (adMaxWidth == 320) {
				hasViewSize = false;
			} else {
				hasViewSize = true;
			}
			break;

		case AdSageSize_480X75:
			if (adMaxWidth == 320) {
				hasViewSize = false;
			} else {
				hasViewSize = true;
			}
			break;
		case AdSageSize_540X84:
			if ((adMaxWidth == 320) || (adMaxWidth == 480)) {
				hasViewSize = false;
			} else {
				hasViewSize = true;
			}
			break;
		case AdSageSize_728X90:
			if ((adMaxWidth == 320) || (adMaxWidth == 480)
					|| (adMaxWidth == 540)) {
				hasViewSize = false;
			} else {
				hasViewSize = true;
			}
			break;

		case AdSageSize_300X250:
			hasViewSize = true;
			break;
		case AdSageSize_FullScreen:
			hasViewSize = true;
			break;
		default:
			break;
		}

		return hasViewSize;
	}

	/**
	 * For full-screen ads, the poster view is posted, receipt is reported, and then the layout's
	 * closeFullScreenAd is called. For banners, the view is pushed behind the existing subviews.
	 * onAdapterReceiveAd is called even when the layout is gone.
	 */
	public void onJallaTixAdViewShow(Object adObject) {
		AdSageLayout adSageLayout = adLayoutReference.get();
		if (adSageLayout != null
				&& adSageLayout.getAdSageSize() == AdSageSize.AdSageSize_FullScreen) {
			AdSageAggLog.d("(jallatix)全屏广告获取成功onJallaTixAdViewShow");

			Handler aHandler = adSageLayout.getHandler();
			aHandler.post(new AdSageLayout.ViewAdRunnable(adSageLayout, adverFull));
			super.onAdapterReceiveFullScreenAd();
			adSageLayout.closeFullScreenAd(adverFull);
		} else {
			AdSageAggLog.d("(jallatix)广告获取成功onJallaTixAdViewShow");
			if (adSageLayout != null) {
				if (adView != null) {
					Handler aHandler = adSageLayout.getHandler();
					aHandler.post(new AdSageLayout.ViewAdRunnable(adSageLayout,
							adView,
							AdSageLayout.ViewAdRunnable.PushSubViewType.PushSubViewTypeBehind));
				}
			}
			onAdapterReceiveAd();
		}
	}

	public void onJallaTixAdViewUpdate(Object adView) {
		
	}

	public void onJallaTixAdViewError(Object adObject) {
		AdSageAggLog.d("(jallatix)广告获取失败","onJallaTixAdViewError");
		// The banner view is removed only when isFirstReceiveOrFail is set, but every failure is
		// reported to the base adapter.
		if (isFirstReceiveOrFail) {
			AdSageLayout adSageLayout = adLayoutReference.get();
			if (adSageLayout != null) {
				if (adSageLayout.getAdSageSize() != AdSageSize.AdSageSize_FullScreen) {
					Handler handler = adSageLayout.getHandler();
					handler.post(new AdSageLayout.RemoveViewRunnable(adSageLayout,
							adView));

				}
			}
		}
		onAdapterFailedToReceiveAd();
	}

	public void onJallaTixAdViewClick(Object adView) {

		AdSageAggLog.d("(jallatix)广告被点击","onJallaTixAdViewClick");
		AdSageLayout adSageLayout = adLayoutReference.get();
		if (adSageLayout != null) {
			Activity activity = adSageLayout
					.getActivityReference().get();
			if (activity != null) {
				// The click is tracked once per adapter. Repeated clicks are logged as duplicates
				// and not sent.
				if (!mIsBeClicked) {
					AdSageAggLog.d("(jallatix)广告被点击：发送track;@Mobisage接口","onJallaTixAdViewClick");
					trackOnClickAd();
					mIsBeClicked = true;
				}else {
					AdSageAggLog.d("(jallatix)广告被点击：去重，不发送track;@Mobisage接口","onJallaTixAdViewClick");
				}
			}
		}
	}

	/**
	 * Hide only reports the close. Close also clears every view from the layout.
	 */
	public void onJallaTixAdViewHide(Object adView) {
		notifyOnCloseFullAd();
	}

	public void onJallaTixAdViewClose(Object adView) {
		super.notifyOnCloseFullAd();
		AdSageLayout adSageLayout = adLayoutReference.get();
		if (adSageLayout != null) {
			adSageLayout.removeAllViews();
		}
	}

	/**
	 * Holds either a banner or a poster. run destroys whichever is set and then nulls it, so
	 * running the task again does nothing.
	 */
	class JallatixDestroyTask implements Runnable {
		private JallaTixAdBanner banner = null;
		private JallaTixAdPoster fullScreen = null;

		public JallatixDestroyTask(JallaTixAdBanner _banner) {
			banner = _banner;
		}

		public JallatixDestroyTask(JallaTixAdPoster _fullScreen) {
			fullScreen = _fullScreen;
		}

		public void run() {
			if (banner != null) {

				banner.destoryAdView();
				banner = null;

			} else if (fullScreen != null) {
				fullScreen.destoryAdView();
				fullScreen = null;
			}

		}
	}

}
