package com.jallatix.android.agg.service;

import android.app.Activity;

import com.jallatix.android.JallaTixDeviceInfo;
import com.jallatix.android.agg.bean.AdSageAggDeVo;
import com.jallatix.android.agg.utils.AdSageAggConstants;
import com.jallatix.android.agg.utils.AdSageAggLog;
import com.jallatix.android.agg.utils.AdSageAggUtils;
import com.jallatix.android.agg.view.AdSageSize;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EncodingUtils;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * DE（决策服务器）请求
 * @说明 在调用者的线程中同步请求DE，由DE决定本次展示的平台；任何失败都返回null，由调用者在本地选取平台；
 */
public class AdSageAggDeService {

	/**
	 * The request body is JSON, for example
	 * {"pv":3,"sv":"P-2.2.1","plat":2,"ct":2,"oid":1,"country":86,"pid":"imadeface","size":"AdSageSize_Auto","tm":3,"em":1,"uid":"...","scr":"320x470"};
	 * the answer is {"mask":2,"token":"..."}.
	 */
	public static AdSageAggDeVo getDeResult(Activity activity, String publishId, AdSageSize size, long totalNetworkMask, long errNetworkMask, String deUrl) {
		AdSageAggDeVo result = null;
		// A new client for each call; the finally block shuts its connections down on every path.
		DefaultHttpClient httpClient = new DefaultHttpClient();
		try {
			JSONObject request = new JSONObject();
			request.put("pv", AdSageAggConstants.PROTOCOL_VERSION);
			request.put("sv", AdSageAggConstants.SDK_VERSION);
			request.put("plat", AdSageAggConstants.PLATFORM);
			request.put("ct", AdSageAggConstants.CLIENT_TYPE);
			request.put("oid", AdSageAggConstants.SDK_OEM_ID);
			request.put("country", AdSageAggConstants.DEFAULT_COUNTRY);
			request.put("pid", publishId);
			request.put("size", String.valueOf(size));
			request.put("tm", totalNetworkMask);
			request.put("em", errNetworkMask);
			request.put("uid", AdSageAggUtils.nvl(JallaTixDeviceInfo.deviceID));
			request.put("scr", AdSageAggUtils.nvl(JallaTixDeviceInfo.screenResolution));

			HttpPost httpPost = new HttpPost(deUrl);
			// Both timeouts bound how long the caller's thread is blocked, since the call is
			// synchronous.
			HttpConnectionParams.setConnectionTimeout(httpPost.getParams(), AdSageAggConstants.DE_CONN_TIMEOUT_MS);
			HttpConnectionParams.setSoTimeout(httpPost.getParams(), AdSageAggConstants.DE_REQUEST_TIMEOUT_MS);
			// Asks the server to close the connection after the answer, because the client is
			// thrown away afterwards.
			httpPost.setHeader("Connection", "close");
			httpPost.setEntity(new ByteArrayEntity(EncodingUtils.getBytes(request.toString(), "UTF-8")));

			HttpResponse response = httpClient.execute(httpPost);
			// Any status other than 200 leaves result null, so the caller picks a network itself.
			if (response.getStatusLine().getStatusCode() == 200) {
				String body = EncodingUtils.getString(EntityUtils.toByteArray(response.getEntity()), "UTF-8");
				AdSageAggLog.i("[de] DE返回:" + body, "getDeResult");
				JSONObject answer = new JSONObject(body);
				// A body without mask or token throws and lands in the catch, which also gives
				// null.
				result = new AdSageAggDeVo(answer.getLong("mask"), answer.getString("token"));
			}
		} catch (Exception e) {
			AdSageAggLog.w("[de] DE请求失败", "getDeResult");
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
		return result;
	}
}
