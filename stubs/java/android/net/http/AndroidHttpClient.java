// Stand-in for the platform class android.net.http.AndroidHttpClient, missing from SDK 35's jar: hands the work to Apache's DefaultHttpClient.
package android.net.http;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpProtocolParams;

/**
 * Unlike the platform class, this does not implement HttpClient.
 */
public final class AndroidHttpClient {
	private final DefaultHttpClient client = new DefaultHttpClient();

	private AndroidHttpClient(String userAgent){
		HttpProtocolParams.setUserAgent(client.getParams(), userAgent);
	}

	public static AndroidHttpClient newInstance(String userAgent){
		return new AndroidHttpClient(userAgent);
	}

	public HttpResponse execute(HttpUriRequest request) throws IOException{
		return client.execute(request);
	}

	public void close(){
		client.getConnectionManager().shutdown();
	}
}
