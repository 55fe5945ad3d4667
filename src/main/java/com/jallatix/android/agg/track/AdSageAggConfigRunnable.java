/*
 * Executes a message's HTTP request on a new AndroidHttpClient and stores the status code and raw
 * body in msg.result; the client is then closed and msg.callback is notified before the base run.
 */
package com.jallatix.android.agg.track;

import android.net.http.AndroidHttpClient;

import com.jallatix.android.JallaTixMessage;
import com.jallatix.android.JallaTixRunnable;

import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;

public class AdSageAggConfigRunnable extends JallaTixRunnable {

	protected AdSageAggConfigRunnable(JallaTixMessage msg) {
		super(msg);
	}
	
	public void run() {
		AndroidHttpClient httpClient = null;
		try {
			httpClient = AndroidHttpClient.newInstance("JallatixMediator");
			HttpResponse response = httpClient.execute(msg.createHttpRequest());
			// The two result entries are written only when a status line exists. After any
			// exception or error they stay absent, so callbacks must check for "StatusCode".
			if (response != null && response.getStatusLine() != null) {
				msg.result.putInt("StatusCode", response.getStatusLine().getStatusCode());
				byte[] rb = EntityUtils.toByteArray(response.getEntity());
				msg.result.putByteArray("ResponseBody", rb);
			}
		} catch (Exception e) {
			// 网络请求失败
		} catch (Error e){
		} finally {
			// Because this runs in finally, the callback fires after both success and failure.
			if (httpClient != null) {
				httpClient.close();
			}
			if (msg.callback != null) {
				msg.callback.onJallaTixMessageFinish(msg);
			}
		}
		super.run();
	}
}
