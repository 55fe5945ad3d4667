package com.jallatix.android;

import android.os.Handler;
import android.text.format.Time;

import java.io.File;
import java.util.UUID;

class JallaTixTrackSNSSlot extends JallaTixTrackSlot {

	protected JallaTixTrackSNSSlot(Handler handler) {
		super(handler);
		messageCode = 2008;
	}

	@Override
	protected void processJallaTixAction(JallaTixAction action) {
		// An empty string or the literal "null" counts as missing and falls back to the app's
		// publisher id.
		String publishID = action.params.getString("Jallatix_publishID");
		if(publishID==null || publishID.equals("") || publishID.equals("null")){
			publishID = JallaTixAppInfo.publisherID;
		}
		// With no usable id at all, nothing is recorded or sent and the action is never
		// registered.
		if(publishID!=null && !publishID.equals("") && !publishID.equals("null")){
			StringBuilder sb = new StringBuilder();
			sb.append(JallaTixConfigureModule.getInstance().getSVRUrl("trcsvr"));
			sb.append("ver=M6_01");
			sb.append("&uid="+JallaTixDeviceInfo.deviceID);
			sb.append("&st="+action.params.getString("snstype"));
			sb.append("&at="+action.params.getString("actiontype"));
			sb.append("&ak="+action.params.getString("appkey"));
			sb.append("&pid="+publishID);
			sb.append("&pf=2");
			Time time = new Time();
			time.setToNow();
			// The time is sent as act in local time, 14 digits.
			sb.append("&act="+time.format("%Y%m%d%H%M%S"));
			sb.append("&sv=5.2.1");
			
			// The record is saved before sending so that a later init pass can resend it.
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
}
