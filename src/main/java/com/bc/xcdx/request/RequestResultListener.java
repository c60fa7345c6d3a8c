/*
 * Callbacks reporting a request's outcome; only success receives a content string.
 */
package com.bc.xcdx.request;

public interface RequestResultListener {

	public void onSuccess(String content);
	
	public void onFailed();
}
