package com.jallatix.android;

import android.webkit.MimeTypeMap;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

final class JallaTixHtmlUtility {
	/**
	 * Downloads a template page; null when it cannot be had.
	 */
	static String getTemplate(String url){
		DefaultHttpClient client = new DefaultHttpClient();
		try{
			HttpResponse response = client.execute(new HttpGet(url));
			// A 4xx or 5xx answer counts as missing, like a failed connection.
			if(response.getStatusLine().getStatusCode()>=400){
				return null;
			}
			return EntityUtils.toString(response.getEntity(), "UTF-8");
		}catch(Exception e){
			return null;
		}finally{
			// Shut down on every path, the early null return included.
			client.getConnectionManager().shutdown();
		}
	}

	static String getMIMEType(String url){
		String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(url));
		return type==null ? "*/*" : type;
	}
}
