package com.jallatix.android.agg.bean;

/**
 * DE（决策服务器）的返回结果
 * @说明 networkMask为DE选中平台的屏蔽码；token为本次展示的token；
 */
public class AdSageAggDeVo {
	/**
	 * A bit mask in the same form as the tm and em masks sent in the request.
	 */
	private long networkMask;
	private String token;

	public AdSageAggDeVo(long networkMask, String token) {
		this.networkMask = networkMask;
		this.token = token;
	}

	public long getNetworkMask() {
		return networkMask;
	}

	public String getToken() {
		return token;
	}
}
