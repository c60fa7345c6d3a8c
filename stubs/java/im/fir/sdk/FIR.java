// Stand-in for the fir.im update check: no update service here; the answer comes from the system property xcdx.fir (version JSON), else the check fails.
package im.fir.sdk;

import android.os.Handler;
import android.os.Looper;

public class FIR {

	/**
	 * Answers on the main thread: onStart, then onSuccess with the JSON held by the system
	 * property xcdx.fir, or onFail when it is not set, then onFinish.
	 */
	public static void checkForUpdateInFIR(String apiToken, final VersionCheckCallback callback) {
		final String json = System.getProperty("xcdx.fir");
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.onStart();
				if (json != null && json.length() > 0) {
					callback.onSuccess(json);
				} else {
					callback.onFail(new Exception("no update service; system property xcdx.fir is not set"));
				}
				callback.onFinish();
			}
		});
	}
}
