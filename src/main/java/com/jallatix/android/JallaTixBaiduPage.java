/*
 * Shows a zoomable WebView that runs a Baidu search for the keyword carried by the launching
 * Intent. At construction it looks for a cached "baidu" configuration entry holding a host and an
 * id. If that entry is absent or malformed, it queues a configure action (code 3000) whose
 * callback posts the result as a Message to a Handler on the main looper, so the URL is loaded on
 * the UI thread. A failed or unparsable response falls back to a fixed mobile search host with an
 * empty from parameter. The first page that finishes loading queues a track action (code 2006)
 * carrying the keyword.
 */
package com.jallatix.android;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONException;
import org.json.JSONObject;

class JallaTixBaiduPage extends JallaTixAdPageWebView{
	private final JallaTixBaiduCallback callback;
	
	private final String keyword;
	/**
	 * Message codes that the action callback posts and the handler callback dispatches on; the two
	 * values must stay distinct.
	 */
	private static int Request_BaiduID_Finish = 1;
	private static int Request_BaiduID_Error = 2;
	
	private final JallaTixBaiduHandlerCallback baiduHandlerCallback;
	/**
	 * Bound to the main looper so that loadUrl, reached from handleMessage, runs on the UI thread
	 * even when the action callback fires on another thread.
	 */
	private final Handler handler; 
	
	JallaTixBaiduPage(Context context, Intent intent) {
		super(context);
		this.callback = new JallaTixBaiduCallback();

        this.getSettings().setSupportZoom(true);
        this.getSettings().setBuiltInZoomControls(true); 
        this.setHorizontalScrollBarEnabled(true);
        this.setVerticalScrollBarEnabled(true);
        this.setWebViewClient(new JallaTixBaiduWebClient());
        this.keyword = intent.getStringExtra("keyword");
        
        this.baiduHandlerCallback = new JallaTixBaiduHandlerCallback();
        // The handler has to exist before parpareBaiduInfo runs, because a queued action reports
        // back through it.
        this.handler = new Handler(context.getMainLooper(), this.baiduHandlerCallback);
        parpareBaiduInfo();
	}
	
	private void parpareBaiduInfo(){
		Object data = JallaTixConfigureModule.getInstance().getConfigureData("baidu");
		if (data==null){
			JallaTixAction action = new JallaTixAction();
			action.params.putString("key", "baidu");
			action.callback = this.callback;
			JallaTixConfigureModule.getInstance().pushJallaTixAction(3000, action);
		}else{
			try{
				JSONObject jsonObj = (JSONObject)data;
				this.loadUrl("http://" + jsonObj.getString("url") + "/s?from="+ Uri.encode(jsonObj.getString("baiduid")) +"&word=" + Uri.encode(this.keyword));
			}catch (JSONException e) {
				JallaTixAction action = new JallaTixAction();
				action.params.putString("key", "baidu");
				action.callback = this.callback;
				JallaTixConfigureModule.getInstance().pushJallaTixAction(3000, action);
			}
		}
	}
	
	private void onRequestBaiduIDError(JallaTixAction action){
		this.loadUrl("http://m1.baidu.com/s?from=&word=" + Uri.encode(this.keyword));
	}
	
	private void onRequestBaiduIDFinish(JallaTixAction action){
		try{
			// Here the host and id sit under a "baidu" object inside the response body, whereas
			// the cached value is read for url and baiduid directly.
			JSONObject jsonObj = new JSONObject(action.result.getString("ResponseBody"));
			jsonObj = jsonObj.getJSONObject("baidu");
			this.loadUrl("http://" + jsonObj.getString("url") + "/s?from="+ Uri.encode(jsonObj.getString("baiduid")) +"&word=" + Uri.encode(this.keyword));
		}catch (JSONException e) {
			this.loadUrl("http://m1.baidu.com/s?from=&word=" + Uri.encode(this.keyword));
		}
	}
	
	private class JallaTixBaiduHandlerCallback implements Handler.Callback{
		@Override
		public boolean handleMessage(Message msg) {
			if (msg.what == Request_BaiduID_Finish){
				onRequestBaiduIDFinish((JallaTixAction)msg.obj);
				return true;
			}else if (msg.what == Request_BaiduID_Error){
				onRequestBaiduIDError((JallaTixAction)msg.obj);
				return true;
			}
			// Returning false for any other code lets the Handler fall through to its own
			// handleMessage.
			return false;
		}
	}
	
	private class JallaTixBaiduCallback implements IJallaTixActionCallback{
		@Override
		public void onJallaTixActionFinish(JallaTixAction action) {
			Message msg = JallaTixBaiduPage.this.handler.obtainMessage(Request_BaiduID_Finish);
			msg.obj = action;
			msg.sendToTarget();
		}

		@Override
		public void onJallaTixActionError(JallaTixAction action) {
			Message msg = JallaTixBaiduPage.this.handler.obtainMessage(Request_BaiduID_Error);
			msg.obj = action;
			msg.sendToTarget();
		}
	}
	
	private class JallaTixBaiduWebClient extends WebViewClient{
		/**
		 * Makes sure the track action is sent once per client, for the first finished page, and
		 * not for later navigations or redirects.
		 */
		private boolean initFlag = true;
		@Override  
        public void onPageFinished(WebView view, String url) {  
            super.onPageFinished(view, url);
            if (initFlag){
            	JallaTixAction action = new JallaTixAction();
            	action.params.putString("keyword", JallaTixBaiduPage.this.keyword);
            	JallaTixTrackModule.getInstance().pushJallaTixAction(2006, action);
            	initFlag = false;
            }
        }
	}
}
