// Stand-in for the Vpon ad SDK's AdOnPlatform: the region an AdView's license key is for.
package com.vpon.adon.android;

public enum AdOnPlatform {
	CN
}
