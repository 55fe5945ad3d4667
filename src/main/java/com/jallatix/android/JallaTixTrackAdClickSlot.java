package com.jallatix.android;

import android.os.Handler;

class JallaTixTrackAdClickSlot extends JallaTixTrackSlot {

	JallaTixTrackAdClickSlot(Handler h) {
		super(h);
	}

	/**
	 * Click actions are accepted but do nothing; no message is queued or sent.
	 */
	@Override
	protected void processJallaTixAction(JallaTixAction action) {
	}

}
