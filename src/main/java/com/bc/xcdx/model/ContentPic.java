/*
 * Holds one image to be attached to a new post. The id can be set but not read back, and the path
 * can be both set and read.
 */
package com.bc.xcdx.model;

/**
 * 发布动态时的一张图片: picture 为本地文件路径
 */
public class ContentPic {

	protected int picId;
	protected String picture;

	public void setPicId(int picId) {
		this.picId = picId;
	}

	public String getPicture() {
		return picture;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}

}
