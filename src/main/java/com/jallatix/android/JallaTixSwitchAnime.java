package com.jallatix.android;

import android.view.View;
import android.view.animation.Animation;

/**
 * The change from one ad view to the next: the new one comes in, the old one goes out.
 */
abstract class JallaTixSwitchAnime {
	static final int Anime_Duration = 500;
	private final Animation inAnime;
	private final Animation outAnime;

	JallaTixSwitchAnime(Animation inAnime, Animation outAnime){
		inAnime.setDuration(Anime_Duration);
		outAnime.setDuration(Anime_Duration);
		this.inAnime = inAnime;
		this.outAnime = outAnime;
	}

	/**
	 * oldView may be null for the first view, which then only animates in. newView must not be
	 * null.
	 */
	void switchView(View oldView, View newView){
		if(oldView!=null){
			oldView.startAnimation(outAnime);
		}
		newView.startAnimation(inAnime);
	}
}
