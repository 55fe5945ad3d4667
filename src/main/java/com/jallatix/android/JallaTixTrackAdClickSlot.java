package com.jallatix.android;

import android.os.Handler;

class JallaTixTrackAdClickSlot extends JallaTixTrackSlot {

	JallaTixTrackAdClickSlot(Handler handler) {
		super(handler);
	}

	/**
	 * Click actions are accepted but do nothing; no message is queued or sent.
	 */
	@Override
	protected void processJallaTixAction(JallaTixAction action) {
	}

}
