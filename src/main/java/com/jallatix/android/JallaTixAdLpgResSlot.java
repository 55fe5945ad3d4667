/*
 * Runs landing-page resource downloads on the handler's thread under message code 1014. An
 * incoming JallaTixAction becomes a JallaTixResMessage that is pushed to the net module. When the
 * download ends, the callback posts that message back under the same code, and processMessage
 * routes it by object type. actionMap and mtaMap, shared with the base slot, link each message to
 * its action until the result arrives. A successful download spawns a sub-action sent to code
 * 1006, and the parent's finish is checked both after the download and after each sub-action ends.
 */
package com.jallatix.android;

import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.util.ArrayList;
import java.util.UUID;

class JallaTixAdLpgResSlot extends JallaTixSlot {
	
	private final LPGResMessageCallback callback ;
	
	JallaTixAdLpgResSlot(Handler handler){
		super(handler);
		this.messageCode = 1014;
		this.callback = new LPGResMessageCallback();
	}
	
	@Override
	public void processMessage(Message msg) {
		if(msg.obj instanceof JallaTixAction){
			this.processRequestLPGResAction((JallaTixAction) msg.obj);
		}else if(msg.obj instanceof JallaTixResMessage){
			this.processRequestResMessage((JallaTixResMessage)msg.obj);
		}
	}
	
	private void processRequestLPGResAction(JallaTixAction action){
		actionMap.put(action.actionUUID, action);
		JallaTixResMessage msg = new JallaTixResMessage();
		msg.callback = this.callback;
		msg.sourceURL=action.params.getString("SourceURL");
		msg.targetURL=action.params.getString("TragetURL");
		msg.tempURL = action.params.getString("TempURL");
		action.messageQueue.add(msg);
		// This entry lets processRequestResMessage find the owning action from the returned
		// message; it is removed there once read.
		mtaMap.put(msg.messageUUID, action.actionUUID);
		JallaTixNetModule.getInstance().pushJallaTixMessage(msg);
	}
	
	private void processRequestResMessage(JallaTixResMessage msg){
		UUID actionUUID = mtaMap.get(msg.messageUUID);
		JallaTixAction action = actionMap.get(actionUUID);
		mtaMap.remove(msg.messageUUID);
		action.messageQueue.remove(msg);
		// A status of 400 or above counts as failure: 404 takes the error path and creates no
		// sub-action, while 200 carries on.
		if(msg.result.getInt("StatusCode")>=400){
			this.processJallaTixActionError(action);
		}else{
			ArrayList<String> lpgList  = new ArrayList<String>();
			lpgList.add(msg.targetURL);
			JallaTixAction subAction = new JallaTixAction();
			// OwnerURL is the parent's downloaded file, which processSubActionFinish later
			// rewrites in place.
			subAction.params.putString("OwnerURL", action.params.getString("TragetURL"));
			subAction.params.putStringArrayList("LpgCache", lpgList);
			subAction.parentActionUUID = action.actionUUID;
			subAction.callback = this.subActionCallback;
			action.subActionQueue.add(subAction);
			// hand the downloaded page over to the landing page parser
			Message message = handler.obtainMessage(1006);
			message.obj = subAction;
			message.sendToTarget();
			// The same check runs in processSubActionFinish, because the parent can end on either
			// path.
			if(action.isActionFinish()){
				actionMap.remove(action.actionUUID);
				if(action.callback!=null){
					action.callback.onJallaTixActionFinish(action);
				}
			}
		}
	}

	@Override
	protected void processSubActionFinish(JallaTixAction subAction) {
		// A sub-action whose parent is already gone is dropped without touching any file.
		if(actionMap.containsKey(subAction.parentActionUUID)){
			JallaTixAction action = actionMap.get(subAction.parentActionUUID);
			action.subActionQueue.remove(subAction);
			if(subAction.params.containsKey("OwnerURL")){
				String ownerURL = subAction.params.getString("OwnerURL");
				String ownerData = JallaTixFileUtility.readStringFromFile(new File(ownerURL));
				ownerData = ownerData.replace(subAction.params.getString("SourceURL"), "file://"+subAction.params.getString("TargetURL"));
				JallaTixFileUtility.writeStringToFile(new File(ownerURL), ownerData);
			}
			if(action.isActionFinish()){
				actionMap.remove(action.actionUUID);
				if(action.callback!=null){
					action.callback.onJallaTixActionFinish(action);
				}
			}
		}
		
		
	}
	
	private class LPGResMessageCallback implements IJallaTixMessageCallback{

		@Override
		public void onJallaTixMessageFinish(JallaTixMessage msg) {
			Message message = JallaTixAdLpgResSlot.this.handler.obtainMessage(1014);
			message.obj = msg;
			message.sendToTarget();
		}
	}
	
}
