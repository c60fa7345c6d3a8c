// Stand-in for the fir.im update-check callback: the methods this app overrides.
package im.fir.sdk;

public abstract class VersionCheckCallback {

	public void onSuccess(String versionJson) {
	}

	public void onFail(Exception exception) {
	}

	public void onStart() {
	}

	public void onFinish() {
	}
}
