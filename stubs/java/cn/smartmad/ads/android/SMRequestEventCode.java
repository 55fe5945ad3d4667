// Stand-in for the SmartMad ad SDK's SMRequestEventCode: why a request got no ad.
package cn.smartmad.ads.android;

public enum SMRequestEventCode {
	NO_APPLICATION_ID
}
