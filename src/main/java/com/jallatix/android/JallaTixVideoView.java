/*
 * Wraps a VideoView so that every pause() and start() call is also reported to an optional
 * listener, after the platform player has handled the call.
 */
package com.jallatix.android;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

class JallaTixVideoView extends VideoView {
	
	/**
	 * Callback pair fired by pause() and start(). Each call is reported, even when the player is
	 * already in that state.
	 */
	interface MediaPlayPauseListener {
		void onMediaPause();
		void onMediaPlay();
	}


	public JallaTixVideoView(Context context) {
		super(context);
	}

	public JallaTixVideoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public JallaTixVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	MediaPlayPauseListener mediaPlayPauseListener;
	
	public void setMediaPlayPauseListener(MediaPlayPauseListener mediaPlayPauseListener) {
		this.mediaPlayPauseListener = mediaPlayPauseListener;
	}
	
	@Override
	public void pause() {
		super.pause();
		// super runs first, so the listener sees the state after it has changed. A null listener
		// is skipped.
		if(mediaPlayPauseListener!=null) mediaPlayPauseListener.onMediaPause();
	}
	
	@Override
	public void start() {
		super.start();
		if(mediaPlayPauseListener!=null) mediaPlayPauseListener.onMediaPlay();
	}
	
}
