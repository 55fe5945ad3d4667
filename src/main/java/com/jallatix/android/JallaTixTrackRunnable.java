package com.jallatix.android;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.SingleClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;

/**
 * Sends one stored tracking request and records only the status code; the response body is never
 * read.
 */
class JallaTixTrackRunnable extends JallaTixRunnable{

	JallaTixTrackRunnable(JallaTixTrackMessage msg) {
		super(msg);
	}
	
	public void run() {
		try {
			HttpClient client;
			SchemeRegistry schemeRegistry = new SchemeRegistry();
			schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
			schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
			
			HttpParams params = new BasicHttpParams();
			params.setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 5000);
			params.setParameter(CoreConnectionPNames.SO_TIMEOUT, 5000);
			HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
			HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);
	        
			ClientConnectionManager ccm = new SingleClientConnManager(params, schemeRegistry);
			client = new DefaultHttpClient(ccm, params);
			
			HttpResponse response = client.execute(msg.createHttpRequest());
			msg.result.putInt("StatusCode", response.getStatusLine().getStatusCode());
			ccm.shutdown();
		} catch (Exception e) {
			// After a network error the callback is held back one second, and StatusCode stays
			// unset.
			try{
				Thread.sleep(1000, 0);
			}catch(InterruptedException e1){}
		}finally{
			// The callback fires on success and on failure.
			if(msg.callback!=null){
				msg.callback.onJallaTixMessageFinish(msg);
			}
		}
		super.run();
	}
}
