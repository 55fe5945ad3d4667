package com.jallatix.android;

import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

class JallaTixRotationAnime extends JallaTixSwitchAnime {
	JallaTixRotationAnime(){
		// The new view turns in from -90 degrees and the old one turns out to 90, both about their
		// centre.
		super(new RotateAnimation(-90f, 0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f),
				new RotateAnimation(0f, 90f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f));
	}
}
