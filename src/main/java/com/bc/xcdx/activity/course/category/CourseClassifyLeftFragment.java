/*
 * Shows the top-level course categories as a list and drives the right-hand sub-category fragment.
 * onCreate fetches the categories through CourseController. On success, the parsed list is stored
 * in Constant.COURSECATEGORY if it is non-empty, and CourseClassifyRightFragment later reads that
 * value to find child categories. Entries with a name are copied into leftTypeList, the adapter
 * highlights the current row, and a right fragment for that row replaces the "right" container.
 * Clicking a different row moves the highlight and swaps in a new right fragment for that
 * category.
 */
package com.bc.xcdx.activity.course.category;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.ListFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.bc.xcdx.R;
import com.bc.xcdx.adapter.CourseLeftTypeAdapter;
import com.bc.xcdx.base.Constant;
import com.bc.xcdx.model.CourseCategory;
import com.bc.xcdx.request.RequestResultListener;
import com.bc.xcdx.request.course.CourseController;
import com.bc.xcdx.utils.BCL;
import com.bc.xcdx.utils.JsonUtil;
import com.bc.xcdx.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class CourseClassifyLeftFragment extends ListFragment {

	/**
	 * Holds the raw parsed response and is replaced as a whole on each successful fetch.
	 */
	private List<CourseCategory> list = new ArrayList<CourseCategory>();
	/**
	 * Holds only categories whose name is not null. Row positions index into this list, not into
	 * list. This class appends to it but never clears it.
	 */
	private List<CourseCategory> leftTypeList = new ArrayList<CourseCategory>();
	private CourseLeftTypeAdapter adapter;
	private FragmentManager manager;
	private FragmentTransaction transaction;
	private View view;
	private int leftSelectPosition = -1;
	private int rightSelectPosition = -1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_course_left_type, container, false);
		Bundle bundle = getArguments();
		// getInt without a default returns 0 when the key is missing.
		leftSelectPosition = bundle.getInt("leftSelectPosition");
		rightSelectPosition = bundle.getInt("rightSelectPosition");
		BCL.e("CourseClassifyLeftFragment" + " leftSelectPosition===" + leftSelectPosition + "   rightSelectPosition===" + rightSelectPosition);
		// -1 means there was no earlier selection, so the first row is highlighted. This also
		// keeps initData from calling leftTypeList.get with -1.
		if (leftSelectPosition == -1) {
			leftSelectPosition = 0;
		}
		return view;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		manager = getFragmentManager();
		// Because the request is issued in onCreate, each fragment instance sends it once, before
		// its view exists.
		getCourseCategory();
	}

	private void getCourseCategory() {
		// 获取课程分类
		CourseController.getInstance().courseCategory(getActivity(), null, new RequestResultListener() {

			@Override
			public void onSuccess(@SuppressWarnings("hiding") String Json) {
				Log.e("课程分类", "Json数据===" + Json);
				BCL.json(Json);
				// If the state code fails, the server message is shown only when it is non-empty
				// and the fragment still has an activity. The list stays empty in that case.
				if (JsonUtil.parseStateCode(Json)) {
					list = JsonUtil.parseDataList(Json, CourseCategory.class);
					// 存入Constant全局变量
					if (list.size() > 0) {
						Constant.COURSECATEGORY = list;
					}
					getLeftTypeList();
					initData();
				} else {
					String message = JsonUtil.ShowMessage(Json);
					if (!StringUtil.isEmpty(message) && getActivity() != null) {
						Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
					}
				}
			}

			@Override
			public void onFailed() {

			}
		});
	}

	private void getLeftTypeList() {
		for (CourseCategory vo : list) {
			if (vo.getCategoryName() != null) {
				leftTypeList.add(vo);
			}
		}
		Log.e("leftTypeList_size===", leftTypeList.size() + "");
	}

	private void initData() {
		// The getActivity() check skips building the UI if the response arrives after the fragment
		// is detached.
		if (leftTypeList.size() > 0 && getActivity() != null) {
			adapter = new CourseLeftTypeAdapter(getActivity(), leftTypeList, leftSelectPosition);
			setListAdapter(adapter);
			// 加载右边界面
			transaction = manager.beginTransaction();
			// leftSelectPosition must be less than leftTypeList.size(). For example, with 3 named
			// categories a stored position of 3 throws IndexOutOfBoundsException.
			CourseCategory category = leftTypeList.get(leftSelectPosition);
			CourseClassifyRightFragment fragment = new CourseClassifyRightFragment();
			Bundle bundle = new Bundle();
			bundle.putString("LeftClassifyName", category.getCategoryName());
			bundle.putInt("rightSelectPosition", rightSelectPosition);
			if (leftSelectPosition == -1) {
				bundle.putInt("leftSelectPosition", 0);
				bundle.putInt("parentCategoryId", leftTypeList.get(0).getCourseCategoryId());
			} else {
				bundle.putInt("leftSelectPosition", leftSelectPosition);
				bundle.putInt("parentCategoryId", leftTypeList.get(leftSelectPosition).getCourseCategoryId());
			}
			fragment.setArguments(bundle);
			transaction.replace(R.id.flChoiceRightType, fragment, "right");
			// commitAllowingStateLoss lets the swap go ahead even if the callback arrives after
			// the activity has saved its state.
			transaction.commitAllowingStateLoss();
		}
	}

	/**
	 * 列表选项选择监听
	 */
	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		final CourseCategory category = leftTypeList.get(position);
		// Clicking the row that is already highlighted does nothing, so the current right fragment
		// and its highlight stay in place.
		if (adapter != null && adapter.getSelectedPosition() != position) {
			adapter.setSelectedPosition(position);
			adapter.notifyDataSetChanged();
			CourseCategory leftType = (CourseCategory) adapter.getItem(position);

			transaction = manager.beginTransaction();
			Bundle bundle = new Bundle();
			bundle.putString("LeftClassifyName", leftType.getCategoryName());
			// No rightSelectPosition is passed here, so the new right fragment reads -1 and starts
			// with no highlighted sub-category.
			bundle.putInt("leftSelectPosition", position);
			bundle.putInt("parentCategoryId", category.getCourseCategoryId());
			CourseClassifyRightFragment fragment = new CourseClassifyRightFragment();
			fragment.setArguments(bundle);
			transaction.replace(R.id.flChoiceRightType, fragment, "right");
			transaction.commit();
		}
	}
}
