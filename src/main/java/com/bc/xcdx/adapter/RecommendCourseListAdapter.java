/*
 * Turns a list of recommended courses into list rows, one per course, and inflates each row once,
 * caching its eight child views in a holder stored as the row's tag. getView fills the picture,
 * title, teacher, introduction and learner count. It then picks one of four price layouts: VIP,
 * paid with a discount, paid at full price, or free. setData only swaps the list reference and
 * logs it as JSON, so the list view shows the new data only after notifyDataSetChanged is called.
 */
package com.bc.xcdx.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bc.xcdx.R;
import com.bc.xcdx.model.HomeRecommendCourse;
import com.bc.xcdx.utils.BCL;
import com.bc.xcdx.utils.ImageLoad;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;

import java.util.List;

/***
 * @ClassName: RecommendCourseListAdapter
 *
 */
public class RecommendCourseListAdapter extends BaseAdapter {
	
	/**
	 * Held by reference, not copied; getCount and getView read it with no null check, so it must
	 * be non-null whenever the list view asks for rows.
	 */
	private List<HomeRecommendCourse> courseList;
	
	private LayoutInflater inflater;
	
	private Context context;

	public RecommendCourseListAdapter(Context context,List<HomeRecommendCourse> courselist){
		
		this.context = context;
		// The inflater is taken from the given context once and reused for every new row.
		this.inflater = LayoutInflater.from(context);
		this.courseList = courselist;
	}
	
	/***
	 * 
	* @Title: setData. 
	* @param courselist
	* @return void 
	 */
	public void setData(List<HomeRecommendCourse> courselist){
		// Replaces the reference only; rows already on screen keep their old content until the
		// adapter is notified.
		this.courseList = courselist;
		BCL.e("RecommendCourseListAdapter courseList==="+new Gson().toJson(courselist));
	}

	@Override
	public int getCount() {
		// A null list throws here rather than reporting zero rows.
		return courseList.size();
	}

	@Override
	public Object getItem(int index) {
		return courseList.get(index);
	}

	@Override
	public long getItemId(int index) {
		// The position doubles as the row id, so an id follows the slot, not the course, when the
		// list changes.
		return index;
	}

	@Override
	public View getView(int index, View convertView, ViewGroup arg2) {
		
		ViewHolder holder = null;
		// A null convertView means there is no recycled row, so the layout is inflated and its
		// views are looked up once.
		if(convertView == null){
			holder = new ViewHolder();
			// Inflating with a null parent leaves the root layout parameters of the row layout
			// unapplied.
			convertView = inflater.inflate(R.layout.item_home_recommend_course,null);
			holder.ivRecommendImage = (SimpleDraweeView) convertView.findViewById(R.id.ivRecommendImage);
			holder.tvRecommendTitle = (TextView) convertView.findViewById(R.id.tvRecommendTitle);
			holder.tvRecommendTeacherName = (TextView) convertView.findViewById(R.id.tvRecommendTeacherName);
			holder.tvHonor = (TextView) convertView.findViewById(R.id.tvHonor);
			holder.tvCourseCost = (TextView) convertView.findViewById(R.id.tvCourseCost);
			holder.tvViewNum = (TextView) convertView.findViewById(R.id.tvViewNum);
			holder.tvCourseDiscountCost = (TextView) convertView.findViewById(R.id.tvCourseDiscountCost);
			holder.tvSpace = (TextView) convertView.findViewById(R.id.tvSpace);
			// The holder rides on the row's tag so a recycled row skips findViewById in the else
			// branch.
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		HomeRecommendCourse course = courseList.get(index);
		// A missing picture URL clears the recycled image.
		ImageLoad.loadURL(holder.ivRecommendImage, course.getCoursePic());
		holder.tvRecommendTitle.setText(course.getCourseName());
		holder.tvRecommendTeacherName.setText(course.getTeacherName());
		holder.tvHonor.setText(course.getSelfIntroduce());
		// A VIP flag of 1 wins over any price: the row shows the VIP label whatever the totals
		// are.
		if(course.getIsVIP() == 1){
			//会员
			holder.tvCourseCost.setText("VIP");
			holder.tvCourseCost.setTextColor(Color.parseColor("#FF5D0C"));
			holder.tvCourseDiscountCost.setVisibility(View.GONE);
			holder.tvSpace.setVisibility(View.GONE);
			// Setting the flags to anti-alias alone clears a strike-through that a recycled row
			// may carry from the discount layout.
			holder.tvCourseCost.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG); // 去掉横线
			holder.tvCourseCost.setTextSize(16);
		}else{
			// A total above 0 counts as paid; 0 or below falls to the free layout.
			if(course.getTotalPrice() > 0){
				// The current price is boxed and may be null, so the null check must come before
				// the comparison unboxes it; for example, a total of 100 and a current price of 80
				// shows both prices, with the total struck through.
				if(course.getCurrentPrice()!=null && course.getCurrentPrice()>0){
					// 优惠价格
					holder.tvCourseDiscountCost.setText("￥"+course.getCurrentPriceYuan());
					// 课程原价
					holder.tvCourseCost.setText("￥"+course.getTotalPriceYuan());
					holder.tvCourseDiscountCost.setTextColor(Color.parseColor("#F85617"));
					holder.tvCourseDiscountCost.setVisibility(View.VISIBLE);
					holder.tvCourseCost.setVisibility(View.VISIBLE);
					holder.tvSpace.setVisibility(View.VISIBLE);
					// The strike-through is combined with anti-aliasing so the crossed-out
					// original price keeps smooth text.
					holder.tvCourseCost.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); // 中间横线
					holder.tvCourseCost.setTextColor(context.getResources().getColor(R.color.common_dark_grey));
				}else{
					// 支付原价
					holder.tvCourseCost.setText("￥"+course.getTotalPriceYuan());
					holder.tvCourseDiscountCost.setVisibility(View.GONE);
					holder.tvSpace.setVisibility(View.GONE);
					holder.tvCourseCost.setTextColor(Color.parseColor("#F85617"));
					holder.tvCourseCost.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG); // 去掉横线
				}
			}else {// 免费课程
				// Free courses show a fixed label in green, and both the discount view and the
				// spacer are hidden.
				holder.tvCourseCost.setText("免费");
				holder.tvCourseCost.setTextColor(Color.parseColor("#5FCE8D"));
				holder.tvCourseDiscountCost.setVisibility(View.GONE);
				holder.tvSpace.setVisibility(View.GONE);
				holder.tvCourseCost.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG); // 去掉横线
				holder.tvCourseCost.setTextColor(Color.parseColor("#5FCE8D"));
				holder.tvCourseCost.setTextSize(16);
			}
		}
		// The learner count is joined to a fixed suffix, so a count of 12 reads as 12 followed by
		// that suffix.
		holder.tvViewNum.setText(course.getSignedNum()+"人学习");
		return convertView;
	}

	/**
	 * Non-static, so each holder keeps a reference to its adapter.
	 */
	class ViewHolder {
		public SimpleDraweeView ivRecommendImage;
		public TextView tvRecommendTitle;
		public TextView tvRecommendTeacherName;
		public TextView tvHonor;
		public TextView tvCourseCost;
		public TextView tvViewNum;
		public TextView tvCourseDiscountCost;
		public TextView tvSpace;
	}

}
