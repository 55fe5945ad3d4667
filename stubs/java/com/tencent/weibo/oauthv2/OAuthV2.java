// Stand-in for the Tencent Weibo SDK's sign-in (sign-in service, not served): holds the access token and open id.
package com.tencent.weibo.oauthv2;

public class OAuthV2 {
	private String accessToken;
	private String openid;

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public String getOpenid() {
		return openid;
	}

	public void setOpenid(String openid) {
		this.openid = openid;
	}
}
