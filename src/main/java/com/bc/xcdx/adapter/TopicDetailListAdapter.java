/*
 * Shows the child courses of a course package in the item_list_topic_course row layout. getView
 * fills cover, name, cost label, learner count and teacher name from the CoursePackageChildren at
 * each position. It reuses row views through a ViewHolder kept in the tag. The cost label picks
 * VIP, then a yuan price for a positive total, then the free text, and sets text and color
 * together in each branch.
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
import com.bc.xcdx.model.CoursePackageChildren;
import com.bc.xcdx.utils.ImageLoad;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * 专辑详情课程列表适配器
 */
public class TopicDetailListAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Kept by reference from the constructor and never replaced; it must not be null since
	 * getCount reads its size directly.
	 */
	private List<CoursePackageChildren> list;

	public TopicDetailListAdapter(Context context, List<CoursePackageChildren> list) {
		this.context = context;
		this.list = list;
		this.inflater = BaseApplication.getLayoutInflater();
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Only new rows are inflated and searched; recycled rows reuse the holder stored in their
		// tag.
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
		CoursePackageChildren dataItem = list.get(position);
		// A null cover URL clears the recycled image. The other fields are always set.
		ImageLoad.loadURL(holder.ivRecommendImage, dataItem.getCoursePic());
		holder.tvRecommendTitle.setText(dataItem.getCourseName());
		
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
