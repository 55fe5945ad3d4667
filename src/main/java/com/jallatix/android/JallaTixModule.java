package com.jallatix.android;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import java.util.HashMap;

/**
 * Base of the logic modules: one handler thread that hands each action or message to the slot
 * whose messageCode it carries.
 */
public abstract class JallaTixModule {
	public final Handler handler;
	protected final HashMap<Integer, JallaTixSlot> slotMap = new HashMap<Integer, JallaTixSlot>();

	protected JallaTixModule(String name){
		HandlerThread thread = new HandlerThread(name);
		thread.start();
		handler = new Handler(thread.getLooper()){
			public void handleMessage(Message msg){
				// Runs on this module's own thread. A code with no slot is dropped without notice.
				JallaTixSlot slot = slotMap.get(msg.what);
				if(slot!=null){
					slot.processMessage(msg);
				}
			}
		};
	}

	protected void addSlot(JallaTixSlot slot){
		// A second slot with the same messageCode replaces the first.
		slotMap.put(slot.messageCode, slot);
	}

	public void pushJallaTixAction(int code, JallaTixAction action){
		Message msg = handler.obtainMessage(code);
		msg.obj = action;
		msg.sendToTarget();
	}
}
