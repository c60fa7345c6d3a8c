/*
 * Lists courses with a cover image, course name, creating enterprise name, learner count and
 * creation date. The list is held by reference and replaced through setData. getView binds one
 * Course per row and reuses rows through a holder kept in the view tag. The divider view is hidden
 * on the first row only.
 */
package com.bc.xcdx.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bc.xcdx.R;
import com.bc.xcdx.model.Course;
import com.bc.xcdx.utils.BCL;
import com.bc.xcdx.utils.ImageLoad;
import com.bc.xcdx.utils.TimeUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;

import java.util.List;

public class ColumnCourseListAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<Course> courseList;

	public ColumnCourseListAdapter(Context context, List<Course> courseList) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.courseList = courseList;
		BCL.e("ColumnCourseListAdapter courseList===" + new Gson().toJson(courseList));
	}
	
	/**
	 * Replaces the list and logs it as JSON. The list view picks up the change only after
	 * notifyDataSetChanged is called.
	 */
	public void setData(List<Course> courseList){
		this.courseList = courseList;
		BCL.e("ColumnCourseListAdapter courseList===" + new Gson().toJson(courseList));
	}

	@Override
	public int getCount() {
		return courseList.size();
	}

	@Override
	public Object getItem(int position) {
		return courseList.get(position);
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
			convertView = inflater.inflate(R.layout.item_column_course_list, null);
			holder.ivItemImage = (SimpleDraweeView) convertView.findViewById(R.id.ivItemImage);
			holder.tvItemTitle = (TextView) convertView.findViewById(R.id.tvItemTitle);
			holder.tvAcademyName = (TextView) convertView.findViewById(R.id.tvAcademyName);
			holder.tvStudentNum = (TextView) convertView.findViewById(R.id.tvStudentNum);
			holder.tvItemDate = (TextView) convertView.findViewById(R.id.tvItemDate);
			holder.itemLine = convertView.findViewById(R.id.itemLine);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Course course = courseList.get(position);
		// The divider is hidden for the first row only. It is set visible for every other row, so
		// a recycled first row does not leave it hidden.
		if(position == 0){
			holder.itemLine.setVisibility(View.GONE);
		}else{
			holder.itemLine.setVisibility(View.VISIBLE);
		}
		// With no cover URL, the image is cleared so a recycled row does not keep the previous
		// course's picture.
		if(course.getCoursePic() != null){
			ImageLoad.loadURL(holder.ivItemImage, course.getCoursePic());
		}else{
			holder.ivItemImage.setImageURI((Uri) null);
		}
		holder.tvItemTitle.setText(course.getCourseName());
		holder.tvAcademyName.setText(course.getCreateEnterpriseName());
		// The learner count gets a Chinese suffix meaning "people learning", e.g. 30 gives
		// "30人学习".
		holder.tvStudentNum.setText(course.getSignedNum() +"人学习");
		holder.tvItemDate.setText(TimeUtil.getFormatTimeFromTimestamp(course.getCreatedTime()));
		return convertView;
	}

	class ViewHolder {
		public SimpleDraweeView ivItemImage;
		public TextView tvItemTitle;
		public TextView tvAcademyName;
		public TextView tvStudentNum;
		public TextView tvItemDate;
		public View itemLine;
	}

}
