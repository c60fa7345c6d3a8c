/*
 * Base for list adapters that holds a context and a list of items. Subclasses only draw rows in
 * getView. Row count and item lookup come from the held list.
 */
package com.bc.xcdx.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用列表适配器：保存数据列表，子类只写getView
 */
public abstract class AppBaseAdapter<T> extends BaseAdapter {
	private Context context;
	private List<T> list = new ArrayList<T>();

	public AppBaseAdapter(Context context) {
		this.context = context;
	}

	public Context getContext() {
		return context;
	}

	/** 设置数据，不刷新 **/
	public void setList(List<T> list) {
		// Keeps the caller's list object itself, so later changes to it show up after a refresh.
		this.list = list;
	}

	/** 设置数据并刷新 **/
	public void setListAndRefresh(List<T> list) {
		setList(list);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows instead of failing.
		return list == null ? 0 : list.size();
	}

	@Override
	public T getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the item id, so ids are not stable across changes to the
		// data.
		return position;
	}
}
