package com.jallatix.android;

import org.apache.http.client.HttpClient;

/**
 * Base of the net module's jobs: a subclass sends msg, then calls super.run() to tell the net
 * module it is done.
 */
public class JallaTixRunnable implements Runnable {
	protected final JallaTixMessage msg;
	protected HttpClient client;

	protected JallaTixRunnable(JallaTixMessage msg){
		this.msg = msg;
	}

	public void run(){
		JallaTixNetModule.getInstance().onRunnableFinish(this);
	}

	public void destoryRunnable(){
		if(client!=null){
			client.getConnectionManager().shutdown();
		}
	}
}
