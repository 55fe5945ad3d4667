// Stand-in for the Youmi ad SDK's banner.AdSize: the banner sizes an AdView is asked for.
package net.youmi.android.banner;

public class AdSize {
	public static final AdSize SIZE_320x50 = new AdSize();
	public static final AdSize SIZE_468x60 = new AdSize();
	public static final AdSize SIZE_728x90 = new AdSize();
	public static final AdSize SIZE_300x250 = new AdSize();
}
