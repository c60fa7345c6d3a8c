/*
 * Supplies the text items of a wheel widget from a list of strings. Index i shows the i-th string.
 */
package com.bc.xcdx.adapter;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

/**
 * 滚轮文字适配器
 */
public class WheelAdapter extends AbstractWheelTextAdapter {
	private List<String> list = new ArrayList<String>();

	public WheelAdapter(Context context) {
		super(context);
	}

	/**
	 * The list is kept by reference and not copied. Until this is called, the wheel shows zero
	 * items.
	 */
	public void setData(List<String> list) {
		this.list = list;
	}

	@Override
	public int getItemsCount() {
		return list.size();
	}

	@Override
	protected CharSequence getItemText(int index) {
		return list.get(index);
	}
}
