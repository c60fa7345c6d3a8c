/*
 * Album photo with an id and a path; equality and hashing use only the path, so the id is ignored
 * when comparing.
 */
package com.bc.xcdx.model.album;

/**
 * 相册中的一张图片; 以路径判断是否同一张
 */
public class Photo {

	protected int id;
	protected String path;

	public Photo(int id, String path) {
		this.id = id;
		this.path = path;
	}

	public String getPath() {
		return path;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof Photo && path != null && path.equals(((Photo) o).path);
	}

	@Override
	public int hashCode() {
		return path == null ? 0 : path.hashCode();
	}

}
