/*
 * Shows a list of Member records as teacher rows, each with a portrait, nickname,
 * self-introduction, course count and student count. setData swaps the backing list and logs it as
 * JSON. getItem returns the Member at a position, and getItemId uses the position itself as the
 * id.
 */
package com.bc.xcdx.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bc.xcdx.R;
import com.bc.xcdx.model.Member;
import com.bc.xcdx.utils.BCL;
import com.bc.xcdx.utils.ImageLoad;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;

import java.util.List;

/**
 * 老师列表adapter
 */
public class TeacherListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	/**
	 * Must not be null: getCount, getItem and getView read it without a check.
	 */
	private List<Member> courseList; 

	public TeacherListAdapter(Context context, List<Member> courseList) {
		this.inflater = LayoutInflater.from(context);
		this.courseList = courseList;
	}
	
	/**
	 * Does not notify observers, so the list view shows the new data only after the caller calls
	 * notifyDataSetChanged; the log line serializes the whole list with Gson on every call.
	 */
	public void setData(List<Member> courseList) {
		this.courseList = courseList;
		BCL.e("TopicCourseListAdapter courseList===" + new Gson().toJson(courseList));
	}

	public int getCount() {
		return courseList.size();
	}

	public Object getItem(int position) {
		return courseList.get(position);
	}

	public long getItemId(int position) {
		// Position doubles as the id, so ids are not stable when items are inserted or removed.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Inflation and lookups run once per row view; recycled rows take the holder from their
		// tag.
		if(convertView == null){
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_list_teacher, null);
			holder.iv_item_image = (SimpleDraweeView)convertView.findViewById(R.id.iv_item_image);
			holder.tv_teacher_name = (TextView)convertView.findViewById(R.id.tv_teacher_name);
			holder.tv_teacher_introduce = (TextView)convertView.findViewById(R.id.tv_teacher_introduce);
			holder.tv_course_num = (TextView)convertView.findViewById(R.id.tv_course_num);
			holder.tv_student_num = (TextView)convertView.findViewById(R.id.tv_student_num);

			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		Member dataItem = courseList.get(position);
		// A null portrait clears the recycled image. The name, introduction and counts are always set.
		ImageLoad.loadURL(holder.iv_item_image, dataItem.getPortrait());
		holder.tv_teacher_name.setText(dataItem.getNickName());
		holder.tv_teacher_introduce.setText(dataItem.getSelfIntroduce());
		holder.tv_course_num.setText(dataItem.getTotalCourseNum()+"个课程");
		holder.tv_student_num.setText(dataItem.getTotalStudentNum()+"个学生");
		return convertView;
	}
	
	class ViewHolder {
		public SimpleDraweeView iv_item_image;
		public TextView tv_teacher_name;
		public TextView tv_teacher_introduce;
		public TextView tv_course_num;
		public TextView tv_student_num;
	}
}
