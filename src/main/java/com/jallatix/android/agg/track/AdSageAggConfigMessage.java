/*
 * Builds the configuration request as a POST to the "cfgsvr" address, with a small JSON body
 * holding the publish id and the requested config type. Its runnable, AdSageAggConfigRunnable,
 * calls createHttpRequest back on this message to execute it.
 */
package com.jallatix.android.agg.track;

import com.jallatix.android.JallaTixConfigureModule;
import com.jallatix.android.JallaTixReqMessage;
import com.jallatix.android.agg.utils.AdSageAggConstants;
import com.jallatix.android.agg.utils.AdSageAggUtils;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.util.EncodingUtils;

public class AdSageAggConfigMessage extends JallaTixReqMessage {

	@Override
	public HttpRequestBase createHttpRequest() throws IOException,
			NoSuchAlgorithmException, InvalidKeyException {
		HttpPost httpPost = new HttpPost(JallaTixConfigureModule.getInstance().getSVRUrl("cfgsvr"));
		httpPost.setHeader("Connection", "close"); // 关闭长连接
		httpPost.setHeader("Content-Type", "application/x-www-form-urlencoded");
		// nvl is applied to the "AdSage_Key_Config_Type" parameter before it is placed between
		// quotes in the body.
		String configType = AdSageAggUtils.nvl(params.getString("AdSage_Key_Config_Type"));
		// A config type of "a" gives a body of the form {"key":"<publish id>","c":"a"}.
		String content = "{\"key\":\"" + AdSageAggConstants.Publish_Id + "\",\"c\":\"" + configType + "\"}";
		byte[] bs = EncodingUtils.getBytes(content, "UTF-8");
		ByteArrayEntity bae = new ByteArrayEntity(bs);
		httpPost.setEntity(bae);
		return httpPost;
	}
	
	@Override
	public Runnable createMessageRunnable() {
		return new AdSageAggConfigRunnable(this);
	}

}
