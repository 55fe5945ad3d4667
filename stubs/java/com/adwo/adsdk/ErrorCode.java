// Stand-in for the Adwo ad SDK's ErrorCode: why a banner got no ad.
package com.adwo.adsdk;

public class ErrorCode {
	private final int errorCode;

	public ErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}
}
