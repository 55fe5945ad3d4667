package com.jallatix.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * An ad view of the JallaTix network: asks the ad server for an ad for the publisher id, shows
 * its page and tells the listener; a tap opens the ad's landing page.
 */
public class JallaTixAdBanner extends ViewGroup {
	private final int adSize;
	private final String publisherID;
	private final String keyword;
	private final String customData;
	private final Handler uiHandler = new Handler(Looper.getMainLooper());
	private IJallaTixAdViewListener listener;
	private int refreshInterval = 0;
	private int animeType = 0;
	private JallaTixWebView adWebView;
	private Bundle ad;
	private boolean isDestoryed = false;
	private final Runnable requestRunnable = new Runnable(){
		public void run(){
			requestAd();
		}
	};

	public JallaTixAdBanner(Activity activity, String publisherID, String keyword, String customData){
		this(activity, 0, publisherID, keyword, customData, true);
	}

	public JallaTixAdBanner(Activity activity, int adSize, String publisherID, String keyword, String customData){
		this(activity, adSize, publisherID, keyword, customData, true);
	}

	/**
	 * isRequestNow false leaves the first request to the caller, as the poster's startRequestAd
	 * does.
	 */
	JallaTixAdBanner(Activity activity, int adSize, String publisherID, String keyword, String customData, boolean isRequestNow){
		super(activity);
		this.adSize = adSize;
		this.publisherID = publisherID;
		this.keyword = keyword;
		this.customData = customData;
		// Init comes first: it fills JallaTixAppInfo, which the request path reads. Calls after
		// the first do nothing.
		JallaTixManager.getInstance().initJallaTixManager(activity);
		JallaTixAppInfo.publisherID = publisherID;
		setClickable(true);
		if(isRequestNow){
			// Posted rather than run, so the request starts after the constructor returns and the
			// caller can set the listener first.
			uiHandler.post(requestRunnable);
		}
	}

	public void setJallaTixAdViewListener(IJallaTixAdViewListener listener){
		this.listener = listener;
	}

	/**
	 * Seconds between two ads; 0 shows one ad only.
	 */
	public void setAdRefreshInterval(int seconds){
		this.refreshInterval = seconds;
	}

	/**
	 * The change between two ads, a JallaTixSwitchAnimeFactory type.
	 */
	public void setAnimeType(int type){
		this.animeType = type;
	}

	public void destoryAdView(){
		// The flag is set first so a finish or error posted after this call shows nothing and
		// schedules no refresh.
		isDestoryed = true;
		uiHandler.removeCallbacksAndMessages(null);
		removeAllViews();
		if(adWebView!=null){
			adWebView.destroy();
			adWebView = null;
		}
	}

	void requestAd(){
		JallaTixAction action = new JallaTixAction();
		action.params.putString("PublisherID", publisherID);
		action.params.putInt("AdSize", adSize);
		action.params.putString("Keyword", keyword);
		action.params.putString("CustomData", customData);
		action.callback = new IJallaTixActionCallback(){
			public void onJallaTixActionFinish(final JallaTixAction action){
				// Back to the main looper, since the views are touched there.
				uiHandler.post(new Runnable(){
					public void run(){
						showAd(action.result);
					}
				});
			}
			public void onJallaTixActionError(JallaTixAction action){
				uiHandler.post(new Runnable(){
					public void run(){
						if(!isDestoryed){
							if(listener!=null){
								listener.onJallaTixAdViewError(JallaTixAdBanner.this);
							}
							// An error still schedules the next request, so a failed ad does not
							// end the refresh cycle.
							nextRefresh();
						}
					}
				});
			}
		};
		JallaTixAdModule.getInstance().pushJallaTixAction(1000, action);
	}

	private void showAd(Bundle result){
		if(isDestoryed){
			return;
		}
		// The old page stays until the switch animation has run, then it is removed and destroyed.
		final JallaTixWebView oldView = adWebView;
		adWebView = new JallaTixWebView(getContext());
		adWebView.setFocusable(false);
		// PagePath is the local page file the ad module wrote.
		adWebView.loadUrl("file://"+result.getString("PagePath"));
		addView(adWebView);
		JallaTixSwitchAnimeFactory.getSwitchAnimation(animeType).switchView(oldView, adWebView);
		if(oldView!=null){
			uiHandler.postDelayed(new Runnable(){
				public void run(){
					removeView(oldView);
					oldView.destroy();
				}
			}, JallaTixSwitchAnime.Anime_Duration);
		}
		// Kept for performClick; until the first ad, a click does only what super does.
		ad = result;
		JallaTixAction action = new JallaTixAction();
		action.params.putString("Token", ad.getString("Token"));
		action.params.putString("AdGroupID", ad.getString("AdGroupID"));
		action.params.putString("AdID", ad.getString("AdID"));
		action.params.putString("PublisherID", publisherID);
		if(customData!=null){
			action.params.putString("CustomData", customData);
		}
		// 2004 goes to the track module with the ad's ids, once for each ad shown.
		JallaTixTrackModule.getInstance().pushJallaTixAction(2004, action);
		if(listener!=null){
			listener.onJallaTixAdViewShow(this);
		}
		nextRefresh();
	}

	private void nextRefresh(){
		if(refreshInterval>0){
			// Seconds to milliseconds as a long, so 30 gives 30000L and a large interval cannot
			// overflow int.
			uiHandler.postDelayed(requestRunnable, refreshInterval*1000L);
		}
	}

	// the whole ad takes the tap
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev){
		return true;
	}

	@Override
	public boolean performClick(){
		boolean handled = super.performClick();
		if(ad!=null){
			if(listener!=null){
				listener.onJallaTixAdViewClick(this);
			}
			// lpg makes JallaTixAdActivity show the ad page rather than the search page.
			Intent intent = new Intent(getContext(), JallaTixAdActivity.class);
			intent.putExtra("lpg", ad.getString("LandingPage"));
			intent.putExtra("pid", publisherID);
			intent.putExtra("adid", ad.getString("AdID"));
			intent.putExtra("adgroupid", ad.getString("AdGroupID"));
			intent.putExtra("token", ad.getString("Token"));
			if(customData!=null){
				intent.putExtra("customdata", customData);
			}
			// Started from the view's context, the Activity given to the constructor.
			getContext().startActivity(intent);
			return true;
		}
		return handled;
	}

	/**
	 * The size code's width and height in dp (38 320x50, 40 300x250, 41 468x60, 42 728x90,
	 * 46 480x75, 47 540x84); other codes take the width they are given, a banner 50dp high
	 * (the full screen poster all it is given).
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec){
		float density = getResources().getDisplayMetrics().density;
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		int[] size = null;
		switch(adSize){
		case 38: size = new int[]{320, 50}; break;
		case 40: size = new int[]{300, 250}; break;
		case 41: size = new int[]{468, 60}; break;
		case 42: size = new int[]{728, 90}; break;
		case 46: size = new int[]{480, 75}; break;
		case 47: size = new int[]{540, 84}; break;
		// 20 keeps both given sizes, the poster's full screen.
		case 20: break;
		default: height = (int)(50*density);
		}
		if(size!=null){
			// Worked: code 38 at density 2.0 asks for 640x100 px; resolveSize then caps it by the
			// parent's spec.
			width = (int)(size[0]*density);
			height = (int)(size[1]*density);
		}
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
		for(int i=0; i<getChildCount(); i++){
			// Every child gets exactly the banner's size, so the old and the new page overlap
			// during the switch.
			getChildAt(i).measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b){
		for(int i=0; i<getChildCount(); i++){
			View child = getChildAt(i);
			// Children sit at the banner's own origin, hence sizes from r-l and b-t.
			child.layout(0, 0, r-l, b-t);
		}
	}
}
