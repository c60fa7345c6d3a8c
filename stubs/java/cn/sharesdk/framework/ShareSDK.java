// Stand-in for ShareSDK's entry point: hands out stand-in platforms by name (see Platform).
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class ShareSDK {

	private static Context context;

	public static void initSDK(Context c) {
		context = c.getApplicationContext();
	}

	public static Platform getPlatform(String name) {
		return new Platform(context, name);
	}

	public static Platform[] getPlatformList() {
		String[] names = { SinaWeibo.NAME, QQ.NAME, QZone.NAME, Wechat.NAME, WechatMoments.NAME };
		Platform[] list = new Platform[names.length];
		for (int i = 0; i < names.length; i++) {
			list[i] = getPlatform(names[i]);
		}
		return list;
	}

	/** Cookies are dropped by the caller; a stand-in sign-in sets none. */
	public static void removeCookieOnAuthorize(boolean remove) {
	}
}
