package com.bc.xcdx.third.pay.wxpay;

/**
 * 微信支付常量
 */
public class WXConstant {
	// 微信开放平台 APPID(未配置)
	public static final String APP_ID = "";
	// 商户号(未配置)
	public static final String MCH_ID = "";
	// 支付结果通知地址, 由支付页面设置
	public static String NOTIFY_URL;
}
