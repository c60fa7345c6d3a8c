/*
 * Shows the courses of a topic as rows of item_list_topic_course: cover, name, a cost label,
 * learner count and teacher name. The cost label reads VIP, a price prefixed by the yuan sign, or
 * the free text, tested in that order. Its color is set in every branch, so a recycled row never
 * keeps the previous course's color. setData replaces the list and logs it as JSON.
 */
package com.bc.xcdx.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bc.xcdx.R;
import com.bc.xcdx.base.BaseApplication;
import com.bc.xcdx.model.HomeTopicCourse;
import com.bc.xcdx.utils.BCL;
import com.bc.xcdx.utils.ImageLoad;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;

import java.util.List;

/**
 * 专辑内课程列表适配器
 */
public class TopicCourseListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	/**
	 * Must not be null; getCount, getItem and getView use it without a check.
	 */
	private List<HomeTopicCourse> courseList; 

	public TopicCourseListAdapter(Context context, List<HomeTopicCourse> courseList) {
		this.inflater = BaseApplication.getLayoutInflater();
		this.courseList = courseList;
	}
	
	/**
	 * No notifyDataSetChanged here; the caller has to trigger the redraw after swapping the list.
	 */
	public void setData(List<HomeTopicCourse> courseList) {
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
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null){
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_list_topic_course, null);
			holder.ivRecommendImage = (SimpleDraweeView)convertView.findViewById(R.id.ivRecommendImage);
			holder.tvRecommendTitle = (TextView)convertView.findViewById(R.id.tvRecommendTitle);
			holder.tvCourseCost = (TextView)convertView.findViewById(R.id.tvCourseCost);
			holder.tvViewNum = (TextView)convertView.findViewById(R.id.tvViewNum);
			holder.tvTeacherName = (TextView)convertView.findViewById(R.id.tvTeacherName);
			
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		HomeTopicCourse dataItem = courseList.get(position);
		ImageLoad.loadURL(holder.ivRecommendImage, dataItem.getCoursePic());
		holder.tvRecommendTitle.setText(dataItem.getCourseName());

        // Example: a VIP course with a total price above 0 still shows VIP, since the VIP test
        // comes first; a non-VIP course with total 0 shows the free text in the second color.
        if (dataItem.getIsVIP() == 1) {
            holder.tvCourseCost.setText("VIP");
            holder.tvCourseCost.setTextColor(Color.parseColor("#F85617"));
        } else if (dataItem.getTotalPrice() > 0) {
            holder.tvCourseCost.setText("￥" + dataItem.getTotalPriceYuan());
            holder.tvCourseCost.setTextColor(Color.parseColor("#F85617"));
        } else {
            holder.tvCourseCost.setText("免费");
            holder.tvCourseCost.setTextColor(Color.parseColor("#5FCE8D"));
        }
		
		// Learner count and teacher name are written on every bind, so recycled rows show current
		// values.
		holder.tvViewNum.setText(dataItem.getSignedNum() + "人学习");
		holder.tvTeacherName.setText(dataItem.getTeacherName());
		
		return convertView;
	}
	
	class ViewHolder {
		public SimpleDraweeView ivRecommendImage;
		public TextView tvRecommendTitle;
		public TextView tvCourseCost;
		public TextView tvViewNum;
		public TextView tvTeacherName;
	}
	
}
