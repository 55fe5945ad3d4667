package com.jallatix.android;

import java.io.File;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpRequestBase;

/**
 * Downloads sourceURL into tempURL, then targetURL; a part left in tempURL is asked for again
 * from its end (Range).
 */
class JallaTixResMessage extends JallaTixMessage {
	String sourceURL;
	String targetURL;
	String tempURL;
	boolean isNeedRange;
	long cacheLength;

	public HttpRequestBase createHttpRequest(){
		HttpGet request = new HttpGet(sourceURL);
		File tempFile = new File(tempURL);
		// A missing or empty temp file means a full download. With 1000 bytes cached, the header
		// is "bytes=1000-", which asks only for the rest.
		if(tempFile.exists() && tempFile.length()>0){
			isNeedRange = true;
			cacheLength = tempFile.length();
			request.setHeader("Range", "bytes="+cacheLength+"-");
		}
		return request;
	}

	public Runnable createMessageRunnable(){
		return new JallaTixResRunnable(this);
	}
}
