/*
 * Shows a list of lesson titles in which at most one row, the selected position, shows a marker
 * image. Each row except the first also shows a divider line. setSelectedPosition only records the
 * index, so the list redraws only after the adapter is notified.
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
import com.bc.xcdx.model.CourseLesson;

import java.util.List;

/***
 * @ClassName: RelevanceLessonAdapter
 */
public class RelevanceLessonAdapter extends BaseAdapter {
	
	private List<CourseLesson> lessonList;
	
	private LayoutInflater inflater;
	private Context context;
	/**
	 * -1 matches no position, since positions start at 0, so no row is marked until a position is
	 * set.
	 */
	private int selectedPosition = -1;

	
	
	/**
	 * Only stores the index; visible rows keep their old marker until getView runs again.
	 */
	public void setSelectedPosition(int position){ 
		selectedPosition = position; 
	}
	
	public RelevanceLessonAdapter(Context context,List<CourseLesson>lessons){
		this.context = context;
		this.lessonList = lessons;
		this.inflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		// A null list throws here.
		return lessonList.size();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public Object getItem(int position) {
		return lessonList.get(position);
	}

	@Override
	public View getView(int index, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if(convertView==null){
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_relevance_lesson, null);
			holder.itemLine = (View) convertView.findViewById(R.id.itemLine);
			holder.tvItem = (TextView) convertView.findViewById(R.id.tvItem);
			holder.ivItemImage = (ImageView) convertView.findViewById(R.id.ivItemImage);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		
		CourseLesson lesson = lessonList.get(index);
		holder.tvItem.setText(lesson.getLessonTitle());
		// Exactly the row whose index equals the selection shows the image; every other row,
		// recycled ones included, hides it.
		if(index == selectedPosition){
			holder.ivItemImage.setVisibility(View.VISIBLE);
		}else{
			holder.ivItemImage.setVisibility(View.GONE);
		}
		// The first row hides its divider so lines appear only between rows; for example, with
		// three rows only rows 1 and 2 show a line.
		if(index == 0){
			holder.itemLine.setVisibility(View.GONE);
		}else{
			holder.itemLine.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	class ViewHolder{
		public TextView tvItem;
		public ImageView ivItemImage;
		public View itemLine;
	}
}
