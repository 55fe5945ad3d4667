package com.jallatix.android.agg.service;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.jallatix.android.JallaTixAction;
import com.jallatix.android.JallaTixConfigureModule;
import com.jallatix.android.agg.track.AdSageAggTrackModule;
import com.jallatix.android.agg.utils.AdSageAggAppInfoUtils;
import com.jallatix.android.agg.utils.AdSageAggConstants;
import com.jallatix.android.agg.utils.AdSageAggUtils;

/**
 * 广告轨迹track的发送入口
 * @说明 生成JallaTixAction，按track slot读取的参数填写，交给AdSageAggTrackModule；
 */
public class AdSageAggTrackService {

	public static void pushAdRequestTrack(String publishId, String token, int isFull, int networkType) {
		// Request, impression and click differ only in the event type, and all three go to the ad
		// action code.
		pushAdTrack(AdSageAggConstants.Track_Ad_Event_Request, publishId, token, isFull, networkType);
	}

	public static void pushAdImpressionTrack(String publishId, String token, int isFull, int networkType) {
		pushAdTrack(AdSageAggConstants.Track_Ad_Event_Impression, publishId, token, isFull, networkType);
	}

	public static void pushAdClickTrack(String publishId, String token, int isFull, int networkType) {
		pushAdTrack(AdSageAggConstants.Track_Ad_Event_Click, publishId, token, isFull, networkType);
	}

	/**
	 * Aggregator tracks carry no network type and go to the agg action code.
	 */
	public static void pushAggRequestTrack(String publishId, String token, int isFull) {
		pushAggTrack(AdSageAggConstants.Track_Agg_Event_Request, publishId, token, isFull);
	}

	public static void pushAggImpressionTrack(String publishId, String token, int isFull) {
		pushAggTrack(AdSageAggConstants.Track_Agg_Event_Impression, publishId, token, isFull);
	}

	public static void pushSystemBeginTrack(Context context, String publisherID) {
		pushSystemTrack(AdSageAggConstants.App_Launching_Event, context, publisherID);
	}

	public static void pushSystemEndTrack(Context context, String publisherID) {
		pushSystemTrack(AdSageAggConstants.App_Terminating_Event, context, publisherID);
	}

	/**
	 * NetworkType is put as a long, because AdSageAggTrackAdSlot reads it with getLong.
	 */
	private static void pushAdTrack(int eventType, String publishId, String token, int isFull, int networkType) {
		JallaTixAction action = buildAction(eventType, publishId, token, isFull);
		action.params.putLong("NetworkType", networkType);
		// This only queues the action, and the track is built and sent on the track module's
		// thread. The first push also creates that module, which resends cached tracks and starts
		// the cleanup task.
		AdSageAggTrackModule.getInstance().pushJallaTixAction(AdSageAggConstants.Track_Ad_Action, action);
	}

	private static void pushAggTrack(int eventType, String publishId, String token, int isFull) {
		JallaTixAction action = buildAction(eventType, publishId, token, isFull);
		AdSageAggTrackModule.getInstance().pushJallaTixAction(AdSageAggConstants.Track_Agg_Action, action);
	}

	private static JallaTixAction buildAction(int eventType, String publishId, String token, int isFull) {
		JallaTixAction action = new JallaTixAction();
		// The server URL is looked up when the track is pushed, and the action keeps that string.
		action.params.putString("TrackServerUrl", JallaTixConfigureModule.getInstance().getSVRUrl("trcsvr"));
		action.params.putInt("AdEventType", eventType);
		action.params.putString("Token", token);
		action.params.putString("PublisherID", publishId);
		action.params.putInt("DisplayType", isFull);
		return action;
	}

	/**
	 * EventType is 1 (In) or 2 (Out), as AdSageAggTrackSystemSlot reads it; network, carrier and
	 * channel come from the context, empty when it has none.
	 */
	private static void pushSystemTrack(int eventType, Context context, String publisherID) {
		JallaTixAction action = new JallaTixAction();
		// The system track reads the same track server entry as the ad and agg tracks.
		action.params.putString("TrackServerUrl", JallaTixConfigureModule.getInstance().getSVRUrl("trcsvr"));
		action.params.putString("PublisherID", publisherID);
		action.params.putInt("EventType", eventType);
		String network = "";
		String carrierInfo = "";
		if (context != null) {
			NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
			if (info != null) {
				network = info.getTypeName();
			}
			carrierInfo = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkOperatorName();
		}
		action.params.putString("network", AdSageAggUtils.nvl(network));
		action.params.putString("carrierInfo", AdSageAggUtils.nvl(carrierInfo));
		action.params.putString("channel", AdSageAggAppInfoUtils.getChannel(context));
		AdSageAggTrackModule.getInstance().pushJallaTixAction(AdSageAggConstants.Track_System_Action, action);
	}
}
