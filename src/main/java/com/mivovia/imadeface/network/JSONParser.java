package com.mivovia.imadeface.network;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;

import java.io.IOException;
import java.util.List;

public class JSONParser {

	/**
	 * "POST" sends params as a form, anything else is a GET with params in the query. The body
	 * must be a JSON array.
	 */
	public JSONArray makeHttpRequest(String url, String method, List<NameValuePair> params)
			throws IOException, JSONException {
		HttpUriRequest request;
		if (method.equals("POST")) {
			HttpPost post = new HttpPost(url);
			post.setEntity(new UrlEncodedFormEntity(params, "utf-8"));
			request = post;
		} else {
			request = new HttpGet(url + "?" + URLEncodedUtils.format(params, "utf-8"));
		}
		HttpResponse response = new DefaultHttpClient().execute(request);
		return new JSONArray(EntityUtils.toString(response.getEntity(), "utf-8"));
	}

}
