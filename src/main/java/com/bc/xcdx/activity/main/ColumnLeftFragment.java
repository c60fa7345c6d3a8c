/*
 * Shows the enterprise's course categories in a left-hand list and keeps a ColumnRightFragment in
 * the right container for the selected category. Each onResume fetches the category list for the
 * column id passed in the arguments. When the list arrives, initData rebuilds the adapter with the
 * remembered selection. It then replaces the right fragment with one carrying that category, its
 * position and the column id. Tapping a different category updates the highlighted row and swaps
 * in a new right fragment the same way.
 */
package com.bc.xcdx.activity.main;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.bc.xcdx.BaseFragment;
import com.bc.xcdx.R;
import com.bc.xcdx.adapter.ColumnCourseLeftAdapter;
import com.bc.xcdx.model.CategoryCourseBean;
import com.bc.xcdx.model.Member;
import com.bc.xcdx.request.RequestResultListener;
import com.bc.xcdx.request.main.MainController;
import com.bc.xcdx.utils.BCL;
import com.bc.xcdx.utils.JsonUtil;
import com.bc.xcdx.utils.SharedUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class ColumnLeftFragment extends BaseFragment {
	// 栏目课程列表
	private ListView lvColumnLeft;	//左边TAB列表
	private ColumnCourseLeftAdapter adapter;
	private View view = null;
    private FragmentManager manager;
    private FragmentTransaction transaction;

	private Member member;
	/**
	 * Kept across onResume calls, so a refetch reselects the category the user last picked.
	 */
	private int leftSelectPosition = -1;
	private int rightSelectPosition = -1;
	private List<CategoryCourseBean> courseList = new ArrayList<CategoryCourseBean>();

	private Integer checkEntId = null;
	//pageNo一直为1，设置pageSize=10
	private int pageNo = 1;
	private int pageSize = 10;

	@Override
	public void OnClick(View v) {

	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_column_left, container, false);
		lvColumnLeft = (ListView) view.findViewById(R.id.lvColumnLeft);
		// Reads the signed-in member from the JSON saved under "TAG_MEMBER"; its enterprise id is
		// sent with every category request.
		member = new Gson().fromJson(SharedUtil.getInstance().getTagSp("TAG_MEMBER"), Member.class);
		Bundle bundle = getArguments();
		checkEntId = bundle.getInt("CheckEntId");
		// Bundle.getInt returns 0 for missing keys, so when only "CheckEntId" is given, as
		// ColumnCourseActivity does, both positions start at 0.
		leftSelectPosition = bundle.getInt("leftSelectPosition");
		rightSelectPosition = bundle.getInt("rightSelectPosition");
		if (leftSelectPosition == -1) {
			leftSelectPosition = 0;
		}
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		manager = getFragmentManager();
		listCategoryCoursesByEnterpriseId();
	}

	/*
	 *初始化UI
	 */
	private void initData() {
		// Does nothing while the list is empty or the fragment is detached, since the adapter
		// needs an activity context.
		if (courseList.size()>0 && getActivity() != null) {
			// Resets a stale selection, for example position 4 after the refetched list shrinks to
			// 3 categories.
			if (leftSelectPosition >= courseList.size()) leftSelectPosition = 0;
			//初始化填充适配器
			adapter = new ColumnCourseLeftAdapter(getActivity(), courseList, leftSelectPosition);
			lvColumnLeft.setAdapter(adapter);
			//右边显示所选类别所对应的数据
			this.transaction = manager.beginTransaction();
			ColumnRightFragment rightTypeFragment = new ColumnRightFragment();
			Bundle bundle = new Bundle();
			bundle.putInt("rightSelectPosition", rightSelectPosition);
			if (leftSelectPosition == -1) {
				bundle.putInt("leftSelectPosition", 0);
				CategoryCourseBean  columnCourse = courseList.get(0);
				bundle.putSerializable("CategoryCourse", columnCourse);
				bundle.putInt("CheckEntId", checkEntId);
			}else{
				bundle.putInt("leftSelectPosition", leftSelectPosition);
				CategoryCourseBean  columnCourse = courseList.get(leftSelectPosition);
				bundle.putSerializable("CategoryCourse", columnCourse);
				bundle.putInt("CheckEntId", checkEntId);
			}
			rightTypeFragment.setArguments(bundle);
			this.transaction.replace(R.id.flChoiceRightType, rightTypeFragment, "right");
			// This runs from a network callback that can arrive after the activity has saved its
			// state, where a plain commit would throw.
			this.transaction.commitAllowingStateLoss();
			//listview的选项点击事件
			lvColumnLeft.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					CategoryCourseBean  columnCourse = courseList.get(position);
					if (adapter == null) {
						return;
					}
					// 判断是否重复点击
					if (adapter.getSelectedPosition() != position) {
						// 更新指定位置view的选中状态
						adapter.setSelectedPosition(position);
						adapter.notifyDataSetChanged();
						// Stored so the next onResume reload reopens this category.
						leftSelectPosition = position;
						//FragmentTransaction更新Fragment
						transaction = manager.beginTransaction();
						Bundle mBundle1 = new Bundle();
						mBundle1.putInt("leftSelectPosition", position);
						mBundle1.putInt("CheckEntId", checkEntId);
						mBundle1.putSerializable("CategoryCourse", columnCourse);
						ColumnRightFragment rightTypeFragment = new ColumnRightFragment();
						rightTypeFragment.setArguments(mBundle1);
						transaction.replace(R.id.flChoiceRightType, rightTypeFragment, "right");
						transaction.commit();

					}
				}
			});
		}
	}
	private void listCategoryCoursesByEnterpriseId(){
		MainController.getInstance().listCategoryCoursesByEnterpriseId(getActivity(), checkEntId, member.getEnterpriseId(),pageNo,pageSize,new RequestResultListener() {
			@Override
			public void onSuccess(String Json) {
				BCL.e("listCategoryCoursesByEnterpriseId onSuccess json===" + Json);
				if(JsonUtil.parseStateCode(Json)){
					// Replaces courseList with a new list instead of filling the old one; initData
					// then builds a fresh adapter over it.
					courseList = JsonUtil.parseDataList(Json,CategoryCourseBean.class);
					BCL.e("listCategoryCoursesByEnterpriseId list size===" + courseList.size());
					initData();
				}
			}
			// A failed request leaves the current list and right pane as they are.
			@Override
			public void onFailed() {

			}
		});

	}

}
