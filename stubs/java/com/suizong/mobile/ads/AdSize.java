// Stand-in for the Suizong ad SDK's AdSize: the banner size an AdView is asked for.
package com.suizong.mobile.ads;

public class AdSize {
	public static final AdSize BANNER = new AdSize();
}
