package com.jallatix.android.agg.bean;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

import com.jallatix.android.agg.utils.AdSageAggUtils;

/**
 * 广告view切换时的动画
 * @说明 type 1~5：旋转、从上到下、从左到右、淡入、睁眼；其他值为淡入；
 */
public class AdSageAggAnimation {

	private final static int Anime_Duration = 500;

	/**
	 * Translate distances are the default ad size in dp, scaled to pixels by density.
	 */
	public static Animation getAnimation(int type, double density) {
		Animation animation = null;
		// Type 4 has no case of its own and falls to the fade-in, as does any unknown type.
		switch (type) {
		case 1:
			animation = new RotateAnimation(-90, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
			break;
		case 2:
			// The view starts one ad height above its place; for example, 50 dp at density 1.5 is
			// 75 pixels.
			animation = new TranslateAnimation(0, 0, -AdSageAggUtils.convertToScreenPixels(AdSageAggUtils.defaultAdHeight, density), 0);
			break;
		case 3:
			animation = new TranslateAnimation(-AdSageAggUtils.convertToScreenPixels(AdSageAggUtils.defaultAdWidth, density), 0, 0, 0);
			break;
		case 5:
			// Opens like an eye: the height grows from 0 to full about the centre, and the width
			// stays full.
			animation = new ScaleAnimation(1, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
			break;
		default:
			animation = new AlphaAnimation(0, 1);
		}
		animation.setDuration(Anime_Duration);
		return animation;
	}
}
