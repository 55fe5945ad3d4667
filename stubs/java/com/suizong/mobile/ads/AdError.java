// Stand-in for the Suizong ad SDK's AdError: why a request got no ad.
package com.suizong.mobile.ads;

public enum AdError {
	INVALID_REQUEST
}
