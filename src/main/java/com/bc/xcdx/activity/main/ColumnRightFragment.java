/*
 * Shows the paged list of enterprise courses for one column category inside a fragment. The
 * category bean and a checked enterprise id come from the fragment arguments, and the signed-in
 * member is read back from shared storage. The bean's own courses fill the list first. A server
 * search for page 1 then replaces them, and later pages are appended. Pull-to-refresh restarts at
 * page 1, load-more steps pageNo up to the last page derived from the server's total, and tapping
 * a row opens that course's details.
 */
package com.bc.xcdx.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.bc.xcdx.BaseFragment;
import com.bc.xcdx.R;
import com.bc.xcdx.activity.course.CourseDetailsActivity;
import com.bc.xcdx.adapter.ColumnCourseRightAdapter;
import com.bc.xcdx.model.CategoryCourseBean;
import com.bc.xcdx.model.Course;
import com.bc.xcdx.model.DataPage;
import com.bc.xcdx.model.Member;
import com.bc.xcdx.request.RequestResultListener;
import com.bc.xcdx.request.main.MainController;
import com.bc.xcdx.utils.BCL;
import com.bc.xcdx.utils.JsonUtil;
import com.bc.xcdx.utils.SharedUtil;
import com.bc.xcdx.utils.view.CustomListView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class ColumnRightFragment extends BaseFragment implements AdapterView.OnItemClickListener, CustomListView.OnRefreshListener, CustomListView.OnLoadMoreListener {

    private View view;
    private ColumnCourseRightAdapter adapter;
    private CustomListView lvRightType;
    /**
     * Backing list shared by the adapter and the request callback; onCreateView points it at the
     * category bean's own course list.
     */
    private List<Course> courseList = new ArrayList<>();
    /**
     * One-based page of the next request; the first page replaces the list, and higher pages are
     * appended.
     */
    private int pageNo = 1;
    private int pageSize = 5;
    /**
     * Course total reported by the last successful response, used for the page limit and the
     * end-of-list check.
     */
    private int totalCount = 0;
    private Integer checkEntId = null;
    private Member member;
    private CategoryCourseBean categoryCourseBean;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_column_right, null);
        Bundle bundle = getArguments();
        // Bundle.getInt returns 0 when the key is absent, so checkEntId is never null after this
        // line even though the field allows it.
        categoryCourseBean = (CategoryCourseBean) bundle.getSerializable("CategoryCourse");
        checkEntId = bundle.getInt("CheckEntId");
        // No copy is made: the bean's list is the one later cleared and refilled by the first-page
        // response.
        courseList = categoryCourseBean.getCourses();
        member = new Gson().fromJson(SharedUtil.getInstance().getTagSp("TAG_MEMBER"), Member.class);
        initView();
        // The search is issued before initRightFragment, but the adapter its callback updates is
        // created right after, in initRightFragment.
        searchEnterpriseCourses();
        initRightFragment();
        return view;
    }

    private void initView() {
        lvRightType = (CustomListView) view.findViewById(R.id.lvRightType);
        lvRightType.setOnItemClickListener(this);
        lvRightType.setOnRefreshListener(this);
        lvRightType.setOnLoadListener(this);
    }

    private void initRightFragment() {
        adapter = new ColumnCourseRightAdapter(getActivity(), courseList);
        lvRightType.setAdapter(adapter);

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(mContext, CourseDetailsActivity.class);
        // The list view's positions run one ahead of courseList, so row 1 maps to course index 0.
        intent.putExtra("courseId", courseList.get(position - 1).getCourseId());
        getActivity().startActivity(intent);

    }

    @Override
    public void OnClick(View v) {

    }

    private void searchEnterpriseCourses() {
        // Captures the page this call asks for, so the callback checks the page it requested and
        // not the value pageNo holds when the response arrives.
        final int requestedPage = pageNo;
        MainController.getInstance().searchEnterpriseCourses(getActivity(), checkEntId,
                member.getEnterpriseId(), categoryCourseBean.getCourseCategoryId(), null, 8,
                pageNo, pageSize, new RequestResultListener() {
                    @Override
                    public void onSuccess(String Json) {
                        BCL.e("栏目课程列表json===" + Json);
                        BCL.znaLog(Json);
                        if (JsonUtil.parseStateCode(Json)) {
                            DataPage<Course> dataPage = JsonUtil.parseDataPage(Json, Course.class);
                            List<Course> tempList = dataPage.getData();
                            if (requestedPage == 1)
                                courseList.clear();
                            courseList.addAll(tempList);
                            adapter.notifyDataSetChanged();
                            totalCount = dataPage.getTotalCount();
                            onLoadComplete(lvRightType);
                        } else {
                            // A failed state code empties the list and stops load-more instead of
                            // keeping stale rows.
                            courseList.clear();
                            adapter.notifyDataSetChanged();
                            lvRightType.onNoLoadMore();
                            onLoadComplete(lvRightType);
                        }
                    }

                    @Override
                    public void onFailed() {
                        onLoadComplete(lvRightType);
                    }
                });

    }

    @Override
    public void onLoadMore() {
        pageNo++;
        // With totalCount 12 and pageSize 5 the last page is 3, so a fourth load-more sets pageNo
        // back to 3 and only closes the indicator.
        if (pageNo <= getMaxPageNo())
            searchEnterpriseCourses();
        else {
            pageNo = getMaxPageNo();
            onLoadComplete(lvRightType);
        }
    }

    @Override
    public void onRefresh() {
        pageNo = 1;
        searchEnterpriseCourses();
    }

    private void onLoadComplete(CustomListView clv) {
        clv.onRefreshComplete();
        clv.onLoadMoreComplete();
        // When the adapter holds as many rows as the server's total, load-more is switched off.
        if (totalCount == adapter.getCount()) {
            clv.onNoLoadMore();
        }
        BCL.znaLog(totalCount + "--" + adapter.getCount());
    }

    public int getMaxPageNo() {
        // Ceiling division of totalCount by pageSize: 12 gives 3, and 10 gives 2.
        return totalCount % pageSize > 0 ? totalCount / pageSize + 1 : totalCount / pageSize;
    }
}
