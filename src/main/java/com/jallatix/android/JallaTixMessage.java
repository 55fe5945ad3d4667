package com.jallatix.android;

import android.os.Bundle;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

import org.apache.http.client.methods.HttpRequestBase;

/**
 * One network request; its runnable fills result (StatusCode, ResponseBody, ErrorText) and calls
 * the callback.
 */
public abstract class JallaTixMessage {
	/**
	 * Key in the slot's mtaMap that ties this message back to its action; each instance draws its
	 * own, so two messages never share one.
	 */
	public final UUID messageUUID = UUID.randomUUID();
	public Bundle params = new Bundle();
	public Bundle result = new Bundle();
	public IJallaTixMessageCallback callback;

	public abstract HttpRequestBase createHttpRequest() throws IOException, NoSuchAlgorithmException, InvalidKeyException;

	public abstract Runnable createMessageRunnable();
}
