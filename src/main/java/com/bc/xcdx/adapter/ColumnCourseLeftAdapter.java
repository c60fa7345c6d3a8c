/*
 * Draws a list of course categories, each row showing a category name and its course count in
 * brackets. One row at a time is marked as selected through selectedPosition. That value starts at
 * 0, or at the index given to the second constructor, and is changed with setSelectedPosition.
 * getView compares each row's position with it to pick the highlighted or plain text color and
 * background, so callers refresh the list after changing it.
 */
package com.bc.xcdx.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bc.xcdx.R;
import com.bc.xcdx.model.CategoryCourseBean;
import com.bc.xcdx.utils.BCL;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class ColumnCourseLeftAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<CategoryCourseBean> beanList = new ArrayList<CategoryCourseBean>();
	/**
	 * The index of the highlighted row. With the default of 0, the first category is highlighted
	 * until another is set; an index outside the list highlights nothing.
	 */
	private int selectedPosition = 0;

	public ColumnCourseLeftAdapter(Context context, List<CategoryCourseBean> beanList) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.beanList = beanList;
	}
	
	public ColumnCourseLeftAdapter(Context context,  List<CategoryCourseBean> beanList, int posotion) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.beanList = beanList;
		this.selectedPosition = posotion;
		BCL.e("ColumnCourseLeftAdapter item object===" + new Gson().toJson(beanList));
	}
	
	public void setSelectedPosition(int position){
		this.selectedPosition = position;
	}
	
	public int getSelectedPosition(){
		return selectedPosition;
	}

	@Override
	public int getCount() {
		return beanList.size();
	}

	@Override
	public CategoryCourseBean getItem(int position) {
		return beanList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_column_course_left, null);
			holder.tvItemTop = (TextView) convertView.findViewById(R.id.tvItemTop);
			holder.tvItemBottom = (TextView) convertView.findViewById(R.id.tvItemBottom);
			holder.llItem = (LinearLayout) convertView.findViewById(R.id.llItem);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Both branches set all three colors, so a recycled row never keeps the highlight from the
		// row it showed before.
		if(selectedPosition == position){
			holder.tvItemTop.setTextColor(context.getResources().getColor(R.color.parent_select_line));
			holder.tvItemBottom.setTextColor(context.getResources().getColor(R.color.parent_select_line));
			holder.llItem.setBackgroundColor(Color.parseColor("#FFFFFF"));
		}else{
			holder.tvItemTop.setTextColor(context.getResources().getColor(R.color.item_text_color));
			holder.tvItemBottom.setTextColor(context.getResources().getColor(R.color.item_text_color));
			holder.llItem.setBackgroundColor(Color.parseColor("#F2F2F2"));
		}
		CategoryCourseBean bean = beanList.get(position);
		BCL.e("ColumnCourseLeftAdapter item object===" + new Gson().toJson(bean));
		holder.tvItemTop.setText(bean.getCategoryName());
		// The course count is wrapped in brackets, e.g. 8 is shown as "(8)".
		holder.tvItemBottom.setText("(" + bean.getCourseNum() + ")");
		return convertView;
	}

	class ViewHolder {
		public TextView tvItemTop;
		public TextView tvItemBottom;
		public LinearLayout llItem;
	}

}
