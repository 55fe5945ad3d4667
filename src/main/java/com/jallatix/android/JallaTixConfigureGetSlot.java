/*
 * Handles configure actions with code 3000 on a shared Handler. An incoming action is stored by
 * id, and a fresh configure message gets only the action's "key" param. The message is linked to
 * the action through mtaMap and pushed to the network module. When the run finishes, the callback
 * reposts the message to the same Handler. A 200 or 302 reply with a non-empty, valid JSON body is
 * stored in the action's result; anything else goes to processJallaTixActionError.
 */
package com.jallatix.android;

import android.os.Handler;
import android.os.Message;

import java.util.UUID;

import org.apache.http.HttpStatus;
import org.apache.http.util.EncodingUtils;
import org.json.JSONObject;

class JallaTixConfigureGetSlot extends JallaTixSlot {
	private final ConfigureCallBack callBack;
	
	protected JallaTixConfigureGetSlot(Handler handler){
		super(handler);
		this.messageCode = 3000;
		this.callBack = new ConfigureCallBack();
	}

	@Override
	public void processMessage(Message msg) {
		if (msg.obj instanceof JallaTixAction){
			processJallaTixAction((JallaTixAction)msg.obj);
		}else if (msg.obj instanceof JallaTixConfigureMessage){
			processJallaTixConfigueMessage((JallaTixConfigureMessage)msg.obj);
		}
	}
	
	private void processJallaTixAction(JallaTixAction action){
		this.actionMap.put(action.actionUUID, action);
		JallaTixConfigureMessage msg = new JallaTixConfigureMessage();
		msg.callback = this.callBack;
		
		// Only the key entry is copied, so an action without one sends a message whose params lack
		// it.
		if (action.params.containsKey("key")){
			msg.params.putString("key", action.params.getString("key"));
		}
		
		action.messageQueue.add(msg);
		this.mtaMap.put(msg.messageUUID, action.actionUUID);
		
		JallaTixNetModule.getInstance().pushJallaTixMessage(msg);
	}
	
	private void processJallaTixConfigueMessage(JallaTixConfigureMessage msg){
		if (this.mtaMap.containsKey(msg.messageUUID)){
			UUID actionUUID = this.mtaMap.get(msg.messageUUID);
			this.mtaMap.remove(msg.messageUUID);
			
			if (this.actionMap.containsKey(actionUUID)){
				JallaTixAction action = this.actionMap.get(actionUUID);
				action.messageQueue.remove(msg);
				
				// Bundle.getInt gives 0 when the runnable stored no status, which lands in the
				// error branch.
				int statusCode = msg.result.getInt("StatusCode");
				if ((statusCode == HttpStatus.SC_OK) || (statusCode == HttpStatus.SC_MOVED_TEMPORARILY)){
					try{
						if (msg.result.containsKey("ResponseBody")){
							String responseString = EncodingUtils.getString(msg.result.getByteArray("ResponseBody"), "UTF-8");
							if ((responseString!=null) && (responseString.length()!=0)){
								// throws if the body is not valid JSON
								new JSONObject(responseString);
								action.result.putString("ResponseBody", responseString);
								
								// The result is stored either way, but the action leaves actionMap
								// and its callback fires only once isActionFinish returns true.
								if (action.isActionFinish()){
									this.actionMap.remove(action.actionUUID);
									if (action.callback!=null){
										action.callback.onJallaTixActionFinish(action);
									}
								}
							}else{
								this.processJallaTixActionError(action);
							}
						}else{
							this.processJallaTixActionError(action);
						}
					}catch (Exception e) {
						this.processJallaTixActionError(action);
					}
				}else{
					this.processJallaTixActionError(action);
				}
			}
		}
	}
	
	private class ConfigureCallBack implements IJallaTixMessageCallback{
		@Override
		public void onJallaTixMessageFinish(JallaTixMessage msg) {
			// Reposts the finished message under this slot's code so processMessage handles it on
			// the Handler's looper.
			Message message = JallaTixConfigureGetSlot.this.handler.obtainMessage(JallaTixConfigureGetSlot.this.messageCode);
			message.obj = msg;
			message.sendToTarget();
		}
	}
}
