/*
 * Runs a third-party login through ShareSDK: login clears WebView cookies and any stored
 * authorization, then asks the named platform for user info, and the SDK callbacks become messages
 * on a main-looper Handler. handleMessage shows a status through BaseActivity.instance and calls
 * the OnLoginListener with the platform on success or null on cancel or error. setPlatform and
 * setOnLoginListener must be called before login.
 */
package com.bc.xcdx.third.login;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.bc.xcdx.BaseActivity;
import com.bc.xcdx.R;

import java.util.HashMap;

/**
 * 第三方登录
 */
public class LoginAction implements Handler.Callback {

	private final static int MSG_AUTH_CANCEL = 1;
	private final static int MSG_AUTH_ERROR = 2;
	private final static int MSG_AUTH_COMPLETE = 3;
	private Context context;

	/**
	 * Bound to the main looper with this class as callback, so SDK callbacks from any thread are
	 * handled on the main thread.
	 */
	private Handler handler = new Handler(Looper.getMainLooper(), this);

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public void setOnLoginListener(OnLoginListener login) {
		loginListener = login;
	}

	private OnLoginListener loginListener;
	private String platform;

	public void login(Context context) {
		// handleMessage reads strings through this context, so login must run before any message
		// is handled.
		this.context = context.getApplicationContext();
		if (platform != null) {
			final Platform plat = ShareSDK.getPlatform(platform);
			CookieSyncManager.createInstance(plat.getContext());
			CookieManager cookieManager = CookieManager.getInstance();
			cookieManager.removeAllCookie();
			CookieSyncManager.getInstance().sync();
			ShareSDK.removeCookieOnAuthorize(true);
			// With a still-valid authorization the account is removed and the listener is called
			// with this platform at once, before the user-info request below still runs.
			if (plat.isAuthValid()) {
				plat.removeAccount(true);
				loginListener.onLogin(plat);
			}
			plat.SSOSetting(false);
			plat.setPlatformActionListener(new PlatformActionListener() {
				public void onError(Platform plat, int action, Throwable t) {
					// Only user-info actions are forwarded; the stack trace is printed for every
					// error.
					if (action == Platform.ACTION_USER_INFOR) {
						Message msg = new Message();
						msg.what = MSG_AUTH_ERROR;
						msg.arg2 = action;
						msg.obj = t;
						handler.sendMessage(msg);
					}
					t.printStackTrace();
				}

				public void onComplete(Platform plat, int action,
						HashMap<String, Object> res) {
					if (action == Platform.ACTION_USER_INFOR) {
						Message msg = new Message();
						msg.what = MSG_AUTH_COMPLETE;
						msg.arg2 = action;
						msg.obj = new Object[] { plat, res };
						handler.sendMessage(msg);

					}
				}

				public void onCancel(Platform plat, int action) {
					if (action == Platform.ACTION_USER_INFOR) {
						Message msg = new Message();
						msg.what = MSG_AUTH_CANCEL;
						msg.arg2 = action;
						msg.obj = plat;
						handler.sendMessage(msg);

					}
				}
			});
			// Starts the request whose outcome arrives through the listener set above, so that
			// listener must be installed first.
			plat.showUser(null);
		}
	}

	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case MSG_AUTH_CANCEL: {

			BaseActivity.instance.showInfoWithStatus(
					this.context.getString(R.string.third_cancel));
			loginListener.onLogin(null);
		}
			break;
		case MSG_AUTH_ERROR: {

			Throwable t = (Throwable) msg.obj;
			String text = "caught error: " + t.getMessage();
			BaseActivity.instance.showInfoWithStatus(text);

			loginListener.onLogin(null);
		}
			break;
		case MSG_AUTH_COMPLETE: {
			Object[] objs = (Object[]) msg.obj;
			Platform plat = (Platform) objs[0];
			loginListener.onLogin(plat);

			BaseActivity.instance.showInfoWithStatus(
					this.context.getString(R.string.third_success));

		}
			break;
		}
		// Returning false lets the Handler's own handleMessage run as well, which does nothing for
		// a plain Handler.
		return false;
	}

}
