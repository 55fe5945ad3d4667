// Stand-in for the Allyes ad SDK's base.StatusCode: how a banner's request ended.
package com.allyes.a3.sdk.base;

public enum StatusCode {
	SUCCESS, NO_APP_ID
}
