package com.jallatix.android;

import android.os.Handler;
import android.os.Message;

import java.util.HashMap;
import java.util.UUID;

/**
 * Handles the messages of one code on its module's handler thread. actionMap holds the actions in
 * work, mtaMap ties each message to its action.
 */
public abstract class JallaTixSlot {
	protected final Handler handler;
	protected int messageCode;
	protected final HashMap<UUID, JallaTixAction> actionMap = new HashMap<UUID, JallaTixAction>();
	protected final HashMap<UUID, UUID> mtaMap = new HashMap<UUID, UUID>();
	// a sub action ends (either way) back in its parent's slot
	protected final IJallaTixActionCallback subActionCallback = new IJallaTixActionCallback(){
		public void onJallaTixActionFinish(JallaTixAction action){
			processSubActionFinish(action);
		}
		public void onJallaTixActionError(JallaTixAction action){
			processSubActionFinish(action);
		}
	};

	protected JallaTixSlot(Handler handler){
		this.handler = handler;
	}

	public abstract void processMessage(Message msg);

	/**
	 * Removes the action and every message link before the callback, so a later answer for one of
	 * its messages finds no action.
	 */
	protected void processJallaTixActionError(JallaTixAction action){
		actionMap.remove(action.actionUUID);
		for(JallaTixMessage msg : action.messageQueue){
			mtaMap.remove(msg.messageUUID);
		}
		if(action.callback!=null){
			action.callback.onJallaTixActionError(action);
		}
	}

	/**
	 * Does nothing by default. Slots that start sub actions override it.
	 */
	protected void processSubActionFinish(JallaTixAction subAction){
	}
}
