/*
 * Binds course packages to list rows that show a picture, name, course count, buyer count, a
 * current price and a struck-through original price. getView inflates a row only when no recycled
 * view is passed in, caches its child views in a ViewHolder stored as the view's tag, then fills
 * every field from the package at that position. The adapter keeps the caller's list itself, not a
 * copy, so later changes to that list show up in getCount and getView.
 */
package com.bc.xcdx.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bc.xcdx.R;
import com.bc.xcdx.base.BaseApplication;
import com.bc.xcdx.model.CoursePackage;
import com.bc.xcdx.utils.ImageLoad;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class CoursePackageListAdapter extends BaseAdapter {
	
	private Context context;
	
	private List<CoursePackage> list = new ArrayList<CoursePackage>();
	
	private LayoutInflater inflater;
	
	/**
	 * Context is used only to read string resources; the inflater comes from the application
	 * instead.
	 */
	public CoursePackageListAdapter(Context context, List<CoursePackage> list) {
		this.context = context;
		this.list = list;
		inflater = BaseApplication.getLayoutInflater();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_course_package_list, null);
			holder = new ViewHolder();
			holder.sdvCourse = (SimpleDraweeView)convertView.findViewById(R.id.sdvCourse);
			holder.tvCourseTitle = (TextView)convertView.findViewById(R.id.tvCourseTitle);
			holder.tvCourseCount = (TextView)convertView.findViewById(R.id.tvCourseCount);
			holder.tvStudentNum = (TextView)convertView.findViewById(R.id.tvStudentNum);
			holder.tvCurrentPrice = (TextView)convertView.findViewById(R.id.tvCurrentPrice);
			holder.tvOriginalPrice = (TextView)convertView.findViewById(R.id.tvOriginalPrice);
			
			// Storing the holder in the tag lets the else branch skip findViewById for recycled
			// rows.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder)convertView.getTag();
		}
		CoursePackage coursePackage = list.get(position);
		ImageLoad.loadURL(holder.sdvCourse, coursePackage.getPackagePic());
		holder.tvCourseTitle.setText(coursePackage.getCoursePackageName());
		// Both counts are passed as format arguments to string resources, so the wording around
		// the number comes from the resource.
		holder.tvCourseCount.setText(context.getResources().getString(R.string.course_course_num, coursePackage.getCourseNum()));
		holder.tvStudentNum.setText(context.getResources().getString(R.string.course_stu_num, coursePackage.getBuyNum()));
		// If a price getter throws, the trace is printed and binding goes on to the strike-through
		// step.
		try {
			holder.tvCurrentPrice.setText("￥"+coursePackage.getCurrentPriceYuan());
			holder.tvOriginalPrice.setText("￥"+coursePackage.getOriginalPriceYuan()); 
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// setFlags replaces all paint flags with just these two, and doing it on every bind keeps
		// the strike-through on recycled rows too.
		holder.tvOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
		
		return convertView;
	}
	
	class ViewHolder {
		SimpleDraweeView sdvCourse;
		TextView tvCourseTitle, tvCourseCount, tvStudentNum, tvCurrentPrice, tvOriginalPrice;
	}

}
