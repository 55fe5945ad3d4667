/*
 * Builds a video ad tracking query from the "trcsvr" base URL with token, ad group, ad id, time,
 * device, tag, custom data, location, channel and play fields. It stores the query in a
 * seconds_UUID.dat file in the Track folder, records the action and the message-to-action link,
 * and pushes the message to the network module.
 */
package com.jallatix.android;

import android.os.Handler;
import android.text.format.Time;

import java.io.File;
import java.net.URLEncoder;
import java.util.UUID;

class JallaTixTrackVideoAdSlot extends JallaTixTrackSlot {

	protected JallaTixTrackVideoAdSlot(Handler handler) {
		super(handler);
		this.messageCode = 2009;
	}

	@Override
	protected void processJallaTixAction(JallaTixAction action) {
		StringBuilder trackData = new StringBuilder();
		trackData.append(JallaTixConfigureModule.getInstance()
				.getSVRUrl("trcsvr"));
		trackData.append("ver=M5_01");
		trackData.append("&token="
				+ action.params.getString("Token"));
		trackData.append("&adgroupid="
				+ action.params.getString("AdGroupID"));
		trackData.append("&adid="
				+ action.params.getString("AdID"));
		trackData.append("&pid="
				+ action.params.getString("pid"));
		Time trackTime = new Time();
		// The zone is switched before setToNow, so the time field is formatted in that zone. The
		// file name uses toMillis, which counts from the epoch and does not depend on the zone.
		trackTime.switchTimezone("GMT +0000");
		trackTime.setToNow();
		// The time is written as 14 digits with no separators: year, month, day, hour, minute and
		// second.
		trackData.append("&time="
				+ trackTime.format("%Y%m%d%H%M%S"));
		trackData.append("&uid="
				+ JallaTixDeviceInfo.deviceID);
		// Tag and CustomData are optional. An absent key sends an empty parameter, and a present
		// key sends its URL-encoded value.
		if (action.params.containsKey("Tag")) {
			trackData.append("&tag="
					+ URLEncoder.encode(action.params
							.getString("Tag")));
		} else {
			trackData.append("&tag=");
		}
		trackData.append("&sv=5.2.1");
		if (action.params.containsKey("CustomData")) {
			trackData.append("&cdata="
					+ URLEncoder.encode(action.params
							.getString("CustomData")));
		} else {
			trackData.append("&cdata=");
		}
		trackData.append("&mid="
				+ JallaTixDeviceInfo.imei);
		trackData.append("&loc="+URLEncoder.encode(JallaTixGPSModule.getInstance().getLocation()));
		trackData.append("&oid=" + String.valueOf(1));
		
		trackData.append("&ich="+ URLEncoder.encode(JallaTixAppInfo.deployChannel));
		
		// ct, ve and wt are appended as they are. A missing key becomes the text "null".
		trackData.append("&ct="+ action.params.getString("ct"));
		trackData.append("&ve="+ action.params.getString("ve"));
		trackData.append("&wt="+ action.params.getString("wt"));
		String trackPath = String.valueOf(JallaTixAppInfo.packageDataDir)
				+ "/" + "Track" + "/"
				+ String.valueOf(trackTime.toMillis(true) / 1000) + "_"
				+ UUID.randomUUID().toString() + ".dat";
		File trackFile = new File(trackPath);
		trackFile.getParentFile().mkdirs();
		JallaTixFileUtility.writeStringToFile(trackFile, trackData.toString());
		JallaTixLog.d(getClass(), trackData.toString());
		// The action is registered under its UUID, and the new message UUID is mapped to it before
		// the message is pushed.
		this.actionMap.put(action.actionUUID, action);
		JallaTixTrackMessage msg = new JallaTixTrackMessage();
		msg.trackPath = trackPath;
		msg.callback = this.callback;
		action.messageQueue.add(msg);
		this.mtaMap.put(msg.messageUUID,
				action.actionUUID);
		JallaTixNetModule.getInstance().pushJallaTixMessage(
				msg);
	}

}
