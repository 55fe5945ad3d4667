package com.jallatix.android;

import android.os.Handler;
import android.text.format.Time;

import java.io.File;
import java.net.URLEncoder;
import java.util.UUID;

class JallaTixTrackBaiduSlot extends JallaTixTrackSlot {

	JallaTixTrackBaiduSlot(Handler handler) {
		super(handler);
		messageCode = 2006;
	}

	@Override
	protected void processJallaTixAction(JallaTixAction action) {
		StringBuilder sb = new StringBuilder();
		sb.append(JallaTixConfigureModule.getInstance().getSVRUrl("trcsvr"));
		// Only the publisher id and the URL-encoded keyword are sent; no time goes into the URL.
		sb.append("ver=bd_01");
		sb.append("&pid="+JallaTixAppInfo.publisherID);
		sb.append("&kw="+URLEncoder.encode(action.params.getString("keyword")));
		Time time = new Time();
		time.setToNow();
		// The current time only names the record file, where epoch seconds keep the Track folder
		// in rough time order.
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
