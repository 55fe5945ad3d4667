package com.jallatix.android;

import android.os.Handler;
import android.text.format.Time;

import java.io.File;
import java.util.UUID;

/**
 * Builds the app tracking URL from the pn, an, cv, cn and it values, which are appended without
 * URL encoding.
 */
class JallaTixTrackAppSlot extends JallaTixTrackSlot {

	protected JallaTixTrackAppSlot(Handler handler) {
		super(handler);
		messageCode = 2010;
	}

	@Override
	protected void processJallaTixAction(JallaTixAction action) {
		StringBuilder sb = new StringBuilder();
		sb.append(JallaTixConfigureModule.getInstance().getSVRUrl("trcsvr"));
		sb.append("ver=M7_01");
		sb.append("&pn="+action.params.getString("pn"));
		sb.append("&an="+action.params.getString("an"));
		sb.append("&cv="+action.params.getString("cv"));
		sb.append("&cn="+action.params.getString("cn"));
		sb.append("&it="+action.params.getString("it"));
		sb.append("&pid="+JallaTixAppInfo.publisherID);
		sb.append("&mid="+JallaTixDeviceInfo.deviceID);
		Time time = new Time();
		// Local time is used here, not GMT.
		time.setToNow();
		sb.append("&time="+time.format("%Y%m%d%H%M%S"));
		
		// As in the other track slots, the record is saved to a file first so that a later init
		// pass can resend it.
		String path = JallaTixAppInfo.packageDataDir+"/"+"Track"+"/"+String.valueOf(time.toMillis(true)/1000)+"_"+UUID.randomUUID().toString()+".dat";
		File file = new File(path);
		file.getParentFile().mkdirs();
		JallaTixFileUtility.writeStringToFile(file, sb.toString());
		
		JallaTixLog.d(this.getClass(), sb.toString());
		
		actionMap.put(action.actionUUID, action);
		
		JallaTixTrackMessage msg = new JallaTixTrackMessage();
		msg.trackPath = path;
		msg.callback = callback;
		action.messageQueue.add(msg);
		mtaMap.put(msg.messageUUID, action.actionUUID);
		JallaTixNetModule.getInstance().pushJallaTixMessage(msg);
	}

}
