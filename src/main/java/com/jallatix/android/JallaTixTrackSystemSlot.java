/*
 * Builds a tracking query for a system event from the configured "trcsvr" base URL plus device,
 * network, event, session and time fields, and writes it to a uniquely named .dat file in the
 * Track folder under the package data directory. It then queues a message that points at that file
 * and pushes it to the network module. Session timing lives in the static
 * JallaTixAppInfo.activeTime, which this method reads and changes. A value of 0 there means no
 * session. An "In" event starts a session, an "Out" event ends it, and the st and sid fields are
 * derived from it.
 */
package com.jallatix.android;

import android.os.Build;
import android.os.Handler;
import android.text.format.Time;

import java.io.File;
import java.net.URLEncoder;
import java.util.Locale;
import java.util.UUID;

class JallaTixTrackSystemSlot extends JallaTixTrackSlot {

	JallaTixTrackSystemSlot(Handler handler) {
		super(handler);
		this.messageCode = 2001;
	}

	protected void processJallaTixAction(JallaTixAction action) {
		StringBuilder trackData = new StringBuilder();
		// Parameters are appended with no separator before ver=, so the configured base URL is
		// expected to end where a query string can begin.
		trackData.append(JallaTixConfigureModule.getInstance()
				.getSVRUrl("trcsvr"));
		trackData.append("ver=M3_02");
		// Only md, eb, ich and loc go through URLEncoder. The other values are appended as they
		// are, and a missing Bundle key appears as the text "null".
		trackData.append("&md="+ URLEncoder.encode(Build.MODEL));
		trackData.append("&pid="
				+ action.params.getString("PublishID"));
		trackData
				.append("&uid=" + JallaTixDeviceInfo.deviceID);
		trackData.append("&ns="
				+ action.params.getString("Network"));
		trackData.append("&nsr="
				+ action.params.getString("Carrier"));
		trackData.append("&av=5.2.1");
		trackData.append("&eid="
				+ action.params.getString("EventID"));
		trackData
				.append("&eb="
						+ URLEncoder.encode(action.params
								.getString("EventObject")));
		trackData.append("&se="
				+ action.params.getString("SystemEvent"));
		Time trackTime = new Time();
		trackTime.setToNow();
		String sid = "0";
		// No active session: st is 0. An "In" event stamps the current time, for example
		// activeTime 1700000000500 gives sid 1700000000. Any other event leaves activeTime at 0,
		// so sid becomes "0".
		if (JallaTixAppInfo.activeTime == 0L) {
			trackData.append("&st=0");
			// The equals call decides the match by content. A null EventID fails both tests
			// without throwing.
			if (action.params.getString("EventID") == "In"
					|| "In"
							.equals(action.params
									.getString("EventID"))) {
				JallaTixAppInfo.activeTime = trackTime.toMillis(true);
			}
			sid = String.valueOf(JallaTixAppInfo.activeTime / 1000);
		} else {
			// Active session: st is the number of whole seconds since the session started, except
			// for CUSTOM events, which report 0. For example, activeTime 1000000 and now 1065500
			// give st=65.
			long currentTime = trackTime.toMillis(true);
			if (action.params.getString("EventID") == "CUSTOM"
					|| "CUSTOM"
							.equals(action.params
									.getString("EventID"))) {
				trackData.append("&st=0");				
			} else {
				trackData.append("&st="
						+ String.valueOf((currentTime - JallaTixAppInfo.activeTime) / 1000));
			}
			sid = String.valueOf(JallaTixAppInfo.activeTime / 1000);
			// The session is cleared only after sid and st are set, so the "Out" record still
			// carries the ending session's id and length.
			if (action.params.getString("EventID") == "Out"
					|| "Out".equals(action.params
							.getString("EventID"))) {
				JallaTixAppInfo.activeTime = 0;
			}
		}
		// et and tm are the local date and time from the same Time instance, and tz names the zone
		// they are in.
		trackData.append("&et=" + trackTime.format("%Y-%m-%d"));
		trackData.append("&scr="
				+ JallaTixDeviceInfo.screenResolution);
		trackData.append("&ol=1");
		trackData.append("&sv=" + Build.VERSION.RELEASE);
		trackData.append("&sl=" + Locale.getDefault().getLanguage());
		trackData.append("&cv="
				+ action.params.getString("AppVersion"));
		trackData.append("&ib=1");
		trackData.append("&tm=" + trackTime.format("%H:%M:%S"));
		trackData
				.append("&tz=" + Time.getCurrentTimezone());
		trackData.append("&sid=" + sid);
		trackData.append("&ich="
				+ URLEncoder.encode(JallaTixAppInfo.deployChannel));
		trackData.append("&mid="
				+ JallaTixDeviceInfo.imei);
		trackData.append("&ct=" + String.valueOf(1));
		trackData.append("&loc="+URLEncoder.encode(JallaTixGPSModule.getInstance().getLocation()));
		trackData.append("&oid=" + String.valueOf(1));
		
		// The name is the epoch seconds plus a random UUID, so two records in the same second get
		// different files. mkdirs creates the Track folder if it is missing, and its result is not
		// checked.
		String trackPath = String.valueOf(JallaTixAppInfo.packageDataDir) + "/" + "Track"+ "/" 
				+ String.valueOf(trackTime.toMillis(true) / 1000) + "_"	+ UUID.randomUUID().toString() + ".dat";
		File trackFile = new File(trackPath);
		trackFile.getParentFile().mkdirs();
		JallaTixFileUtility.writeStringToFile(trackFile, trackData.toString());
		JallaTixLog.d(getClass(), trackData.toString());
		// The action is stored by its UUID, and the message UUID is mapped back to that action
		// UUID before the push.
		this.actionMap.put(action.actionUUID, action);
		JallaTixTrackMessage msg = new JallaTixTrackMessage();
		msg.trackPath = trackPath;
		msg.callback = this.callback;
		action.messageQueue.add(msg);
		this.mtaMap.put(msg.messageUUID,action.actionUUID);
		JallaTixNetModule.getInstance().pushJallaTixMessage(
				msg);
	}
}
