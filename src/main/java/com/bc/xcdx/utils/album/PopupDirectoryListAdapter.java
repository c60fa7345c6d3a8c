/*
 * Turns a list of PhotoDirectory objects into rows showing a cover image, the directory name and a
 * photo count followed by 张. The list is kept by reference, so later changes to it appear after
 * notifyDataSetChanged. Each row is inflated once and then reused through convertView.
 */
package com.bc.xcdx.utils.album;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bc.xcdx.R;
import com.bc.xcdx.model.album.PhotoDirectory;
import com.bc.xcdx.utils.ImageLoad;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * 相册目录选择列表：封面、目录名、张数
 */
public class PopupDirectoryListAdapter extends BaseAdapter {
	private List<PhotoDirectory> directories;

	public PopupDirectoryListAdapter(List<PhotoDirectory> directories) {
		this.directories = directories;
	}

	@Override
	public int getCount() {
		return directories.size();
	}

	@Override
	public Object getItem(int position) {
		return directories.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids are not stable when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflated against the parent but not attached, so the row layout's size parameters are
		// kept.
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_popup_directory, parent, false);
		}
		PhotoDirectory directory = directories.get(position);
		// The cover is loaded only when a path is present.
		if (directory.getCoverPath() != null) {
			ImageLoad.loadFile((SimpleDraweeView) convertView.findViewById(R.id.sdvDirCover), directory.getCoverPath());
		}
		((TextView) convertView.findViewById(R.id.tvDirName)).setText(directory.getName());
		((TextView) convertView.findViewById(R.id.tvDirCount)).setText(directory.getPhotos().size() + "张");
		return convertView;
	}
}
