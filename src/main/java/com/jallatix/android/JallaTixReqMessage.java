package com.jallatix.android;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpRequestBase;

/**
 * A plain request: a GET of params "URL" unless a subclass builds another.
 */
public class JallaTixReqMessage extends JallaTixMessage {
	public HttpRequestBase createHttpRequest() throws IOException, NoSuchAlgorithmException, InvalidKeyException{
		// The URL is read from params when the request is built, so it must be put there before
		// the message is pushed.
		return new HttpGet(params.getString("URL"));
	}

	public Runnable createMessageRunnable(){
		return new JallaTixReqRunnable(this);
	}
}
