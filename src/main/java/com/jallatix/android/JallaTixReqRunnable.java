package com.jallatix.android;

import org.apache.http.Header;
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
import org.apache.http.util.EntityUtils;

/**
 * Runs one request message on a worker thread, stores the outcome in the message's result bundle,
 * then notifies the message callback.
 */
class JallaTixReqRunnable extends JallaTixRunnable{
	
	public JallaTixReqRunnable(JallaTixMessage msg) {
		super(msg);
	}
	
	public void run(){
		try{
			HttpClient client;
			// Every run builds its own client on a single-connection manager, so no connection is
			// shared between runs.
			SchemeRegistry schemeRegistry = new SchemeRegistry();
			schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
			schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
			
			HttpParams params = new BasicHttpParams();
			// The connect timeout and the read timeout are both 5000 ms.
			params.setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 5000);
			params.setParameter(CoreConnectionPNames.SO_TIMEOUT, 5000);
			HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
			HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);
	        
			ClientConnectionManager ccm = new SingleClientConnManager(params, schemeRegistry);
			client = new DefaultHttpClient(ccm, params);
			
			HttpResponse response = client.execute(msg.createHttpRequest());
			Header[] headers = response.getHeaders("Content-Length");
			// Without a Content-Length header the body is accepted as it was read.
			if(headers.length==0){
				byte[] responseBody = EntityUtils.toByteArray(response.getEntity());
				msg.result.putInt("StatusCode", response.getStatusLine().getStatusCode());
				msg.result.putByteArray("ResponseBody", responseBody);
			}else{
				int contentlength = Integer.parseInt(headers[0].getValue());
				byte[] responseBody = EntityUtils.toByteArray(response.getEntity());
				// A body whose length differs from the declared Content-Length is reported as
				// status 400 with no body, whatever status the server sent.
				if(responseBody.length!=contentlength){
					msg.result.putInt("StatusCode", 400);
					msg.result.putString("ErrorText", "Bad Response Size");
				}else{
					msg.result.putInt("StatusCode", response.getStatusLine().getStatusCode());
					msg.result.putByteArray("ResponseBody", responseBody);
				}
			}
			ccm.shutdown();
		}catch(Exception e){
			// Any exception, including a non-numeric Content-Length, leaves ErrorText and no
			// StatusCode.
			msg.result.remove("StatusCode");
			msg.result.putString("ErrorText",e.getLocalizedMessage());
		}finally{
			// The callback fires on success and on failure, always before super.run().
			if(msg.callback!=null){
				msg.callback.onJallaTixMessageFinish(msg);
			}
		}
		super.run();
	}

}
