/*
 * Display name of an IM friend or group, readable and writable.
 */
package com.bc.xcdx.model;

/**
 * IM 好友或群的信息
 */
public class FriendAndGroupBean {

	protected String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

}
