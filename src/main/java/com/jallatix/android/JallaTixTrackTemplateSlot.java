/*
 * Queues a track request whose entire content is the caller's "trackUrl" parameter. The URL is
 * stored in a seconds_UUID.dat file in the Track folder, the action and message are recorded in
 * actionMap and mtaMap, and the message is pushed to the network module.
 */
package com.jallatix.android;

import android.os.Handler;
import android.text.format.Time;

import java.io.File;
import java.util.UUID;

class JallaTixTrackTemplateSlot extends JallaTixTrackSlot {

	protected JallaTixTrackTemplateSlot(Handler handler) {
		super(handler);
		this.messageCode = 2011;
	}

	@Override
	protected void processJallaTixAction(JallaTixAction action) {
		String trackUrl = action.params.getString("trackUrl");
		// A missing URL, an empty one or the literal text "null" returns at once, so no file is
		// written, nothing is registered and nothing is sent.
		if( trackUrl==null || trackUrl.equals("") || trackUrl.equals("null") ) return;
		
		// The URL is written unchanged, with no parameters added.
		StringBuilder trackData = new StringBuilder();
		trackData.append(trackUrl);
		Time trackTime = new Time();
		trackTime.setToNow();
		String trackPath = String.valueOf(JallaTixAppInfo.packageDataDir)
				+ "/" + "Track" + "/"
				+ String.valueOf(trackTime.toMillis(true) / 1000) + "_"
				+ UUID.randomUUID().toString() + ".dat";
		File trackFile = new File(trackPath);
		trackFile.getParentFile().mkdirs();
		JallaTixFileUtility.writeStringToFile(trackFile, trackData.toString());
		JallaTixLog.d(getClass(), trackData.toString());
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
