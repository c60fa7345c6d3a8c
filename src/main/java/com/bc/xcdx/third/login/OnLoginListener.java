package com.bc.xcdx.third.login;

import cn.sharesdk.framework.Platform;

/**
 * 第三方登录
 */
public interface OnLoginListener {
	/**
	 * 第三方登录
	 * 
	 * @param plat
	 *            第三方信息
	 * 
	 */
	void onLogin(Platform plat);

}
