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
		HttpPost reqMessage = null;
		
		try{
			reqMessage = new HttpPost(JallaTixConfigureModule.getInstance().getSVRUrl("cfgsvr"));
			reqMessage.setHeader("Connection", "close");
			if (!JallaTixEnviroment.isTestMode){
				reqMessage.setHeader("Host", "config.sdk-vendor.example");
			}
			reqMessage.setHeader("Content-Type", "application/x-www-form-urlencoded");
			JSONObject postObj = new JSONObject();
			postObj.put("key", JallaTixAppInfo.publisherID);
			postObj.put("c", "mobi");
			StringEntity postEntity = new StringEntity(postObj.toString());
			reqMessage.setEntity(postEntity);
		}catch (UnsupportedEncodingException e) {
			reqMessage = null;
		}catch (JSONException e) {
			reqMessage = null;
		}
		
		return reqMessage;
	}
	
	public Runnable createMessageRunnable(){
		return new JallaTixConfigureRunnable(this);
	}
}
