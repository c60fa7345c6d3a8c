/*
 * Creates a row view once and keeps this holder in the row's tag. A recycled row then gives back
 * the same holder, whose SparseArray caches each child view after its first findViewById.
 */
package com.bc.xcdx.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 通用的行ViewHolder：行视图只创建一次，子视图按id缓存
 */
public class ViewHolder {
	private SparseArray<View> views = new SparseArray<View>();
	private View convertView;

	private ViewHolder(Context context, ViewGroup parent, int layoutId) {
		convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
		// The tag is how get() finds this holder again. Any convertView passed to get() must
		// therefore have come from this class.
		convertView.setTag(this);
	}

	public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
		if (convertView == null) {
			return new ViewHolder(context, parent, layoutId);
		}
		return (ViewHolder) convertView.getTag();
	}

	public View getView(int viewId) {
		// The first call for an id searches the row's tree, and later calls for the same id are
		// served from the cache.
		View view = views.get(viewId);
		if (view == null) {
			view = convertView.findViewById(viewId);
			views.put(viewId, view);
		}
		return view;
	}

	public View getConvertView() {
		return convertView;
	}
}
