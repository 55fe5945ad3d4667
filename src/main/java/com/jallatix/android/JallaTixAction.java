package com.jallatix.android;

import android.os.Bundle;

import java.util.LinkedList;
import java.util.UUID;

/**
 * One job handed to a module: its slot turns it into messages (and sub actions) and reports the
 * end through the callback once both queues are empty.
 */
public class JallaTixAction {
	/**
	 * Key for a slot's maps, and the value a sub action keeps as parentActionUUID.
	 */
	public final UUID actionUUID = UUID.randomUUID();
	public UUID parentActionUUID;
	public Bundle params = new Bundle();
	public Bundle result = new Bundle();
	public IJallaTixActionCallback callback;
	/**
	 * A slot adds messages and sub actions here and removes each as it ends; the action is done
	 * only when both are empty.
	 */
	public final LinkedList<JallaTixMessage> messageQueue = new LinkedList<JallaTixMessage>();
	public final LinkedList<JallaTixAction> subActionQueue = new LinkedList<JallaTixAction>();

	public boolean isActionFinish(){
		return messageQueue.isEmpty() && subActionQueue.isEmpty();
	}
}
