package com.jallatix.android;

import android.os.Handler;

import java.io.File;

class JallaTixTrackInitSlot extends JallaTixTrackSlot {

	JallaTixTrackInitSlot(Handler handler){
		super(handler);
		messageCode = 2000;
	}
	
	/**
	 * When track_on is nonzero, queues one message per file in Track, resending records left over
	 * from earlier runs.
	 */
	protected void processJallaTixAction(JallaTixAction action){
		// track_on must be stored as an Integer; a missing value throws on unboxing.
		if((Integer)JallaTixConfigureModule.getInstance().getConfigureData("track_on")!=0){
			actionMap.put(action.actionUUID, action);
			File dir = new File(JallaTixAppInfo.packageDataDir+"/"+"Track"+"/");
			if(!dir.exists()){dir.mkdirs();}
			File[] targetFiles = dir.listFiles();
			if(targetFiles!=null){
				for(int i=0;i<targetFiles.length;i++){
					JallaTixTrackMessage msg = new JallaTixTrackMessage();
					msg.trackPath = targetFiles[i].getPath();
					msg.callback = callback;
					action.messageQueue.add(msg);
					mtaMap.put(msg.messageUUID, action.actionUUID);
					JallaTixNetModule.getInstance().pushJallaTixMessage(msg);
				}
			}
			// With no files the action is already finished, so it is removed and its callback
			// fires here.
			if(action.isActionFinish()){
				actionMap.remove(action.actionUUID);
				if(action.callback!=null){
					action.callback.onJallaTixActionFinish(action);
				}
			}
		}
	}
}
