// Stand-in for the InMobi ad SDK's IMAdRequest: one request for an ad, and its error code.
package com.inmobi.androidsdk;

public class IMAdRequest {
	public enum ErrorCode {
		INVALID_REQUEST
	}

	public void setTestMode(boolean testMode) {
	}
}
