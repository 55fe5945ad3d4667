// Stand-in for the Aduu ad SDK's AdViewSize: the banner sizes an AdView is asked for.
package cn.aduu.android;

public enum AdViewSize {
	SIZE_320X50, SIZE_468X60, SIZE_728X90
}
