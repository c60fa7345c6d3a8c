package com.bc.xcdx.base;

/**
 * 服务器地址。所有地址都由一个设置（系统属性 xcdx.server，默认本机）得出。
 */
public class URLConfig {
	/** 服务器根地址 **/
	public static final String SERVER = System.getProperty("xcdx.server", "http://127.0.0.1:8788");
	/** 接口根地址 **/
	public static final String BASEADDRESS = SERVER + "/xcprj";
	/** 图片地址前缀，接在相对路径前 **/
	public static final String baseUrl_pic_oss = SERVER + "/pic/";
	/** 课时音视频地址前缀（播放、批量下载与下载记录共用） **/
	public static final String MEDIA = SERVER + "/media";
	/** 用户协议页 **/
	public static final String AGREEMENT = SERVER + "/protocol.html";
}
