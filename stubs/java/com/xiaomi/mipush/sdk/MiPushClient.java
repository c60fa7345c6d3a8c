// Stand-in for the Xiaomi push client: no push service here, so registering and aliasing do nothing and no regId is ever produced.
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class MiPushClient {

	public static void registerPush(Context context, String appId, String appKey) {
	}

	public static void setAlias(Context context, String alias, String category) {
	}
}
