/*
 * Fills a list of recommended teachers, one row per teacher, with a portrait and a name, reusing
 * rows through a holder stored as the row tag. setData swaps the list and logs it as JSON; rows
 * change only after the adapter is notified.
 */
package com.bc.xcdx.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bc.xcdx.R;
import com.bc.xcdx.model.HomeRecommendTeacher;
import com.bc.xcdx.utils.BCL;
import com.bc.xcdx.utils.ImageLoad;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;

import java.util.List;

/**
 * 推荐老师页面
 * @ClassName: RecommendTeacherListAdapter
 *
 */
public class RecommendTeacherListAdapter extends BaseAdapter{

	/**
	 * Held by reference, not copied; getCount reads it with no null check.
	 */
	private List<HomeRecommendTeacher> teacherList;
	
	
	
	private LayoutInflater inflater;
	
	@SuppressWarnings("unused")
	private Context context;
	
	public RecommendTeacherListAdapter(Context context,List<HomeRecommendTeacher> teacherlist){
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.teacherList = teacherlist;
	}
	
	
	/**
	 * Only the reference changes; no change notification is sent from here.
	 */
	public void setData(List<HomeRecommendTeacher> teacherlist){
		this.teacherList = teacherlist;
		BCL.e("RecommendTeacherListAdapter teacherList==="+new Gson().toJson(teacherlist));
	}
	
	
	@Override
	public int getCount() {
		// A null list throws here.
		return teacherList.size();
	}

	@Override
	public Object getItem(int index) {
		return teacherList.get(index);
	}

	@Override
	public long getItemId(int index) {
		// The position serves as the id.
		return index;
	}

	@Override
	public View getView(int index, View convertView, ViewGroup arg2) {
		ViewHolder holder = null;
		// The layout is inflated and the two child views are looked up only when there is no row
		// to recycle.
		if(convertView == null){
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_home_celebrity, null);
			holder.sdvCelebrity = (SimpleDraweeView) convertView.findViewById(R.id.sdvCelebrity);
			holder.tvCelebrityName = (TextView) convertView.findViewById(R.id.tvCelebrityName);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		HomeRecommendTeacher teacher = teacherList.get(index);
		// Both fields are rewritten on every bind, so a recycled row shows only this teacher's
		// data.
		ImageLoad.loadURL(holder.sdvCelebrity, teacher.getTeacherPortrait());
		holder.tvCelebrityName.setText(teacher.getTeacherName());
		return convertView;
	}
	
	
	class ViewHolder{
		public SimpleDraweeView sdvCelebrity;
		public TextView tvCelebrityName;
	}
	
}
