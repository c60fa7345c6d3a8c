/*
 * Album folder with an id, a name, a cover path and its photos. The photo list starts empty,
 * addPhoto appends a new Photo to it, and getPhotos returns that same list, so callers see and can
 * change it.
 */
package com.bc.xcdx.model.album;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册目录: 名称、封面及其中的图片
 */
public class PhotoDirectory {

	protected String id;
	protected String name;
	protected String coverPath;
	protected List<Photo> photos = new ArrayList<Photo>();

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCoverPath() {
		return coverPath;
	}

	public void setCoverPath(String coverPath) {
		this.coverPath = coverPath;
	}

	public List<Photo> getPhotos() {
		return photos;
	}

	public void addPhoto(int id, String path) {
		photos.add(new Photo(id, path));
	}

}
