/*
 * Lists the sub-categories of the category chosen in CourseClassifyLeftFragment and returns the
 * user's pick to the hosting activity. The arguments supply the parent name, the parent id and the
 * selection positions. initRightFragment looks the parent up by name in Constant.COURSECATEGORY.
 * It then builds the display rows: an "all" row (全部 plus the parent name), followed by each child
 * name. A row click puts the category name, id and both positions into an intent, sets it as the
 * activity's RESULT_OK result, and finishes the activity.
 */
package com.bc.xcdx.activity.course.category;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.bc.xcdx.BaseFragment;
import com.bc.xcdx.R;
import com.bc.xcdx.activity.course.CourseListActivity;
import com.bc.xcdx.adapter.CourseRightTypeAdapter;
import com.bc.xcdx.base.Constant;
import com.bc.xcdx.model.CourseCategory;
import com.bc.xcdx.utils.BCL;

import java.util.ArrayList;
import java.util.List;

public class CourseClassifyRightFragment extends BaseFragment implements AdapterView.OnItemClickListener {
	private View view;
	private String leftClassifyName;
	private ListView lvRightType;
	private List<CourseCategory> courseCategoryList = new ArrayList<CourseCategory>();
	private CourseRightTypeAdapter adapter;
	/**
	 * Holds the children of the matched parent. Display row n (n ≥ 1) in rightTypeList corresponds
	 * to children.get(n - 1).
	 */
	private List<CourseCategory> children = new ArrayList<CourseCategory>();
	/**
	 * Row 0 is the "all" row, so when children is non-empty this list is one longer than children.
	 * When there are no children it stays empty.
	 */
	private List<String> rightTypeList = new ArrayList<String>();
	private int leftSelectPosition = -1;
	private int rightSelectPosition = -1;
	private int parentCategoryId;// 父课程Id

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_course_right_type, null);
		Bundle bundle = getArguments();
		leftClassifyName = bundle.getString("LeftClassifyName");
		leftSelectPosition = bundle.getInt("leftSelectPosition", -1);
		rightSelectPosition = bundle.getInt("rightSelectPosition", -1);
		// Falls back to -1 when the key is absent.
		parentCategoryId = bundle.getInt("parentCategoryId", -1);
		BCL.e("CourseClassifyRightFragment" + " leftSelectPosition===" + leftSelectPosition + "   rightSelectPosition===" + rightSelectPosition);
		initView();
		initRightFragment();
		return view;
	}

	private void initView() {
		lvRightType = (ListView) view.findViewById(R.id.lvRightType);
		lvRightType.setOnItemClickListener(this);
	}

	private void initRightFragment() {
		courseCategoryList = Constant.COURSECATEGORY;
		if (courseCategoryList.size() > 0) {
			for (CourseCategory vo : courseCategoryList) {
				// The parent is matched by display name, not by id. Each matching entry appends
				// its rows.
				if (vo.getCategoryName().equals(leftClassifyName)) {
					children = vo.getChildren();
					Log.e("children_size===", children.size() + "");
					if (children.size() > 0) {
						rightTypeList.add("全部" + leftClassifyName);
						for (CourseCategory courseCategory : children) {
							rightTypeList.add(courseCategory.getCategoryName());
						}
					}
				}
			}
			// A value of -1 means no position was passed, as happens after a left-row click. The
			// adapter is then built without a highlighted row.
			if (rightSelectPosition == -1) {
				adapter = new CourseRightTypeAdapter(getActivity(), rightTypeList);
			} else {
				adapter = new CourseRightTypeAdapter(getActivity(), rightTypeList, rightSelectPosition);
			}
			lvRightType.setAdapter(adapter);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(mContext, CourseListActivity.class);
		// Row 0 returns the parent itself. For example, choosing the "all" row under parent id 5
		// returns courseCategoryId 5 together with the parent name.
		if (position == 0) {
			intent.putExtra("LeftClassifyName", leftClassifyName);
			intent.putExtra("courseCategoryId", parentCategoryId);
		} else {
			intent.putExtra("LeftClassifyName", rightTypeList.get(position));
			intent.putExtra("courseCategoryId", children.get(position - 1).getCourseCategoryId());
		}
		intent.putExtra("leftSelectPosition", leftSelectPosition);
		// The clicked row index, with the "all" row counted as 0, is returned as the right
		// position. Reopening the chooser with it highlights the same row again.
		intent.putExtra("rightSelectPosition", position);
		getActivity().setResult(Activity.RESULT_OK, intent);
		getActivity().finish();
	}

	@Override
	public void OnClick(View v) {

	}

}
