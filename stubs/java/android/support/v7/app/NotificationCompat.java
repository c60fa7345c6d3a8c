// Stand-in for android.support.v7.app.NotificationCompat (absent from appcompat-v7 28.0.0): hands on to the support-v4 one.
package android.support.v7.app;

import android.content.Context;

public class NotificationCompat extends android.support.v4.app.NotificationCompat {

	public static class Builder extends android.support.v4.app.NotificationCompat.Builder {
		public Builder(Context context) {
			super(context);
		}
	}
}
