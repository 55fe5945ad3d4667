// Stand-in for Google's legacy AdMob SDK's AdRequest: one request for an ad, and its error code.
package com.google.ads;

public class AdRequest {
	public enum ErrorCode {
		INVALID_REQUEST
	}
}
