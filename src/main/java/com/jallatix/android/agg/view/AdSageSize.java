/*
 * Ad size choices: automatic, named fixed sizes, and full screen.
 */
package com.jallatix.android.agg.view;

public enum AdSageSize {
	AdSageSize_Auto,
	AdSageSize_320X50,
	AdSageSize_468X60,
	AdSageSize_480X75,
	AdSageSize_540X84,
	AdSageSize_640X100,
	AdSageSize_728X90,
	AdSageSize_300X250,
	AdSageSize_FullScreen
}
