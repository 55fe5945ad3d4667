package com.jallatix.android;

/**
 * Told when a message is done; its answer is in msg.result.
 */
public interface IJallaTixMessageCallback {
	void onJallaTixMessageFinish(JallaTixMessage msg);
}
