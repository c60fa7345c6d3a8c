/*
 * Shows a list of enterprises as rows with a logo, company name, course count and learner count,
 * backed by a list held by reference. The list view calls getCount and getView for each row.
 * getView reuses recycled rows through a holder stored in the view tag, so child views are looked
 * up only once per inflated row. setData swaps the backing list for later redraws.
 */
package com.bc.xcdx.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bc.xcdx.R;
import com.bc.xcdx.model.Enterprise;
import com.bc.xcdx.utils.BCL;
import com.bc.xcdx.utils.ImageLoad;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;

import java.util.List;

public class AcademyListAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<Enterprise> enterpriseList;

	public AcademyListAdapter(Context context, List<Enterprise> enterpriseList) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.enterpriseList = enterpriseList;
	}
	
	/**
	 * Only swaps the reference and logs it as JSON. The caller still has to call
	 * notifyDataSetChanged before visible rows show the new data.
	 */
	public void setData(List<Enterprise> courseList){
		this.enterpriseList = courseList;
		BCL.e("AcademyListAdapter courseList===" + new Gson().toJson(courseList));
	}

	@Override
	public int getCount() {
		return enterpriseList.size();
	}

	@Override
	public Object getItem(int position) {
		return enterpriseList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A null convertView means no recycled row is available, so a new row is inflated and its
		// child views are cached in a holder kept as the view's tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_academy_list, null);
			holder.ivItemImage = (SimpleDraweeView) convertView.findViewById(R.id.ivItemImage);
			holder.tvItemTitle = (TextView) convertView.findViewById(R.id.tvItemTitle);
			holder.tvAcademyNum = (TextView) convertView.findViewById(R.id.tvAcademyNum);
			holder.tvStudentNum = (TextView) convertView.findViewById(R.id.tvStudentNum);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Enterprise enterprise = enterpriseList.get(position);
		ImageLoad.loadURL(holder.ivItemImage, enterprise.getLogoPic());
		holder.tvItemTitle.setText(enterprise.getCompanyName());
		// The counts are concatenated with Chinese suffixes meaning "courses" and "people
		// learning", e.g. 12 becomes "12个课程".
		holder.tvAcademyNum.setText(enterprise.getTaShanCourseNum() +"个课程");
		holder.tvStudentNum.setText(enterprise.getTaShanSignNum() + "人学习");
		return convertView;
	}

	class ViewHolder {
		public SimpleDraweeView ivItemImage;
		public TextView tvItemTitle;
		public TextView tvAcademyNum;
		public TextView tvStudentNum;
	}

}
