package com.jallatix.android;

class JallaTixSwitchAnimeFactory {

	private final static int Anime_Duration = 500;
	
	/**
	 * Types 'A' to 'E' pick an animation; any other value falls back to fade.
	 */
	public static JallaTixSwitchAnime getSwitchAnimation(int type){
		JallaTixSwitchAnime anime = null;
		switch(type){
		case 'A':anime = new JallaTixRotationAnime();break;
		case 'B':anime = new JallaTixTranslateT2BAnime();break;
		case 'C':anime = new JallaTixTranslateL2RAnime();break;
		case 'D':anime = new JallaTixFadeAnime();break;
		case 'E':anime = new JallaTixEyeAnime();break;
		default: anime = new JallaTixFadeAnime();
		}
		return anime;
	}
	
	public static int randomAnimeType(){
		double random = Math.random()*5;
		// Gives 65 to 69, that is 'A' to 'E', each about equally likely.
		return 65+(int)random;
	}
}
