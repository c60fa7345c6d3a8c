/*
 * Shows a list of sub-type labels where at most one row, the one at selectedPosition, displays a
 * check image. The data and the selection can be replaced through the setters, and getView reads
 * both at bind time. Neither setter redraws rows by itself.
 */
package com.bc.xcdx.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bc.xcdx.R;

import java.util.List;

public class CourseRightTypeAdapter extends BaseAdapter {
	
	private Context context;
	
	private LayoutInflater inflater;
	
	private List<String> subTexts;
	
	public CourseRightTypeAdapter(Context context, List<String> subTexts){
		this.context = context;
		this.subTexts = subTexts;
		inflater = LayoutInflater.from(context);
	}
	/**
	 * The field initializer of selectedPosition runs before this body, so the passed value
	 * replaces the default -1.
	 */
	public CourseRightTypeAdapter(Context context, List<String> subTexts,int selectedPosition){
		this.context = context;
		this.subTexts = subTexts;
		inflater = LayoutInflater.from(context);
		this.selectedPosition=selectedPosition;
	}
	
	public void setData(List<String> subTexts){
		this.subTexts=subTexts;
	}
	
	public void setSelectedPosition(int selectedPosition){
		this.selectedPosition=selectedPosition;
	}
	
	/**
	 * -1 matches no row, so no check is shown until a position is set.
	 */
	private int selectedPosition=-1;

	@Override
	public int getCount() {
		return subTexts.size();
	}

	@Override
	public Object getItem(int position) {
		return subTexts.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if(null==convertView){
			convertView=inflater.inflate(R.layout.item_course_right_type,null);
			viewHolder=new ViewHolder();
			viewHolder.tvSubCourseType=(TextView)convertView.findViewById(R.id.tvSubCourseType);
			viewHolder.ivCheck=(ImageView)convertView.findViewById(R.id.ivCheck);
			convertView.setTag(viewHolder);
		}else{
			viewHolder=(ViewHolder)convertView.getTag();
		}
		// Only the row whose position equals selectedPosition gets the check; e.g. with
		// selectedPosition 2, rows 0, 1 and 3 hide it.
		if(selectedPosition==position){
			viewHolder.ivCheck.setVisibility(View.VISIBLE);
		}else{
			// INVISIBLE rather than GONE keeps the check's space, so checked and unchecked rows
			// lay out the same. This branch also clears a check left on a recycled row.
			viewHolder.ivCheck.setVisibility(View.INVISIBLE);
		}
		viewHolder.tvSubCourseType.setText(subTexts.get(position));
		return convertView;
	}
	class ViewHolder{
		public TextView tvSubCourseType;
		public ImageView ivCheck;
	}
	
	

}
