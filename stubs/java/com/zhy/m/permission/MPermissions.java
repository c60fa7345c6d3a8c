// Stand-in for the MPermissions library: the member this app calls, dispatching results to annotated methods by reflection.
package com.zhy.m.permission;

import android.app.Activity;
import android.content.pm.PackageManager;

import java.lang.reflect.Method;

public class MPermissions {

	/**
	 * Runs the activity's no-argument method marked @PermissionGrant(requestCode) when every
	 * permission was granted, else the one marked @PermissionDenied(requestCode).
	 */
	public static void onRequestPermissionsResult(Activity activity, int requestCode,
			String[] permissions, int[] grantResults) {
		boolean granted = true;
		for (int result : grantResults) {
			if (result != PackageManager.PERMISSION_GRANTED) {
				granted = false;
			}
		}
		for (Class<?> c = activity.getClass(); c != null && c != Activity.class; c = c.getSuperclass()) {
			for (Method m : c.getDeclaredMethods()) {
				PermissionGrant grant = m.getAnnotation(PermissionGrant.class);
				PermissionDenied denied = m.getAnnotation(PermissionDenied.class);
				if (granted ? grant != null && grant.value() == requestCode
						: denied != null && denied.value() == requestCode) {
					try {
						m.setAccessible(true);
						m.invoke(activity);
					} catch (Exception e) {
						throw new RuntimeException(e);
					}
					return;
				}
			}
		}
	}
}
