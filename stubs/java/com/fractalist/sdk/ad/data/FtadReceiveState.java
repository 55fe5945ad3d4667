// Stand-in for the Fractalist ad SDK's FtadReceiveState: why a banner got no ad.
package com.fractalist.sdk.ad.data;

public enum FtadReceiveState {
	NO_PUBLISHER_ID
}
