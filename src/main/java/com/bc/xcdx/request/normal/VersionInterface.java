/*
 * Declares the update-check request that VersionController implements.
 */
package com.bc.xcdx.request.normal;

import android.content.Context;

import com.bc.xcdx.request.RequestResultListener;

public interface VersionInterface {
	public  void checkUpdate(final Context context,final int pageSize, final RequestResultListener listener);
}
