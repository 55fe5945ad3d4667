package com.jallatix.android;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpRequestBase;

/**
 * Asks the configure server for the domain list (the server URLs getSVRUrl answers with).
 */
class JallaTixConfigureDomainMessage extends JallaTixReqMessage {
	private static final String Domain_URL = "http://config.sdk-vendor.example/sdk/domain";

	/**
	 * A plain GET to the fixed domain URL, with no parameters.
	 */
	public HttpRequestBase createHttpRequest(){
		return new HttpGet(Domain_URL);
	}
}
