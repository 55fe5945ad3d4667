// Stand-in for the Fractalist ad SDK's FtadStatusListener: the callbacks every banner reports to, by its identify string.
package com.fractalist.sdk.ad;

import com.fractalist.sdk.ad.data.FtadReceiveState;
import com.fractalist.sdk.ad.data.FtadShowState;

public interface FtadStatusListener {
	void onReceiveAdFailad(String adIdentify, FtadReceiveState state);

	void onShowAdFailed(String adIdentify, FtadShowState state);

	void onClick(String adIdentify);

	void onShowAdSuccess(String adIdentify);

	void onReceiveAdSuccess(String adIdentify);

	void onAdClosed(String adIdentify);

	void onAdFullScreenClose(String adIdentify);

	void onAdFullScreenShow(String adIdentify);
}
