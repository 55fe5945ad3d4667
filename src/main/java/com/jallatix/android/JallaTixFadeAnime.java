package com.jallatix.android;

import android.view.animation.AlphaAnimation;

class JallaTixFadeAnime extends JallaTixSwitchAnime {
	JallaTixFadeAnime(){
		// Alpha runs 0 to 1 and 1 to 0: one view fades in, one out.
		super(new AlphaAnimation(0f, 1f), new AlphaAnimation(1f, 0f));
	}
}
