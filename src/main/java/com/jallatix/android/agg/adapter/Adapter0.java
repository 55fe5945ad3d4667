/*
 * Base class for ad-network adapters, with a factory that picks and builds one from a ration's
 * numeric type. getAdapter maps the type to an adapter class name and first loads a class from
 * that network's SDK. getNetworkAdapter then builds the adapter by reflection, and handle starts
 * its request through adapterHandle. Subclass callbacks report results through onAdapterReceiveAd,
 * onAdapterFailedToReceiveAd and the full-screen variants. These share the isFirstReceiveOrFail
 * flag, so only the first event of a round stops the 20 s timer, shows the view and asks the
 * layout for the next rotation or a roll-over; every event is tracked and passed to the layout's
 * listener. getLocalTotalNetwork lists the types whose SDK classes can be loaded.
 */
package com.jallatix.android.agg.adapter;

import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ViewGroup;

import com.jallatix.android.JallaTixDeviceInfo;
import com.jallatix.android.agg.bean.AdSageAggRation;
import com.jallatix.android.agg.service.AdSageAggTrackService;
import com.jallatix.android.agg.utils.AdSageAggLog;
import com.jallatix.android.agg.view.AdSageLayout;
import com.jallatix.android.agg.view.AdSageSize;

import java.lang.ref.WeakReference;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Subclasses must declare a public constructor taking exactly (AdSageLayout, AdSageAggRation,
 * String), because getNetworkAdapter looks it up by those types. They implement handle to start a
 * request, hasViewSize, and willDestroy to release their view.
 */
public abstract class Adapter0 {
	/**
	 * Set by subclasses. onAdapterReceiveAd posts it to the layout for display, and
	 * adapterWillDestroy clears it after calling willDestroy, so a second destroy call does
	 * nothing.
	 */
	public ViewGroup adView;
	private static ArrayList<Integer> arrNetworkType = null;

	/**
	 * The pending time-out, or null when none is scheduled; removeRequestTimer cancels it and
	 * resets it to null.
	 */
	Timer requestAdTimer;
	protected String token = null;
	protected String aggToken = null;
	/**
	 * True until the first receive or failure of the current round. The first event ends the round
	 * (timer stopped, next rotation or roll-over). Later events from the same adapter are only
	 * tracked and notified. adapterHandle resets it.
	 */
	boolean isFirstReceiveOrFail = true;
	protected long createInstanceTimestamp = -1;
	protected boolean isPortrait = true;
	/**
	 * Shorter side of the screen in pixels, so it is the same in both orientations: 720 on a
	 * 720x1280 screen whether held upright or sideways.
	 */
	protected int adMaxWidth;
	protected float density;
	AdSageLayout adSageLayout;
	protected boolean mIsBeClicked = false;

	/**
	 * The layout must be non-null, since getOrientation and getDensity read its resources.
	 * Orientation, density and width are read only here, so a rotation after construction is not
	 * reflected in these fields. The layout is also kept in adSageLayout as a plain field, while
	 * the callbacks read it through adLayoutReference and skip work once that returns null.
	 */
	public Adapter0(AdSageLayout adLayout, AdSageAggRation inRation,
					   String token) {
		adLayoutReference = new WeakReference<>(adLayout);
		ration = inRation;
		this.token = token;
		createInstanceTimestamp = System.currentTimeMillis();
		adMaxWidth = getAdMaxWidth();
		isPortrait = getOrientation(adLayout);
		density = getDensity(adLayout);
		this.adSageLayout = adLayout;

	}

	/**
	 * getAdapter returns null for an unknown type, a missing SDK or a failed reflective build, and
	 * all three become the same "Invalid adapter" exception here. A non-null adapter starts its
	 * request before being returned.
	 */
	public static Adapter0 handle(AdSageLayout adLayout,
								  AdSageAggRation inRation, String token) throws Exception {
		Adapter0 adapter = Adapter0.getAdapter(adLayout, inRation, token);

		if (adapter == null) {
			throw new Exception("Invalid adapter");
		}
		AdSageAggLog.d("adapter生成 ;@handle");
		adapter.adapterHandle();

		return adapter;
	}

	/**
	 * The flag is reset first so that the first event of this new round is the one that ends it.
	 * If the layout or its activity is gone, the method returns with no tracking and no roll-over.
	 */
	protected void adapterHandle() {
		isFirstReceiveOrFail = true;
		AdSageLayout adLayout = adLayoutReference.get();
		if (adLayout == null || adLayout.getActivityReference().get() == null) {
			return;
		}
		// An exception from the subclass's handle counts as a failed request: the layout gets a
		// roll-over task and one request track is pushed. The timer is not touched here.
		try {
			handle();
		} catch (Exception e) {
			adLayout.addRollOverTask();
			// 1 only when the layout's size is AdSageSize_FullScreen, 0 for every banner size; the
			// same encoding is used by every track method below.
			int isFull = adLayout.getAdSageSize() == AdSageSize.AdSageSize_FullScreen ? 1
					: 0;
			AdSageAggTrackService.pushAdRequestTrack(adLayout.getPublishId(),
					token, isFull, ration.type);
		}
	}

	/**
	 * Starts the network request for this round; any exception it throws is caught by
	 * adapterHandle and handled as a failure.
	 */
	protected abstract void handle() throws Exception;

	public abstract boolean hasViewSize(AdSageSize size);

	/**
	 * Fires after 20000 ms (20 s) on the Timer's own non-daemon thread, which hands the time-out
	 * to the main thread, where the networks' callbacks run; there it ends the round only if no
	 * callback has ended it first. Only the timer stored last can be cancelled by
	 * removeRequestTimer.
	 */
	protected void addRequestTimer() {
		requestAdTimer = new Timer(false);
		requestAdTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				// The flag is checked inside the posted runnable, on the main thread, not on the
				// timer thread. A success callback that runs while this post is still queued
				// therefore clears the flag first, and the time-out then does nothing.
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					public void run() {
						if (isFirstReceiveOrFail) {
							adapterCancelHandle();
						}
					}
				});
			}

		}, 20000);
	}

	/**
	 * Order matters here. The flag is cleared first so that a queued time-out or a later callback
	 * cannot end the round again. Then the timer stops, a failed request is tracked, the subclass
	 * aborts its request, and the view is destroyed before the layout is asked for a roll-over.
	 * The roll-over is skipped if the layout has been collected.
	 */
	protected void adapterCancelHandle() {

		AdSageAggLog.w("广告请求超时或失败 @adapterCancelHandle");
		isFirstReceiveOrFail = false;
		removeRequestTimer();
		trackOnFailedToReceiveAd();
		cancelHandle();
		adapterWillDestroy();
		AdSageLayout adLayout = adLayoutReference.get();
		if (adLayout != null) {
			AdSageAggLog.d("广告请求超时，准备申请补余，@adapterCancelHandle");
			adLayout.addRollOverTask();
		}
	}

	/**
	 * Hook for subclasses to abort their pending network request; the base does nothing. It runs
	 * before adapterWillDestroy.
	 */
	protected void cancelHandle() {

	}

	/**
	 * Cancelling ends the Timer's thread and discards the scheduled time-out; setting the field to
	 * null makes repeat calls no-ops.
	 */
	protected void removeRequestTimer() {
		if (requestAdTimer != null) {
			requestAdTimer.cancel();
			requestAdTimer = null;
		}
	}

	/**
	 * On the first event of a round, the method stops the timer and tracks both network and
	 * aggregate impressions. It then notifies the listener, shows adView and starts the next
	 * rotation. If the layout is already gone at that point, only the flag and the timer are
	 * handled. Later events re-enable clicks and are only tracked and notified, never rotated.
	 */
	protected void onAdapterReceiveAd() {
		AdSageLayout adLayout = adLayoutReference.get();

		// Read once before the branches so the close-button check at the end uses the same size.
		// It is null when the layout is gone, but that check also requires a live layout.
		AdSageSize adSageSize = adLayout != null ? adLayout.getAdSageSize() : null;
		if (isFirstReceiveOrFail) {
			isFirstReceiveOrFail = false;
			AdSageAggLog.w("广告请求成功", "onAdapterReceiveAd");
			removeRequestTimer();
			if (adLayout == null)
				return;
			trackOnReceiveAd();
			trackAggOnReceiveAd();
			notifyOnReceiveAd();

			// Types 7 and 13 do not post ViewAdRunnable, so this method never puts their adView
			// into the layout.
			if (ration.type != 13 && ration.type != 7) {
				adLayout.getHandler().post(
						new AdSageLayout.ViewAdRunnable(adLayout, adView));
				AdSageAggLog.d("常规切换================================");
			}

			AdSageAggLog
					.d("广告第一次接收成功,视为本轮切换结束，启动下一轮切换，@[onAdapterReceiveAd]");
			AdSageAggLog
					.i("@@@@@@@@@@@@@@@@@@@@@一次正式切换结束@@@@@@@@@@@@@@@@@@@");

			// Only the first receive of a round reaches this, so an ad network that refreshes and
			// reports again does not start extra rotations.
			adLayout.tryNextRotate();

		} else {
			if (adLayout != null) {
				// Receives after the first one make the layout clickable again and count as new
				// impressions.
				adLayout.setIsCanClick(true);
			}
			trackOnReceiveAd();
			notifyOnReceiveAd();
		}

		// The close button is set up once per layout, guarded by isShowBtn. For example, the first
		// success of a type 1 banner calls closeBannerAd and sets isShowBtn, and later successes
		// skip this. Types 14 and 10 and full-screen layouts never get it.
		if (adLayout != null && ration.type != 14 && ration.type != 10 && adSageSize !=
				AdSageSize.AdSageSize_FullScreen && !adLayout.isShowBtn) {
			adLayout.closeBannerAd(adLayout);
			adLayout.isShowBtn = true;
		}
	}

	/**
	 * 请求成功回调，类型13不切换视图
	 */
	protected void onAdapterReceiveAdofDiffPlatform() {
		// Differs from onAdapterReceiveAd in three ways. Only type 13 skips the view post, and
		// there is no close-button step. When the layout is gone at the first event, nothing
		// beyond clearing the flag and the timer happens.
		AdSageLayout adLayout = adLayoutReference.get();
		if (isFirstReceiveOrFail) {
			isFirstReceiveOrFail = false;
			AdSageAggLog.w("广告请求成功", "onAdapterReceiveAd");
			removeRequestTimer();
			if (adLayout != null) {
				trackOnReceiveAd();
				trackAggOnReceiveAd();
				notifyOnReceiveAd();
				if (ration.type != 13) {
					adLayout.getHandler().post(
							new AdSageLayout.ViewAdRunnable(adLayout,
									adView));
				}

				AdSageAggLog
						.d("广告第一次接收成功,视为本轮切换结束，启动下一轮切换，@[onAdapterReceiveAd]");
				AdSageAggLog
						.i("@@@@@@@@@@@@@@@@@@@@@一次正式切换结束@@@@@@@@@@@@@@@@@@@");

				adLayout.tryNextRotate();
			}
		} else {
			if (adLayout != null) {
				adLayout.setIsCanClick(true);
			}
			// On repeat events, type 30 is neither tracked nor reported to the listener; every
			// other type is.
			if (ration.type != 30) {
				trackOnReceiveAd();
				notifyOnReceiveAd();
			}
		}
	}

	/**
	 * The first failure ends the round through adapterCancelHandle, with a roll-over. A failure
	 * after a success only records one failed request, so a later error does not tear down an ad
	 * that is already shown or start a second roll-over.
	 */
	protected void onAdapterFailedToReceiveAd() {
		if (isFirstReceiveOrFail) {
			isFirstReceiveOrFail = false;
			adapterCancelHandle();
		} else {
			trackOnFailedToReceiveAd();
		}
	}

	/**
	 * 接收全屏广告回调
	 */
	protected void onAdapterReceiveFullScreenAd() {
		// Unlike the banner path, the next rotation is requested before tracking. Repeat events
		// also push aggregate tracks, and no view is posted because full-screen ads are not placed
		// in the layout here.
		if (isFirstReceiveOrFail) {
			isFirstReceiveOrFail = false;
			removeRequestTimer();

			AdSageLayout adSageLayout = adLayoutReference
					.get();
			// A collected layout skips only the rotation; the tracking and notify calls below
			// check the reference again themselves and do nothing in that case.
			if (adSageLayout != null)
				adSageLayout.tryNextRotate();

			trackOnReceiveAd();
			trackAggOnReceiveAd();
			notifyOnReceiveFullScreenAd();

			AdSageAggLog
					.d("全屏广告接收成功,视为本轮切换结束，启动下一轮切换，@[onAdapterReceiveAd]");
			AdSageAggLog
					.i("@@@@@@@@@@@@@@@@@@@@@一次正式切换结束@@@@@@@@@@@@@@@@@@@");

		} else {
			trackOnReceiveAd();
			trackAggOnReceiveAd();
			notifyOnReceiveFullScreenAd();
		}
	}

	protected void onAdapterFailedToReceiveFullScreenAd() {
		// There is no flag check here, so each call runs the full cancel path, including a tracked
		// failure and a roll-over, even after a success in the same round.
		adapterCancelHandle();
	}

	/**
	 * A success counts as one request plus one impression for this ration type, whereas
	 * trackOnFailedToReceiveAd counts a request only. Nothing is sent once the layout is
	 * collected.
	 */
	public void trackOnReceiveAd() {
		AdSageLayout adLayout = adLayoutReference.get();
		if (adLayout != null) {
			int isFull = adLayout.getAdSageSize() == AdSageSize.AdSageSize_FullScreen ? 1
					: 0;
			AdSageAggTrackService.pushAdRequestTrack(adLayout.getPublishId(),
					token, isFull, ration.type);
			AdSageAggTrackService.pushAdImpressionTrack(
					adLayout.getPublishId(), token, isFull, ration.type);
		}
	}

	public void trackOnFailedToReceiveAd() {
		AdSageLayout adLayout = adLayoutReference.get();
		if (adLayout != null) {
			int isFull = adLayout.getAdSageSize() == AdSageSize.AdSageSize_FullScreen ? 1
					: 0;
			AdSageAggTrackService.pushAdRequestTrack(adLayout.getPublishId(),
					token, isFull, ration.type);
		}
	}

	/**
	 * Counts a click for this ration type; nothing is sent once the layout is collected.
	 */
	public void trackOnClickAd() {

		AdSageLayout adLayout = adLayoutReference.get();
		if (adLayout != null) {
			int isFull = adLayout.getAdSageSize() == AdSageSize.AdSageSize_FullScreen ? 1
					: 0;
			AdSageAggTrackService.pushAdClickTrack(adLayout.getPublishId(),
					token, isFull, ration.type);
		}
	}

	/**
	 * Aggregate counterpart of trackOnReceiveAd: the counts carry the publish id and token but no
	 * network type. The banner paths call it only on a round's first success, so repeat receives
	 * raise network counts but not aggregate ones.
	 */
	public void trackAggOnReceiveAd() {
		AdSageLayout adLayout = adLayoutReference.get();
		if (adLayout != null) {
			int isFull = adLayout.getAdSageSize() == AdSageSize.AdSageSize_FullScreen ? 1
					: 0;
			AdSageAggTrackService.pushAggRequestTrack(adLayout.getPublishId(),
					token, isFull);
			AdSageAggTrackService.pushAggImpressionTrack(
					adLayout.getPublishId(), token, isFull);
		}
	}

	/**
	 * Aggregate counterpart of trackOnFailedToReceiveAd: one aggregate request, no impression.
	 */
	public void trackAggOnFailedToReceiveAd() {
		AdSageLayout adLayout = adLayoutReference.get();
		if (adLayout != null) {
			int isFull = adLayout.getAdSageSize() == AdSageSize.AdSageSize_FullScreen ? 1
					: 0;
			AdSageAggTrackService.pushAggRequestTrack(adLayout.getPublishId(),
					token, isFull);
		}
	}

	/**
	 * Each notify method does nothing when the layout is collected or has no listener, and it
	 * calls the listener on the caller's thread.
	 */
	protected void notifyOnReceiveAd() {
		AdSageLayout adLayout = adLayoutReference.get();
		if (adLayout != null && adLayout.getAdListener() != null) {
			AdSageAggLog.d("[notifyOnReceiveAd]获取广告成功，通知listener");
			adLayout.getAdListener().onReceiveAd();
		}
	}

	protected void notifyOnReceiveFullScreenAd() {
		AdSageLayout adLayout = adLayoutReference.get();
		if (adLayout != null && adLayout.getAdListener() != null) {
			AdSageAggLog
					.d("获取全屏广告成功，通知listener @[notifyOnReceiveFullScreenAd]");
			adLayout.getAdListener().onReceiveFullScreenAd();
		}
	}

	protected void notifyOnPresentScreen() {
		AdSageLayout adLayout = adLayoutReference.get();
		if (adLayout != null && adLayout.getAdListener() != null) {
			AdSageAggLog.d("点击广告后弹出新activity，通知listener @[notifyOnPresentScreen]");
			adLayout.getAdListener().onPresentScreen();
		}
	}

	protected void notifyOnDismissScreen() {
		AdSageLayout adLayout = adLayoutReference.get();
		if (adLayout != null && adLayout.getAdListener() != null) {
			AdSageAggLog.d("点击广告弹出的新activity已收起，通知listener @[notifyOnDismissScreen]");
			adLayout.getAdListener().onDismissScreen();
		}
	}

	/**
	 * Releases the subclass's network view; adapterWillDestroy calls it only while adView is
	 * non-null.
	 */
	protected abstract void willDestroy();

	/**
	 * Only full-screen layouts report a close; for banner sizes this call has no effect.
	 */
	public void notifyOnCloseFullAd() {
		AdSageLayout adLayout = adLayoutReference.get();
		if (adLayout != null) {
			if (adLayout.getAdSageSize() == AdSageSize.AdSageSize_FullScreen) {
				if (adLayout.getAdListener() != null) {
					AdSageAggLog.d("关闭全屏广告，通知listener @[notifyOnCloseFullAd]");
					adLayout.getAdListener().onCloseFullAd();
				}
			}

		}
	}

	/**
	 * Held weakly; every callback re-reads it and treats null as "layout gone".
	 */
	protected final WeakReference<AdSageLayout> adLayoutReference;
	protected AdSageAggRation ration;

	/**
	 * The adapter class name is "Adapter" plus the type as two digits, so type 5 becomes Adapter05
	 * and type 30 becomes Adapter30. Type 0 needs no SDK class. Every other listed type first
	 * loads a class from its network SDK. Types without a case, such as 17 or 20, fall to default.
	 * Each of these paths ends with null.
	 */
	public static Adapter0 getAdapter(AdSageLayout adLayout,
									  AdSageAggRation ration, String token) {
		Adapter0 result = null;
		try {
			switch (ration.type) {
				case 0:
					result = getNetworkAdapter(
							"com.jallatix.android.agg.adapter.Adapter00",
							adLayout, ration, token);
					break;
				case 1:
					// When the network's library is not on the classpath, this load throws
					// ClassNotFoundException, and the catch at the end of the switch returns null
					// for the type.
					Class.forName("com.google.ads.AdView");
					if (Class.forName("com.google.ads.AdView") != null) {

						result = getNetworkAdapter(
								"com.jallatix.android.agg.adapter.Adapter01",
								adLayout, ration, token);
					} else {
						result = unknownAdNetwork(adLayout, ration);
					}

					break;
				case 2:
					// If the first class is missing, the lookup throws before the second name is
					// tried, so the outer catch returns null.
					if (Class.forName("cn.domob.android.ads.DomobAdView") != null
							|| Class.forName("cn.domob.android.ads.DomobInterstitialAd") != null) {

						result = getNetworkAdapter(
								"com.jallatix.android.agg.adapter.Adapter02",
								adLayout, ration, token);
					} else {
						result = unknownAdNetwork(adLayout, ration);
					}

					break;
				case 3:
					Class.forName("com.adwo.adsdk.AdwoAdView");
					if (Class.forName("com.adwo.adsdk.AdwoAdView") != null) {

						result = getNetworkAdapter(
								"com.jallatix.android.agg.adapter.Adapter03",
								adLayout, ration, token);
					} else {
						result = unknownAdNetwork(adLayout, ration);
					}

					break;
				case 4:
					Class.forName("cn.smartmad.ads.android.SMAdBannerView");
					if (Class.forName("cn.smartmad.ads.android.SMAdBannerView") != null) {

						result = getNetworkAdapter(
								"com.jallatix.android.agg.adapter.Adapter04",
								adLayout, ration, token);
					} else {
						result = unknownAdNetwork(adLayout, ration);
					}
					break;
				case 5:
					Class.forName("com.vpon.adon.android.AdView");
					if (Class.forName("com.vpon.adon.android.AdView") != null) {

						result = getNetworkAdapter(
								"com.jallatix.android.agg.adapter.Adapter05",
								adLayout, ration, token);
					} else {
						result = unknownAdNetwork(adLayout, ration);
					}

					break;
				case 6:
					Class.forName("com.adchina.android.ads.views.AdView");
					if (Class.forName("com.adchina.android.ads.views.AdView") != null) {

						result = getNetworkAdapter(
								"com.jallatix.android.agg.adapter.Adapter06",
								adLayout, ration, token);
					} else {
						result = unknownAdNetwork(adLayout, ration);
					}

					break;
				case 7:
					Class.forName("com.inmobi.androidsdk.IMAdView");
					if (Class.forName("com.inmobi.androidsdk.IMAdView") != null) {

						result = getNetworkAdapter(
								"com.jallatix.android.agg.adapter.Adapter07",
								adLayout, ration, token);
					} else {
						result = unknownAdNetwork(adLayout, ration);
					}
					break;
				case 8:
					Class.forName("com.suizong.mobile.ads.AdView");
					if (Class.forName("com.suizong.mobile.ads.AdView") != null) {

						result = getNetworkAdapter(
								"com.jallatix.android.agg.adapter.Adapter08",
								adLayout, ration, token);
					} else {
						result = unknownAdNetwork(adLayout, ration);
					}
					break;
				case 9:
					Class.forName("com.tencent.exmobwin.banner.TAdView");
					if (Class.forName("com.tencent.exmobwin.banner.TAdView") != null) {

						result = getNetworkAdapter(
								"com.jallatix.android.agg.adapter.Adapter09",
								adLayout, ration, token);
					} else {
						result = unknownAdNetwork(adLayout, ration);
					}
					break;
				case 10:
					Class.forName("net.youmi.android.banner.AdView");
					if (Class.forName("net.youmi.android.banner.AdView") != null) {

						result = getNetworkAdapter(
								"com.jallatix.android.agg.adapter.Adapter10",
								adLayout, ration, token);
					} else {
						result = unknownAdNetwork(adLayout, ration);
					}
					break;
				case 11:
					Class.forName("com.wiyun.ad.AdView");
					if (Class.forName("com.wiyun.ad.AdView") != null) {

						result = getNetworkAdapter(
								"com.jallatix.android.agg.adapter.Adapter11",
								adLayout, ration, token);
					} else {
						result = unknownAdNetwork(adLayout, ration);
					}
					break;

				case 13:
					Class.forName("com.baidu.mobads.AdService");
					if (Class.forName("com.baidu.mobads.AdService") != null) {

						result = getNetworkAdapter(
								"com.jallatix.android.agg.adapter.Adapter13",
								adLayout, ration, token);
					} else {
						result = unknownAdNetwork(adLayout, ration);
					}
					break;
				case 14:
					Class.forName("cn.casee.adsdk.CaseeAdView");
					if (Class.forName("cn.casee.adsdk.CaseeAdView") != null) {

						result = getNetworkAdapter(
								"com.jallatix.android.agg.adapter.Adapter14",
								adLayout, ration, token);
					} else {
						result = unknownAdNetwork(adLayout, ration);
					}
					break;
				case 15:
					Class.forName("com.millennialmedia.android.MMAdView");
					if (Class.forName("com.millennialmedia.android.MMAdView") != null) {

						result = getNetworkAdapter("com.jallatix.android.agg.adapter.Adapter15", adLayout, ration, token);
					} else {
						result = unknownAdNetwork(adLayout, ration);
					}
					break;
				case 16:
					Class.forName("com.allyes.a3.sdk.widget.AdView");
					if (Class.forName("com.allyes.a3.sdk.widget.AdView") != null) {
						AdSageAggLog.e("ALLYES", "com.allyes.a3.sdk.widget.AdView");
						result = getNetworkAdapter("com.jallatix.android.agg.adapter.Adapter16", adLayout, ration, token);
					} else {
						result = unknownAdNetwork(adLayout, ration);
					}
					break;
				case 30:
					Class.forName("cn.aduu.android.AdView");
					if (Class.forName("cn.aduu.android.AdView") != null) {

						result = getNetworkAdapter("com.jallatix.android.agg.adapter.Adapter30", adLayout, ration, token);
					} else {
						result = unknownAdNetwork(adLayout, ration);
					}
					break;
				case 18:
					Class.forName("com.wooboo.adlib_android.WoobooAdView");
					if (Class.forName("com.wooboo.adlib_android.WoobooAdView") != null) {

						result = getNetworkAdapter(
								"com.jallatix.android.agg.adapter.Adapter18",
								adLayout, ration, token);
					} else {
						result = unknownAdNetwork(adLayout, ration);
					}
					break;
				case 19:
					Class.forName("com.fractalist.sdk.ad.view.FtadBannerView");
					if (Class.forName("com.fractalist.sdk.ad.view.FtadBannerView") != null) {

						result = getNetworkAdapter(
								"com.jallatix.android.agg.adapter.Adapter19",
								adLayout, ration, token);
					} else {
						result = unknownAdNetwork(adLayout, ration);
					}
					break;
				case 25:
					Class.forName("net.miidi.ad.banner.AdsView");
					if (Class.forName("net.miidi.ad.banner.AdsView") != null) {

						result = getNetworkAdapter("com.jallatix.android.agg.adapter.Adapter25", adLayout, ration, token);
					} else {
						result = unknownAdNetwork(adLayout, ration);
					}
					break;


				case 27:
					Class.forName("com.huawei.hiad.core.JuAdInit");
					if (Class.forName("com.huawei.hiad.core.JuAdInit") != null) {
						AdSageAggLog.e("huawei",
								"com.huawei.hiad.core.JuAdView");
						result = getNetworkAdapter("com.jallatix.android.agg.adapter.Adapter27", adLayout, ration, token);
					} else {
						result = unknownAdNetwork(adLayout, ration);
					}
					break;

				case 32:
					Class.forName("cn.guomob.android.GuomobAdView");
					if (Class.forName("cn.guomob.android.GuomobAdView") != null) {
						result = getNetworkAdapter(
								"com.jallatix.android.agg.adapter.Adapter32",
								adLayout, ration, token);
					} else {
						result = unknownAdNetwork(adLayout, ration);
					}
					break;
				case 31:
					Class.forName("com.wqmobile.sdk.WQAdView");
					if (Class.forName("com.wqmobile.sdk.WQAdView") != null) {
						result = getNetworkAdapter(
								"com.jallatix.android.agg.adapter.Adapter31",
								adLayout, ration, token);
					} else {
						result = unknownAdNetwork(adLayout, ration);
					}
					break;
				case 12:
					Class.forName("com.renren.sdk.AderSDKView");
					if (Class.forName("com.renren.sdk.AderSDKView") != null) {
						result = getNetworkAdapter("com.jallatix.android.agg.adapter.Adapter12", adLayout, ration, token);
					} else {
						result = unknownAdNetwork(adLayout, ration);
					}
					break;
				default:
					result = unknownAdNetwork(adLayout, ration);
					break;
			}
		} catch (ClassNotFoundException e) {
			result = unknownAdNetwork(adLayout, ration);
		} catch (VerifyError e) {
			result = unknownAdNetwork(adLayout, ration);
		}
		return result;
	}

	/**
	 * Loads the adapter class by name and invokes its public (AdSageLayout, AdSageAggRation,
	 * String) constructor. Every reflective failure is swallowed and gives null, including an
	 * exception thrown inside the subclass constructor, which arrives as
	 * InvocationTargetException.
	 */
	private static Adapter0 getNetworkAdapter(String networkAdapter,
											  AdSageLayout adLayout, AdSageAggRation ration, String token) {

		Adapter0 adAdapter = null;

		try {
			@SuppressWarnings("unchecked")
			final Class<? extends Adapter0> adapterClass = (Class<? extends Adapter0>) Class
					.forName(networkAdapter);

			// getConstructor finds only a public constructor whose parameters match these three
			// types exactly, so a subclass constructor with a different signature or visibility
			// leads to NoSuchMethodException and null.
			final Class[] parameterTypes = new Class[3];

			parameterTypes[0] = AdSageLayout.class;
			parameterTypes[1] = AdSageAggRation.class;
			parameterTypes[2] = String.class;

			final Constructor<? extends Adapter0> constructor = adapterClass
					.getConstructor(parameterTypes);

			final Object[] args = new Object[3];
			args[0] = adLayout;
			args[1] = ration;
			args[2] = token;

			AdSageAggLog.d("adLayout :" + adLayout + "ration.key"
					+ ration.key + "ration.name" + ration.name);
			// Runs the subclass constructor and, through it, this class's constructor, which reads
			// orientation, density and screen width from the layout.
			adAdapter = constructor.newInstance(args);
			AdSageAggLog.i("生成指定的Adapater", "生成指定的Adapater");
		} catch (final ClassNotFoundException e) {

		} catch (final SecurityException e) {

		} catch (final NoSuchMethodException e) {

		} catch (final InvocationTargetException e) {

		} catch (final IllegalAccessException e) {

		} catch (final InstantiationException e) {

		}
		return adAdapter;
	}

	/**
	 * Every unsupported or unavailable type ends here: the type is logged and null is returned.
	 */
	private static Adapter0 unknownAdNetwork(AdSageLayout adLayout,
											 AdSageAggRation ration) {
		AdSageAggLog.i("Unsupported ration type: " + ration.type + "@[unknownAdNetwork]");
		return null;
	}

	/**
	 * Returns one ration per network that can be used now, with only type set and the other fields
	 * left at their defaults. Type 0 is always first. The rest follow the order of the blocks
	 * below, not numeric order; for example, 6 comes before 4 and 12 near the end. Each probe has
	 * its own try, so a missing SDK drops only its own type.
	 */
	public static List<AdSageAggRation> getLocalTotalNetwork() {
		List<AdSageAggRation> result = new ArrayList<AdSageAggRation>();
		AdSageAggRation adsage = new AdSageAggRation();
		adsage.type = 0;
		result.add(adsage);

		try {
			Class.forName("com.google.ads.AdView");
			if (Class.forName("com.google.ads.AdView") != null) {
				AdSageAggRation ration = new AdSageAggRation();
				ration.type = 1;
				result.add(ration);
			}
		} catch (ClassNotFoundException e) {

		}

		// Since Class.forName initializes the class, a failing static initializer or linkage
		// problem is caught here, logged and skipped. Only this block and the next one catch these
		// errors; in the other blocks they leave the method.
		try {
			if (Class.forName("cn.domob.android.ads.DomobAdView") != null
					|| Class.forName("cn.domob.android.ads.DomobInterstitialAd") != null) {
				AdSageAggRation ration = new AdSageAggRation();
				ration.type = 2;
				result.add(ration);
			}
		} catch (ClassNotFoundException e) {

		} catch (ExceptionInInitializerError e) {
			Log.e("cn.domob.android.ads.DomobAdView", "DomobAdView初始化失败");
		} catch (LinkageError e) {
			Log.e("cn.domob.android.ads.DomobAdView", "DomobAdView初始化失败");
		}

		try {
			Class.forName("com.adwo.adsdk.AdwoAdView");
			if (Class.forName("com.adwo.adsdk.AdwoAdView") != null) {
				AdSageAggRation ration = new AdSageAggRation();
				ration.type = 3;
				result.add(ration);
			}
		} catch (ClassNotFoundException e) {

		} catch (ExceptionInInitializerError e) {
			Log.e("com.adwo.adsdk.AdwoAdView", "AdwoAdView初始化失败");
		} catch (LinkageError e) {
			Log.e("com.adwo.adsdk.AdwoAdView", "AdwoAdView初始化失败");
		}

		try {
			Class.forName("com.adchina.android.ads.views.AdView");
			if (Class.forName("com.adchina.android.ads.views.AdView") != null) {
				AdSageAggRation ration = new AdSageAggRation();
				ration.type = 6;
				result.add(ration);
			}
		} catch (ClassNotFoundException e) {

		}
		try {
			Class.forName("cn.smartmad.ads.android.SMAdBannerView");
			if (Class.forName("cn.smartmad.ads.android.SMAdBannerView") != null) {
				AdSageAggRation ration = new AdSageAggRation();
				ration.type = 4;
				result.add(ration);
			}
		} catch (ClassNotFoundException e) {

		}
		try {
			Class.forName("com.vpon.adon.android.AdView");
			if (Class.forName("com.vpon.adon.android.AdView") != null) {
				AdSageAggRation ration = new AdSageAggRation();
				ration.type = 5;
				result.add(ration);
			}
		} catch (ClassNotFoundException e) {

		}
		try {
			Class.forName("com.inmobi.androidsdk.IMAdView");
			if (Class.forName("com.inmobi.androidsdk.IMAdView") != null) {
				AdSageAggRation ration = new AdSageAggRation();
				ration.type = 7;
				result.add(ration);
			}
		} catch (ClassNotFoundException e) {

		}

		try {
			Class.forName("com.suizong.mobile.ads.AdView");
			if (Class.forName("com.suizong.mobile.ads.AdView") != null) {
				AdSageAggRation ration = new AdSageAggRation();
				ration.type = 8;
				result.add(ration);
			}
		} catch (ClassNotFoundException e) {

		}

		try {
			Class.forName("com.tencent.exmobwin.banner.TAdView");
			if (Class.forName("com.tencent.exmobwin.banner.TAdView") != null) {
				AdSageAggRation ration = new AdSageAggRation();
				ration.type = 9;
				result.add(ration);
			}
		} catch (ClassNotFoundException e) {

		}

		try {
			Class.forName("net.youmi.android.banner.AdView");
			if (Class.forName("net.youmi.android.banner.AdView") != null) {
				AdSageAggRation ration = new AdSageAggRation();
				ration.type = 10;
				result.add(ration);
			}
		} catch (ClassNotFoundException e) {

		}

		try {
			Class.forName("com.wiyun.ad.AdView");
			if (Class.forName("com.wiyun.ad.AdView") != null) {
				AdSageAggRation ration = new AdSageAggRation();
				ration.type = 11;
				result.add(ration);
			}
		} catch (ClassNotFoundException e) {

		}

		try {
			Class.forName("com.baidu.mobads.AdService");
			if (Class.forName("com.baidu.mobads.AdService") != null) {
				AdSageAggRation ration = new AdSageAggRation();
				ration.type = 13;
				result.add(ration);
			}
		} catch (ClassNotFoundException e) {

		}

		try {
			Class.forName("cn.casee.adsdk.CaseeAdView");
			if (Class.forName("cn.casee.adsdk.CaseeAdView") != null) {
				AdSageAggRation ration = new AdSageAggRation();
				ration.type = 14;
				result.add(ration);
			}
		} catch (ClassNotFoundException e) {

		}

		try {
			Class.forName("com.millennialmedia.android.MMAdView");
			if (Class.forName("com.millennialmedia.android.MMAdView") != null) {
				AdSageAggRation ration = new AdSageAggRation();
				ration.type = 15;
				result.add(ration);
			}
		} catch (ClassNotFoundException e) {

		}
		try {
			Class.forName("com.wooboo.adlib_android.WoobooAdView");
			if (Class.forName("com.wooboo.adlib_android.WoobooAdView") != null) {
				AdSageAggRation ration = new AdSageAggRation();
				ration.type = 18;
				result.add(ration);
			}
		} catch (ClassNotFoundException e) {

		}
		try {
			Class.forName("com.fractalist.sdk.ad.view.FtadBannerView");
			if (Class.forName("com.fractalist.sdk.ad.view.FtadBannerView") != null) {
				AdSageAggRation ration = new AdSageAggRation();
				ration.type = 19;
				result.add(ration);
			}
		} catch (ClassNotFoundException e) {

		}
		try {
			Class.forName("net.miidi.ad.banner.AdsView");
			if (Class.forName("net.miidi.ad.banner.AdsView") != null) {
				AdSageAggRation ration = new AdSageAggRation();
				ration.type = 25;
				result.add(ration);
			}
		} catch (ClassNotFoundException e) {

		}
		try {
			Class.forName("com.huawei.hiad.core.JuAdView");
			if (Class.forName("com.huawei.hiad.core.JuAdView") != null) {
				AdSageAggLog.e("doll", "com.huawei.hiad.core.JuAdView");
				AdSageAggRation ration = new AdSageAggRation();
				ration.type = 27;
				result.add(ration);
			}
		} catch (ClassNotFoundException e) {
			// In this block and the following ones, a missing SDK prints a stack trace instead of
			// being ignored silently; the type is still just left out.
			e.printStackTrace();
		}
		try {
			Class.forName("com.allyes.a3.sdk.widget.AdView");
			if (Class.forName("com.allyes.a3.sdk.widget.AdView") != null) {
				AdSageAggLog.e("doll", "com.allyes.a3.sdk.widget.AdView");
				AdSageAggRation ration = new AdSageAggRation();
				ration.type = 16;
				result.add(ration);
			}
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		try {
			Class.forName("cn.aduu.android.AdView");
			if (Class.forName("cn.aduu.android.AdView") != null) {
				AdSageAggRation ration = new AdSageAggRation();
				ration.type = 30;
				result.add(ration);
			}
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		try {
			Class.forName("com.renren.sdk.AderSDKView");
			if (Class.forName("com.renren.sdk.AderSDKView") != null) {
				AdSageAggRation ration = new AdSageAggRation();
				ration.type = 12;
				result.add(ration);
			}
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		try {
			Class.forName("com.wqmobile.sdk.WQAdView");
			if (Class.forName("com.wqmobile.sdk.WQAdView") != null) {
				AdSageAggRation ration = new AdSageAggRation();
				ration.type = 31;
				result.add(ration);
			}
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		try {
			Class.forName("cn.guomob.android.GuomobAdView");
			if (Class.forName("cn.guomob.android.GuomobAdView") != null) {
				AdSageAggRation ration = new AdSageAggRation();
				ration.type = 32;
				result.add(ration);
			}
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Being final, it always applies the null guard, so willDestroy runs at most once for each
	 * adView value and the field is then cleared. adapterCancelHandle calls it on every time-out
	 * or first failure.
	 */
	public final void adapterWillDestroy() {
		AdSageAggLog.i("准备销毁Adapter @adapterWillDestroy");
		if (adView != null) {
			willDestroy();
			adView = null;
		}

	}

	public static ArrayList<Integer> getArrNetworkType() {
		return arrNetworkType;
	}

	public AdSageAggRation getRation() {
		return ration;
	}

	public String getToken() {
		return token;
	}

	public void setAggToken(String aggToken) {
		this.aggToken = aggToken;
	}

	/**
	 * Only ORIENTATION_LANDSCAPE gives false. Portrait, square and undefined configurations all
	 * count as portrait.
	 */
	public Boolean getOrientation(AdSageLayout adSageLayout) {
		Boolean tempIsPortrait = true;
		Configuration configuration = adSageLayout.getResources()
				.getConfiguration();
		if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			tempIsPortrait = false;
			AdSageAggLog.i("当前屏幕方向为：横屏" + isPortrait);
		} else {
			tempIsPortrait = true;
			AdSageAggLog.i("当前屏幕方向为：竖屏" + isPortrait);
		}
		return tempIsPortrait;
	}

	/**
	 * Takes the smaller of the two stored screen sides: 1080x1920 and 1920x1080 both give 1080.
	 */
	public int getAdMaxWidth() {
		int screenWidth = JallaTixDeviceInfo.screenWidth;
		int screenHeight = JallaTixDeviceInfo.screenHeight;
		int adMaxWidth = screenWidth < screenHeight ? screenWidth
				: screenHeight;
		AdSageAggLog.i("当前屏幕分辨率：", screenWidth + "X" + screenHeight);
		return adMaxWidth;
	}

	/**
	 * Returns DisplayMetrics.density, the scale factor relative to 160 dpi. For example, it is 2.0
	 * at 320 dpi, so a 320 dp wide ad would take 640 px.
	 */
	public float getDensity(AdSageLayout adSageLayout) {

		// 获取屏幕密度

		DisplayMetrics dm = new DisplayMetrics();

		dm = adSageLayout.getResources().getDisplayMetrics();

		float density = dm.density; // 屏幕密度（0.75 / 1.0 / 1.5）

		int densityDPI = dm.densityDpi; // 屏幕密度（每寸像素：120/160/240/320）

		AdSageAggLog.i("当前屏幕密度为：" + "density=" + density);
		return density;
	}

}
