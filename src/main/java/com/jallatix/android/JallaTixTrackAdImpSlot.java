package com.jallatix.android;

import android.os.Handler;
import android.text.format.Time;

import java.io.File;
import java.net.URLEncoder;
import java.util.UUID;

class JallaTixTrackAdImpSlot extends JallaTixTrackSlot {

	JallaTixTrackAdImpSlot(Handler handler) {
		super(handler);
		messageCode = 2004;
	}

	@Override
	protected void processJallaTixAction(JallaTixAction action) {
		StringBuilder sb = new StringBuilder();
		sb.append(JallaTixConfigureModule.getInstance().getSVRUrl("trcsvr"));
		sb.append("ver=M1_03");
		sb.append("&token="+action.params.getString("Token"));
		sb.append("&adgroupid="+action.params.getString("AdGroupID"));
		sb.append("&adid="+action.params.getString("AdID"));
		sb.append("&pid="+action.params.getString("PublisherID"));
		Time time = new Time();
		// This timestamp is taken in GMT, unlike the other track slots, which use local time.
		time.switchTimezone("GMT +0000");
		time.setToNow();;
		// The format gives 14 digits, year through second, with no separators.
		sb.append("&time="+time.format("%Y%m%d%H%M%S"));
		sb.append("&uid="+JallaTixDeviceInfo.deviceID);
		sb.append("&sv=5.2.1");
		if(action.params.containsKey("CustomData")){
			// Custom data is URL-encoded; when it is absent the parameter is sent empty.
			sb.append("&cdata="+URLEncoder.encode(action.params.getString("CustomData")));
		}else{
			sb.append("&cdata=");
		}
		sb.append("&mid="+JallaTixDeviceInfo.imei);
		sb.append("&loc="+URLEncoder.encode(JallaTixGPSModule.getInstance().getLocation()));
		sb.append("&oid="+String.valueOf(1));
		sb.append("&ich="+URLEncoder.encode(JallaTixAppInfo.deployChannel));
		
		// The URL is written to a Track file named by epoch seconds and a random UUID before
		// sending, so JallaTixTrackInitSlot can resend a record that was never delivered.
		String path = JallaTixAppInfo.packageDataDir+"/"+"Track"+"/"+String.valueOf(time.toMillis(true)/1000)+"_"+UUID.randomUUID().toString()+".dat";
		File file = new File(path);
		file.getParentFile().mkdirs();
		JallaTixFileUtility.writeStringToFile(file, sb.toString());
		
		JallaTixLog.d(this.getClass(), sb.toString());
		
		// The action is registered, and each message is mapped back to it, before the push, so the
		// callback can find the action.
		actionMap.put(action.actionUUID, action);
		
		JallaTixTrackMessage msg = new JallaTixTrackMessage();
		msg.trackPath = path;
		msg.callback = callback;
		action.messageQueue.add(msg);
		mtaMap.put(msg.messageUUID, action.actionUUID);
		JallaTixNetModule.getInstance().pushJallaTixMessage(msg);
	}

}
