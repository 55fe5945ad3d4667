// Stand-in for the Renren Ader ad SDK's AderDevMode: whether ads are asked for in release or test mode.
package com.renren.sdk;

public enum AderDevMode {
	RELEASE_MODE
}
