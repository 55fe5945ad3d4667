package com.jallatix.android;

import android.os.Build;
import android.os.Handler;
import android.text.format.Time;

import java.io.File;
import java.net.URLEncoder;
import java.util.UUID;

class JallaTixTrackDeviceInfoSlot extends JallaTixTrackSlot {

	JallaTixTrackDeviceInfoSlot(Handler handler) {
		super(handler);
		messageCode = 2007;
	}

	@Override
	protected void processJallaTixAction(JallaTixAction action) {
		StringBuilder sb = new StringBuilder();
		sb.append(JallaTixConfigureModule.getInstance().getSVRUrl("trcsvr"));
		sb.append("ver=M4_02");
		// The model name is URL-encoded because it may contain spaces.
		sb.append("&md="+URLEncoder.encode(android.os.Build.MODEL));
		sb.append("&pf=2");
		sb.append("&ib=1");
		sb.append("&mid="+JallaTixDeviceInfo.deviceID);
		sb.append("&uid="+JallaTixDeviceInfo.getMacAddress(JallaTixAppInfo.appContext));
		sb.append("&ssn="+JallaTixDeviceInfo.simSerialNum);
		sb.append("&aid="+JallaTixDeviceInfo.androidID);
		// Build.SERIAL exists only from API level 9, so older devices send an empty srn.
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.GINGERBREAD){
			sb.append("&srn="+android.os.Build.SERIAL);
		}else{
			sb.append("&srn=");
		}
		sb.append("&ie="+JallaTixDeviceInfo.imei);
		// oid is always sent empty.
		sb.append("&oid=");
		sb.append("&odid="+JallaTixDeviceInfo.odin);
		Time time = new Time();
		time.setToNow();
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
