package com.jallatix.android;

import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

/**
 * Opens and closes like an eye lid: a vertical scale about the middle.
 */
class JallaTixEyeAnime extends JallaTixSwitchAnime {
	JallaTixEyeAnime(){
		// The Y scale runs 0 to 1 and 1 to 0 about the view's middle; X stays at 1.
		super(new ScaleAnimation(1f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f),
				new ScaleAnimation(1f, 1f, 1f, 0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f));
	}
}
