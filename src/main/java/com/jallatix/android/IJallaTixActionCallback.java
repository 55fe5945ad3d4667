package com.jallatix.android;

/**
 * Told how a pushed action ended; its answer is in action.result.
 */
public interface IJallaTixActionCallback {
	void onJallaTixActionFinish(JallaTixAction action);
	void onJallaTixActionError(JallaTixAction action);
}
