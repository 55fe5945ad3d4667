package com.jallatix.android;

import org.apache.http.client.HttpClient;

/**
 * Base of the net module's jobs: a subclass sends msg. run() has nothing left to do; it stays for
 * the subclasses' super.run().
 */
public class JallaTixRunnable implements Runnable {
	protected final JallaTixMessage msg;
	protected HttpClient client;

	protected JallaTixRunnable(JallaTixMessage msg){
		this.msg = msg;
	}

	public void run(){
	}

	public void destoryRunnable(){
		if(client!=null){
			// Shutting down the connection manager closes the client's connections. A runnable
			// that never made a client skips this.
			client.getConnectionManager().shutdown();
		}
	}
}
