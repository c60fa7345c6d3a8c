/*
 * Numeric tags and name strings for the three third-party platforms: Sina Weibo 4, WeChat 3 and QQ
 * 2.
 */
package com.bc.xcdx.third.login;

public class PlatformTag {
	/** 新浪微博 */
	public static final int SINA_WEIBO = 4;

	/** 微信 */
	public static final int WECHAT = 3;
	/** QQ */
	public static final int QQ = 2;
	/** 新浪微博 */
	public static final String SINA_WEIBO_NAME = "SinaWeibo";

	/** 微信 */
	public static final String WECHAT_NAME = "Wechat";
	/** QQ */
	public static final String QQ_NAME = "QQ";
}
