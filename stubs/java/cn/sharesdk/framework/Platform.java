// Stand-in for ShareSDK's Platform: no third-party service here; sign-in answers with a plain stand-in identity for the platform, sharing sends nothing and answers done.
package cn.sharesdk.framework;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashMap;

public class Platform {

	public static final int ACTION_USER_INFOR = 8;
	public static final int ACTION_SHARE = 9;
	public static final int SHARE_WEBPAGE = 4;

	private final Context context;
	private final String name;
	private final PlatformDb db = new PlatformDb();
	private PlatformActionListener listener;

	Platform(Context context, String name) {
		this.context = context;
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public Context getContext() {
		return context;
	}

	public PlatformDb getDb() {
		return db;
	}

	/** True once showUser has signed in and until removeAccount. */
	public boolean isAuthValid() {
		return db.userId.length() > 0;
	}

	public void removeAccount(boolean removeCookie) {
		db.userId = "";
		db.userName = "";
		db.userIcon = "";
	}

	/** Single sign-on through the platform's app; there is none here, so nothing changes. */
	public void SSOSetting(boolean disabled) {
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	/** Signs in as "<platform>-standin-user" (its picture served by the backend stand-in, setting xcdx.server) and answers onComplete on the main thread. */
	public void showUser(String account) {
		db.userId = name + "-standin-user";
		db.userName = name + " stand-in user";
		db.userIcon = System.getProperty("xcdx.server", "http://127.0.0.1:8788") + "/pic/third/" + name + ".png";
		final HashMap<String, Object> res = new HashMap<String, Object>();
		res.put("id", db.userId);
		res.put("nickname", db.userName);
		complete(ACTION_USER_INFOR, res);
	}

	/** Nothing is sent anywhere; answers onComplete on the main thread. */
	public void share(ShareParams params) {
		Log.i("ShareSDK", "share to " + name + " (not sent): " + params.params);
		complete(ACTION_SHARE, new HashMap<String, Object>());
	}

	private void complete(final int action, final HashMap<String, Object> res) {
		final PlatformActionListener l = listener;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (l != null) {
					l.onComplete(Platform.this, action, res);
				}
			}
		});
	}

	/** What to share. */
	public static class ShareParams {
		private final HashMap<String, Object> params = new HashMap<String, Object>();

		public void setTitle(String title) {
			params.put("title", title);
		}

		public void setTitleUrl(String titleUrl) {
			params.put("titleUrl", titleUrl);
		}

		public void setText(String text) {
			params.put("text", text);
		}

		public void setImageUrl(String imageUrl) {
			params.put("imageUrl", imageUrl);
		}

		public void setUrl(String url) {
			params.put("url", url);
		}

		public void setSite(String site) {
			params.put("site", site);
		}

		public void setSiteUrl(String siteUrl) {
			params.put("siteUrl", siteUrl);
		}

		public void setShareType(int shareType) {
			params.put("shareType", shareType);
		}
	}
}
