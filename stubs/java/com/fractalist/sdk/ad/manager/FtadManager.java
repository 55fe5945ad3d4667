// Stand-in for the Fractalist ad SDK's FtadManager: gets ads for its banners and tells the status listeners.
package com.fractalist.sdk.ad.manager;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.fractalist.sdk.ad.FtadSdk;
import com.fractalist.sdk.ad.FtadStatusListener;
import com.fractalist.sdk.ad.data.FtadReceiveState;
import com.fractalist.sdk.ad.view.FtadBannerView;

import java.util.ArrayList;
import java.util.List;

public class FtadManager {
	private final List<FtadBannerView> needers = new ArrayList<FtadBannerView>();
	private String publisherId;

	public FtadManager(Activity activity) {
	}

	public void setPublisherId(String publisherId) {
		this.publisherId = publisherId;
	}

	public void setDownloadInterval(int interval) {
	}

	public void addFtadNeeder(FtadBannerView banner) {
		needers.add(banner);
	}

	// Each banner's ad is received and then shown; without a publisher id it is not received.
	public void start() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				for (FtadBannerView banner : needers) {
					String id = banner.getAdIdentify();
					for (FtadStatusListener listener : FtadSdk.getFtadStatusListeners()) {
						if (TextUtils.isEmpty(publisherId)) {
							listener.onReceiveAdFailad(id, FtadReceiveState.NO_PUBLISHER_ID);
						} else {
							listener.onReceiveAdSuccess(id);
							listener.onShowAdSuccess(id);
						}
					}
				}
			}
		});
	}
}
