/*
 * Shared Alipay settings: partner and seller identifiers, the merchant private key, the Alipay
 * public key and the plugin APK file name.
 */
package com.mivovia.imadeface.alipay;

public class PartnerConfig {

	//合作身份者id
	public static final String PARTNER = "YOUR_PARTNER_ID";
	
	//收款支付宝账号
	public static final String SELLER = "YOUR_SELLER_ID";
	
	//商户私钥
	public static final String RSA_PRIVATE = "YOUR_RSA_PRIVATE_KEY";

	// 支付宝公钥	
	public static final String RSA_ALIPAY_PUBLIC = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCAhBqAqkOF6uUbVT0ALuXcW/aO28XbtKPE4vXJKvEt4JLe3JOWNx56eWNRVHdJwcgI47G2CO6ZbxqZ7sS1prjHYQ+jjVToQh/Ch17syk8kZ5MZkdjUgtDjguQLl0jRTPUeta9xsT+FutVBgt3Q/c/+/XbZsbVi+NJYeBnIl6NHowIDAQAB";
	/**
	 * File name of the Alipay plugin APK.
	 */
	public static final String ALIPAY_PLUGIN_NAME = "alipay_plugin_20120428msp.apk";
}
