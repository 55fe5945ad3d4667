package com.jallatix.android;

import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.util.UUID;

/**
 * A track slot saves each track URL to a file and sends it; a delivered track's file is deleted,
 * an undelivered one stays for the init slot to resend.
 */
public abstract class JallaTixTrackSlot extends JallaTixSlot {
	protected final IJallaTixMessageCallback callback = new IJallaTixMessageCallback(){
		public void onJallaTixMessageFinish(JallaTixMessage msg){
			// Answers come back on a net worker thread. Posting them under this slot's own code
			// moves the handling onto the module thread, where the maps are used.
			Message message = handler.obtainMessage(messageCode);
			message.obj = msg;
			message.sendToTarget();
		}
	};

	protected JallaTixTrackSlot(Handler handler){
		super(handler);
	}

	public void processMessage(Message msg){
		if(msg.obj instanceof JallaTixAction){
			processJallaTixAction((JallaTixAction)msg.obj);
		}else if(msg.obj instanceof JallaTixTrackMessage){
			processTrackMessage((JallaTixTrackMessage)msg.obj);
		}
	}

	protected abstract void processJallaTixAction(JallaTixAction action);

	private void processTrackMessage(JallaTixTrackMessage msg){
		int statusCode = msg.result.getInt("StatusCode");
		// Any 2xx or 3xx counts as delivered. A 404, or the 0 that getInt gives when no status was
		// stored, keeps the file.
		if(statusCode>=200 && statusCode<400){
			new File(msg.trackPath).delete();
		}
		UUID actionUUID = mtaMap.remove(msg.messageUUID);
		JallaTixAction action = actionUUID==null ? null : actionMap.get(actionUUID);
		if(action!=null){
			action.messageQueue.remove(msg);
			if(action.isActionFinish()){
				actionMap.remove(action.actionUUID);
				if(action.callback!=null){
					action.callback.onJallaTixActionFinish(action);
				}
			}
		}
	}
}
