/*
 * Holds the Alipay gateway URL as a shared constant.
 */
package com.mivovia.imadeface.alipay;

public class Constant {

    /**
     * 支付宝提供给商户的服务接入网关URL
     */
    public static final String server_url = "https://msp.alipay.com/x.htm";

}
