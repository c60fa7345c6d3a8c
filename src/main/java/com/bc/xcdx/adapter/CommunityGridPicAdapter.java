/*
 * Fills the picture grid of a community post by loading each web picture address into a row. Rows
 * use the community grid item layout instead of the parent's layout.
 */
package com.bc.xcdx.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bc.xcdx.R;
import com.bc.xcdx.base.BaseApplication;
import com.bc.xcdx.utils.ImageLoad;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * 社区帖子的图片九宫格：与发帖图片格相同，但图片来自网络地址
 */
public class CommunityGridPicAdapter extends WriteContentAdapter {

	public CommunityGridPicAdapter(Context context, List<String> picList) {
		super(context, picList);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = BaseApplication.getLayoutInflater().inflate(R.layout.item_community_grid_pic, parent, false);
		}
		// Items are picture addresses; the cast to String is needed because getItem returns Object
		// here.
		ImageLoad.loadURL((SimpleDraweeView) convertView.findViewById(R.id.ivPic), (String) getItem(position));
		return convertView;
	}
}
