// Stand-in for Google's legacy AdMob SDK's AdSize: the banner sizes an AdView is asked for.
package com.google.ads;

public class AdSize {
	public static final AdSize BANNER = new AdSize();
	public static final AdSize SMART_BANNER = new AdSize();
}
