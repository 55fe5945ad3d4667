/*
 * Builds a system track for app launch and terminate events. It appends model, network, carrier,
 * app, screen, locale, time zone and channel fields to the server URL. The string is written to a
 * file named from the local time and pushed through the net module when tracking is on. The static
 * JallaTixAppInfo.activeTime carries the session start between calls: one call stores it and
 * reports st=0, and the next reports the elapsed seconds and clears it. This pairing follows the
 * order of calls, not the event type.
 */
package com.jallatix.android.agg.track;

import android.os.Build;
import android.os.Handler;
import android.text.format.Time;

import com.jallatix.android.JallaTixAction;
import com.jallatix.android.JallaTixAppInfo;
import com.jallatix.android.JallaTixDeviceInfo;
import com.jallatix.android.JallaTixFileUtility;
import com.jallatix.android.JallaTixNetModule;
import com.jallatix.android.JallaTixTrackMessage;
import com.jallatix.android.JallaTixTrackSlot;
import com.jallatix.android.agg.utils.AdSageAggConstants;
import com.jallatix.android.agg.utils.AdSageAggUtils;
import com.jallatix.android.agg.view.AdSageManager;

import java.io.File;
import java.net.URLEncoder;
import java.util.Locale;

/**
 * 系统Track
 * 
 */
public class AdSageAggTrackSystemSlot extends JallaTixTrackSlot {

	public AdSageAggTrackSystemSlot(Handler handler) {
		super(handler);
		this.messageCode = AdSageAggConstants.Track_System_Action;
	}

	@Override
	protected void processJallaTixAction(JallaTixAction action) {
		// produce the track file
		StringBuilder sbTrack = new StringBuilder();
		sbTrack.append(action.params.getString("TrackServerUrl"));
		String ver = "ver=M3_02";
		sbTrack.append(ver);
		// The one-argument URLEncoder.encode uses the platform default charset.
		String md = "&md=" + URLEncoder.encode(Build.MODEL);
		sbTrack.append(md);
		String pid = "&pid=" + action.params.getString("PublisherID");
		sbTrack.append(pid);
		String mid = "&mid=" + JallaTixDeviceInfo.deviceID;
		sbTrack.append(mid);
		String ns = "&ns=" + action.params.getString("network");
		sbTrack.append(ns);
		String nsr = "&nsr=" + action.params.getString("carrierInfo");
		sbTrack.append(nsr);
		String av = "&av=P-2.2.1";
		sbTrack.append(av);

		// Launching gives eid=In&se=1 and terminating gives eid=Out&se=2; any other type leaves
		// both fields empty.
		int eventType = action.params.getInt("EventType");
		switch (eventType) {
		case AdSageAggConstants.App_Launching_Event: {
			String eid = "&eid=In";
			sbTrack.append(eid);
			String ses = "&se=1";
			sbTrack.append(ses);
			break;
		}
		case AdSageAggConstants.App_Terminating_Event: {
			String eid = "&eid=Out";
			sbTrack.append(eid);
			String ses = "&se=2";
			sbTrack.append(ses);
			break;
		}
		default: {
			String eid = "&eid=";
			sbTrack.append(eid);
			String ses = "&se=";
			sbTrack.append(ses);
		}
		}

		String eb = "&eb=" + URLEncoder.encode(JallaTixAppInfo.appName);
		sbTrack.append(eb);

		Time now = new Time();
		now.setToNow();
		long sessionStart = JallaTixAppInfo.activeTime;
		// If a first call at 10:00:00 gives st=0 and stores the start, a second call at 10:05:00
		// gives st=300 and resets activeTime to 0, so a third call opens a new session.
		if (JallaTixAppInfo.activeTime == 0) {
			String st = "&st=0";
			sbTrack.append(st);
			JallaTixAppInfo.activeTime = now.toMillis(true);
			// sessionStart is taken before the else branch clears activeTime, so both calls of a
			// session share one value.
			sessionStart = JallaTixAppInfo.activeTime;
		} else {
			long time = now.toMillis(true);
			// The elapsed time is in milliseconds divided by 1000, so fractions of a second are
			// dropped.
			String st = "&st=" + String.valueOf((time - JallaTixAppInfo.activeTime) / 1000);
			sbTrack.append(st);
			JallaTixAppInfo.activeTime = 0;
		}

		// et and tm both come from the same Time reading, in the device's local time zone.
		String et = "&et=" + now.format("%Y-%m-%d");
		sbTrack.append(et);

		String scr = "&scr=" + JallaTixDeviceInfo.screenResolution;
		sbTrack.append(scr);

		String ol = "&ol=1";
		sbTrack.append(ol);

		String sv = "&sv=" + Build.VERSION.RELEASE;
		sbTrack.append(sv);

		Locale l = Locale.getDefault();
		String sl = "&sl=" + l.getLanguage();
		sbTrack.append(sl);

		String cv = "&cv=" + JallaTixAppInfo.appVersion;
		sbTrack.append(cv);

		String ib = "&ib=1";
		sbTrack.append(ib);

		String tm = "&tm=" + now.format("%H:%M:%S");
		sbTrack.append(tm);

		// tz reports the device's current time zone id, which matches the zone of et and tm.
		String tz = "&tz=" + Time.getCurrentTimezone();
		sbTrack.append(tz);

		// The session's start time in seconds, on the start call and on the following call alike.
		String sid = "&sid=" + String.valueOf(sessionStart / 1000);
		sbTrack.append(sid);

		String ich = "&ich=" + URLEncoder.encode(action.params.getString("channel"));
		sbTrack.append(ich);

		// uid carries the device MAC, unlike the ad and aggregation slots, which send deviceID.
		String uid = "&uid=" + JallaTixDeviceInfo.mac;
		sbTrack.append(uid);

		String ct = "&ct=2";
		sbTrack.append(ct);

		String loc = "&loc=" + URLEncoder.encode("0 0");
		sbTrack.append(loc);

		String oid = "&oid=1";
		sbTrack.append(oid);

		// The file name is a local-time stamp to the second, unlike the GMT-0 stamp used by the ad
		// and aggregation slots.
		String timePath = AdSageAggUtils.buildTrackFilePath(now.format("%Y%m%d%H%M%S"));
		File file = new File(timePath);
		// Creates the track directory if needed before the write.
		file.getParentFile().mkdirs();

		JallaTixFileUtility.writeStringToFile(file, sbTrack.toString());

		if (AdSageManager.getInstance().isTrackOn()) {
			// The action is stored and the message mapped to it before the push, so the inherited
			// callback can find the action when the send completes.
			actionMap.put(action.actionUUID, action);
			JallaTixTrackMessage jallaTixTrackMessage = new JallaTixTrackMessage();
			jallaTixTrackMessage.trackPath = timePath;
			jallaTixTrackMessage.callback = this.callback;
			action.messageQueue.add(jallaTixTrackMessage);
			mtaMap.put(jallaTixTrackMessage.messageUUID, action.actionUUID);
			JallaTixNetModule.getInstance().pushJallaTixMessage(jallaTixTrackMessage);
		} else {
			// With tracking off, the file stays cached for the init slot to resend, and the action
			// ends here.
			if (action.callback != null) {
				action.callback.onJallaTixActionFinish(action);
			}
		}
	}
}
