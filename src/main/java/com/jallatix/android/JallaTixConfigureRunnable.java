/*
 * Runs a configure message's HTTP request on a worker and records the status code and raw body
 * bytes in the message's result Bundle. It then notifies the message callback.
 */
package com.jallatix.android;

import android.net.http.AndroidHttpClient;

import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;

class JallaTixConfigureRunnable extends JallaTixRunnable{
	JallaTixConfigureRunnable(JallaTixConfigureMessage msg) {
		super(msg);
	}

	public void run(){
		AndroidHttpClient httpClient = AndroidHttpClient.newInstance("JallaTixSDK");
		
		try{
			HttpResponse response = httpClient.execute(this.msg.createHttpRequest());
			this.msg.result.putInt("StatusCode", response.getStatusLine().getStatusCode());
			this.msg.result.putByteArray("ResponseBody", EntityUtils.toByteArray(response.getEntity()));
		} catch (Exception e) {
		} finally {
			// The client is closed before the callback runs, so the connection is released
			// whatever the callback does.
			if (httpClient!=null){
				httpClient.close();
			}
			
			if (this.msg.callback != null){
				this.msg.callback.onJallaTixMessageFinish(this.msg);
			}
		}
		
		super.run();
	}

}
