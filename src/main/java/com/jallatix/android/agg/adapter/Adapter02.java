/*
 * Requests ads through the cn.domob SDK. A banner slot gets a DomobAdView posted behind the
 * layout's current view, and a full-screen slot gets a DomobInterstitialAd that is shown once the
 * SDK reports it ready. handle records the context and the requested size, and willDestroy later
 * reads that size to choose which listener to detach, so handle must run first. Banner and
 * interstitial callbacks feed the inherited receive, fail, present and dismiss notifications.
 * Three click-style callbacks share the inherited mIsBeClicked flag, so only the first of them
 * sends trackOnClickAd while the flag stays set.
 */
package com.jallatix.android.agg.adapter;

import android.app.Activity;
import android.content.Context;

import cn.domob.android.ads.DomobAdEventListener;
import cn.domob.android.ads.DomobAdManager;
import cn.domob.android.ads.DomobAdView;
import cn.domob.android.ads.DomobInterstitialAd;
import cn.domob.android.ads.DomobInterstitialAdListener;

import com.jallatix.android.agg.bean.AdSageAggRation;
import com.jallatix.android.agg.utils.AdSageAggLog;
import com.jallatix.android.agg.view.AdSageLayout;
import com.jallatix.android.agg.view.AdSageSize;

//多盟
public class Adapter02 extends Adapter0 implements DomobAdEventListener,DomobInterstitialAdListener {
	
	/**
	 * Assigned only for full-screen requests and stays null for banners.
	 */
	DomobInterstitialAd mInterstitialAd;
	Context context;
	/**
	 * Size type captured in handle; willDestroy branches on this value instead of reading the
	 * layout again.
	 */
	AdSageSize requestedSizeType;
    public Adapter02(AdSageLayout adLayout, AdSageAggRation inRation,
			String token) {
		super(adLayout, inRation, token);
	}

	@Override
	public void handle() {
        AdSageLayout adLayout = adLayoutReference.get();
        Activity activity = adLayout.getActivityReference().get();
        AdSageSize sizeType = adLayout.getAdSageSize();
        String size = "";
        
        context = activity;
        requestedSizeType = sizeType;

        if (sizeType == AdSageSize.AdSageSize_FullScreen) {
        	// The interstitial size follows the width: adMaxWidth 720 requests "320x530", while
        	// 480 requests "300x250".
        	if (adMaxWidth>=540) {
        		size = "320x530";
			} else {
				size = "300x250";
			}
        	mInterstitialAd = new DomobInterstitialAd(activity,ration.key,size);
            if (mInterstitialAd != null && context != null) {
				mInterstitialAd.loadInterstitialAd();
				AdSageAggLog.i("//全屏广告", "DomobInterstitialAd全屏广告");
				mInterstitialAd.setInterstitialAdListener(this);
            }
        } else {
	        switch (sizeType) {
		    	case AdSageSize_Auto:
		    		// Every Auto width from 320 through 728 yields "320x50"; any width outside
		    		// that range, such as 800 or 300, falls to "728x90".
		    		if (320 <= adMaxWidth && adMaxWidth <= 480) {
		    			size = "320x50";
			        } else if (480 < adMaxWidth && adMaxWidth < 640) {
			        	size = "320x50";
			        } else if (640 <= adMaxWidth && adMaxWidth <= 728) {
			        	size = "320x50";
			        } else {
			        	size = "728x90";
			        }
		    		break;
		    	case AdSageSize_320X50:
		    		size = "320x50";
		    		break;
		    	case AdSageSize_480X75:
		    		size = "320x50";
		    		break;
		    	case AdSageSize_640X100:
		    		size = "320x50";
		    		break;
		    	case AdSageSize_728X90:
		    		size = "728x90";
		    		break;
		    	case AdSageSize_300X250:
		    		size = "300x250";
		    		break;
	        }
	        
	        adView = new DomobAdView(activity,ration.key,size,false);
	        ((DomobAdView)adView).setAdEventListener(this);
			
			// The banner is added through the layout's handler with PushSubViewTypeBehind. The
			// interstitial path never adds a subview, which is why cancelHandle and willDestroy
			// treat the two cases differently.
			adLayout.getHandler().post(new AdSageLayout.ViewAdRunnable(adLayout, adView, AdSageLayout.ViewAdRunnable.PushSubViewType.PushSubViewTypeBehind));
        }

		// Runs for both the banner and the interstitial path, after the request has been issued.
		addRequestTimer();
        
	}
	
	@Override
	public void cancelHandle() {
        AdSageLayout adLayout = adLayoutReference.get();
        // Only banner views were posted to the layout, so only they are posted for removal; a
        // missing layout skips this.
        if (adLayout != null && adLayout.getAdSageSize() != AdSageSize.AdSageSize_FullScreen) {
        	adLayout.getHandler().post(new AdSageLayout.RemoveViewRunnable(adLayout, adView));
        }
	}	

	@Override
	protected void willDestroy() {
		// A full-screen request detaches and drops the interstitial and the stored context; any
		// other recorded size detaches the banner listener instead.
		if (requestedSizeType == AdSageSize.AdSageSize_FullScreen) {
			if (mInterstitialAd != null) {
				mInterstitialAd.setInterstitialAdListener(null);
				mInterstitialAd = null;
			}
			if (context!= null) {
				context = null;
			}
		} else {
			((DomobAdView)adView).setAdEventListener(null);
		}
	}

	@Override
	public boolean hasViewSize(AdSageSize viewSizeType) {
        boolean returnValue = false;
	    // At density 1.0 and width 800, Auto, 320X50, 480X75, 728X90, 300X250 and FullScreen all
	    // pass. At density 2.0 and width 720, only Auto, 640X100 and FullScreen pass.
	    switch (viewSizeType) {
	        case AdSageSize_Auto:
	        	returnValue = true;
	            break;
	        case AdSageSize_320X50:
	        	if (density == 1.0f) {
	        		returnValue = true;
	        		break;
	        	}
	        	break;
	        case AdSageSize_480X75:
	        	// Either a width of 320 or a density of 2.0 rules this size out, whatever the
	        	// other value is.
	        	if ((adMaxWidth == 320) || (density == 2.0f)) {
	        		//如果是320分辨率条件下返回false
	        		break;
	        	}
	        	returnValue = true;
	            break;
	        case AdSageSize_640X100:
	        	if (adMaxWidth == 720&&density == 2.0f) {
	        		returnValue = true;
	        	}
	            break;
	        case AdSageSize_728X90:
	        	if (adMaxWidth>720&&density==1.0f) {
	        		returnValue = true;
				}
	        	 break;
	        case AdSageSize_300X250:
	        	if ((adMaxWidth == 800) || (adMaxWidth == 320)) {
	        		//要求是最大宽度必须是 800或者320！
	        		returnValue = true;
	        		break;
	        	}
	        	break;
	        case AdSageSize_FullScreen:
	            returnValue = true;
	            break;
	        default:
	            break;
	    }
	
	  return returnValue;
	}

	/**
     * 获取盟多接口广告成功后调用
     */
	@Override
	public void onDomobAdReturned(DomobAdView arg0) {
		AdSageAggLog.d("Domob获取成功", "onReceivedFreshAd");
		onAdapterReceiveAd();
	}
	/**
	 * 广告被点击进入后台
	 */
	@Override
	public void onDomobAdOverlayPresented(DomobAdView arg0) {
		notifyOnPresentScreen();
		
	}
	
	/**
	 * 广告被点击消失，用户返回app
	 */
	@Override
	public void onDomobAdOverlayDismissed(DomobAdView arg0) {
		notifyOnDismissScreen();
		
	}
	
	/**
	 * 广告被点击
	 */
	@Override
	public void onDomobAdClicked(DomobAdView arg0) {
        AdSageAggLog.d("广告被点击..", "onAdClicked");
        AdSageLayout adLayout = adLayoutReference.get();
        if (adLayout != null) {
	        Activity activity = adLayout.getActivityReference().get();
	    	if (activity != null) {
		        // Only a click that arrives while mIsBeClicked is unset sends the track, and only
		        // while both layout and activity are still available. Later clicks, including
		        // those reported through the interstitial or landing-page callbacks, are only
		        // logged.
		        if (!mIsBeClicked) {
		        	AdSageAggLog.d("广告被点击：发送track;@juda接口", "");
		        	trackOnClickAd();
		        	mIsBeClicked = true;
		            } else {
		            AdSageAggLog.d("广告被点击：去重，不发送track;@Juda接口", "onJallaTixAdViewClick");
		        }
		    }
        }
		
	}
	/**
     * 获取盟多接口出错时调用
     */
    @Override
    public void onDomobAdFailed(DomobAdView arg0, DomobAdManager.ErrorCode arg1) {
        AdSageAggLog.d("Domob获取失败", "onFailedToReceiveFreshAd");
        onAdapterFailedToReceiveAd();
    }

	@Override
	public void onDomobLeaveApplication(DomobAdView arg0) {
		
	}
	
	@Override
	public Context onDomobAdRequiresCurrentContext() {
		return null;
	}

	/****************DomobInterstitialAdListener****************/
	/**
	 * 当全屏广告关闭之后调用此函数
	 */
	@Override
	public void onInterstitialAdDismiss() {
	}

	/**
	 * 当请求全屏广告发生错误时，调用该方法；该方法将直接返回原始SDK的错误代码，需要开发者根据 推广SDK的错误代码描述进行解决；
	 * @param errorCode
	 */
	@Override
	public void onInterstitialAdFailed(DomobAdManager.ErrorCode errorCode) {
		// Interstitial failures use the full-screen failure path rather than
		// onAdapterFailedToReceiveAd, which the banner failure callback uses.
		onAdapterFailedToReceiveFullScreenAd();
	}

    /**
     * 广告被点击
     */
	@Override
	public void onInterstitialAdLeaveApplication() {
        AdSageLayout adLayout = adLayoutReference.get();
        if (adLayout != null) {
        	Activity activity = adLayout.getActivityReference().get();
        	if (activity != null) {
	            if (!mIsBeClicked) {
		        	 AdSageAggLog.d("广告被点击：在Adapter中处理", "onClick");
		        	 trackOnClickAd();
		        	 mIsBeClicked = true;
	                 } else {
	                 AdSageAggLog.d("广告被点击：在Adapter中处理：去重，不发送track", "onClick");
	             }
	        }
        } 
		
	}

	@Override
	public void onInterstitialAdPresent() {
		// An interstitial is reported as received when it is presented, not when it first becomes
		// ready.
		onAdapterReceiveFullScreenAd();
	}

	/**
     * 全屏广告接口请求成功后调用
     */
	@Override
	public void onInterstitialAdReady() {
		
		AdSageLayout adLayout = adLayoutReference.get();
		// With no layout there is no activity to show on, so the ready interstitial is not shown.
		if (adLayout == null) {
			return;
		}
		Activity activity = adLayout.getActivityReference().get();
		// The SDK is asked again whether the ad is ready before it is shown on the layout's
		// activity.
		if (mInterstitialAd.isInterstitialAdReady()) {
			 AdSageAggLog.i("//全屏广告", "DomobInterstitialAd请求成功");
			mInterstitialAd.showInterstitialAd(activity);
		}
	}

	
	/**
	 * 当落地页执行完毕之后调用此函数
	 */
	@Override
	public void onLandingPageClose() {
		
	}

	/**
	 * 每当点击一次广告，而且要彈出一個全屏的Webview供用戶瀏覽時調用此函數
	 */
	@Override
	public void onLandingPageOpen() {
        AdSageLayout adLayout = adLayoutReference.get();
        if (adLayout != null) {
	         Activity activity = adLayout.getActivityReference().get();
	     	if (activity != null) {
		        // This shares mIsBeClicked with the banner and interstitial click callbacks, so
		        // opening the landing page after an already tracked click sends nothing more.
		        if (!mIsBeClicked) {
		        	AdSageAggLog.d("广告被点击：在米迪Adapter中处理", "onClick");
		        	trackOnClickAd();
		        	mIsBeClicked = true;
		            } else {
		            AdSageAggLog.d("广告被点击：在米迪Adapter中处理：去重，不发送track", "onClick");
		        }
		    }
        } 
		
	}
}
