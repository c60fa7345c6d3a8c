/*
 * Lists academies with the same rows as AcademyListAdapter, but draws the selected academy's name
 * in orange and every other row in dark grey. The selected row index is stored with the data.
 */
package com.bc.xcdx.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bc.xcdx.R;
import com.bc.xcdx.model.Enterprise;

import java.util.List;

/**
 * 选择学院列表：学院行，已选中的学院名称高亮
 */
public class ListEnterpriseAdapter extends AcademyListAdapter {
	/**
	 * -1 means no row is selected, so every row is grey.
	 */
	private int selectPosition = -1;

	public ListEnterpriseAdapter(Context context, List<Enterprise> enterpriseList) {
		super(context, enterpriseList);
	}

	/**
	 * Rows drawn after this call use the new data and selection together.
	 */
	public void setDatas(List<Enterprise> enterpriseList, int selectPosition) {
		setData(enterpriseList);
		this.selectPosition = selectPosition;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The parent builds the row, then the colour is set on every row so a recycled view never
		// keeps an old highlight.
		View view = super.getView(position, convertView, parent);
		((TextView) view.findViewById(R.id.tvItemTitle)).setTextColor(
				position == selectPosition ? Color.parseColor("#F55728") : Color.parseColor("#333333"));
		return view;
	}
}
