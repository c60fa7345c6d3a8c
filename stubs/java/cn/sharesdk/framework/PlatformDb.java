// Stand-in for ShareSDK: the signed-in identity a platform holds; empty until showUser has answered.
package cn.sharesdk.framework;

public class PlatformDb {

	String userId = "";
	String userName = "";
	String userIcon = "";

	public String getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}

	public String getUserIcon() {
		return userIcon;
	}
}
