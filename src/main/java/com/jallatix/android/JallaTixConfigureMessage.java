/*
 * Builds the configure request: a POST to the cfgsvr URL supplied by the configure module, whose
 * JSON body holds the publisher id and a fixed c field of "mobi". It also supplies the runnable
 * that executes the request.
 */
package com.jallatix.android;

import java.io.UnsupportedEncodingException;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

class JallaTixConfigureMessage extends JallaTixReqMessage {
	public JallaTixConfigureMessage(){
		super();
	}
	
	public HttpRequestBase createHttpRequest(){
		HttpPost request = null;
		
		try{
			request = new HttpPost(JallaTixConfigureModule.getInstance().getSVRUrl("cfgsvr"));
			request.setHeader("Connection", "close");
			// Outside test mode the Host header is set to the configuration host, whatever host
			// the URL names.
			if (!JallaTixEnviroment.isTestMode){
				request.setHeader("Host", "config.sdk-vendor.example");
			}
			request.setHeader("Content-Type", "application/x-www-form-urlencoded");
			JSONObject postObj = new JSONObject();
			postObj.put("key", JallaTixAppInfo.publisherID);
			postObj.put("c", "mobi");
			StringEntity postEntity = new StringEntity(postObj.toString());
			request.setEntity(postEntity);
		}catch (UnsupportedEncodingException e) {
			request = null;
		}catch (JSONException e) {
			request = null;
		}
		
		return request;
	}
	
	public Runnable createMessageRunnable(){
		return new JallaTixConfigureRunnable(this);
	}
}
