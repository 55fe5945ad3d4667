package com.mivovia.imadeface.network;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;

import java.io.IOException;
import java.util.List;

public class JSONParser {

	/**
	 * Sends params as a POST form. The body must be a JSON array.
	 */
	public JSONArray makeHttpRequest(String url, String method, List<NameValuePair> params)
			throws IOException, JSONException {
		HttpPost post = new HttpPost(url);
		// The form fields are URL-encoded as UTF-8.
		post.setEntity(new UrlEncodedFormEntity(params, "utf-8"));
		HttpResponse response = new DefaultHttpClient().execute(post);
		// Every status is parsed the same way. A body that is not a JSON array throws
		// JSONException to the caller.
		return new JSONArray(EntityUtils.toString(response.getEntity(), "utf-8"));
	}

}
