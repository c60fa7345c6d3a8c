/*
 * Shows a paged list of one teacher's courses and opens a course's details when an item is tapped.
 * newInstance stores the teacher id in the arguments, onCreate reads it back, and onCreateView
 * builds the list and requests the current page when nothing is loaded yet. Pull-to-refresh resets
 * pageNo to 1 and load-more increments it, each then calling listCoursesOfTeacher. Its callback
 * completes both list indicators and fills the shared course list that the adapter displays.
 */
package com.bc.xcdx.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.bc.xcdx.R;
import com.bc.xcdx.activity.course.CourseDetailsActivity;
import com.bc.xcdx.adapter.TeacherCourseAdapter;
import com.bc.xcdx.model.Course;
import com.bc.xcdx.model.DataPage;
import com.bc.xcdx.request.RequestResultListener;
import com.bc.xcdx.request.course.CourseController;
import com.bc.xcdx.utils.BCL;
import com.bc.xcdx.utils.JsonUtil;
import com.bc.xcdx.utils.view.CustomListView;

import java.util.ArrayList;
import java.util.List;

public class CourseFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener, CustomListView.OnRefreshListener, CustomListView.OnLoadMoreListener {

    private View view;

    private TextView tvPeople, tvPublish;

    private CustomListView clvCourse;

    private int teacherId;
    /**
     * Sort order and paging sent with every request; pageNo is the page the next request asks for.
     */
    private int orderBy = 8;
    private int pageNo = 1;
    private int pageSize = 10;

    private TeacherCourseAdapter adapter;

    /**
     * Passed to the adapter in initView; it is changed in place and followed by
     * notifyDataSetChanged, never replaced.
     */
    private List<Course> list = new ArrayList<>();

    /**
     * Use this factory: onCreate reads teacherId from the arguments, so a fragment created without
     * them fails there.
     */
    public static CourseFragment newInstance(int teacherId) {
        CourseFragment courseFragment = new CourseFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("teacherId", teacherId);
        courseFragment.setArguments(bundle);
        return courseFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        teacherId = getArguments().getInt("teacherId");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent. The list view and adapter are rebuilt each time the view is
        // created, while the course list field keeps its contents.
        view = inflater.inflate(R.layout.fragment_course, null);
        initView();
        initListener();
        // When the view is created with no courses retained, the page in pageNo is requested.
        if (list.isEmpty()) {
            listCoursesOfTeacher();
        }
        return view;
    }

    private void initListener() {
        clvCourse.setOnItemClickListener(this);
        clvCourse.setOnRefreshListener(this);
        clvCourse.setOnLoadListener(this);
    }

    private void listCoursesOfTeacher() {
        final int requestPage = pageNo;
        // Sends the current pageNo; the result arrives later in the listener.
        CourseController.getInstance().listCoursesOfTeacher(getActivity(), teacherId, orderBy, pageNo, pageSize,
                new RequestResultListener() {
                    @Override
                    public void onSuccess(String json) {
                        BCL.json(json);
                        // Both indicators are completed first, whatever the response holds.
                        clvCourse.onRefreshComplete();
                        clvCourse.onLoadMoreComplete();
                        if (JsonUtil.parseStateCode(json)) {
                            DataPage<Course> dataPage = JsonUtil.parseDataPage(json, Course.class);
                            // Only page 1 replaces the list; later pages append. The page is the
                            // one captured when the request was sent.
                            if (dataPage != null) {
                                if (requestPage == 1) {
                                    list.clear();
                                }
                                list.addAll(dataPage.getData());
                                adapter.notifyDataSetChanged();
                            }
                        }else {
                            // A response whose state code is not accepted ends load-more, the same
                            // as a failed request.
                            clvCourse.onLoadMoreComplete();
                            clvCourse.onRefreshComplete();
                            clvCourse.onNoLoadMore();
                        }

                    }

                    @Override
                    public void onFailed() {
                        clvCourse.onLoadMoreComplete();
                        clvCourse.onRefreshComplete();
                        clvCourse.onNoLoadMore();

                    }
                });
    }

    private void initView() {
        clvCourse = (CustomListView) view.findViewById(R.id.clvCourseList);

        adapter = new TeacherCourseAdapter(getActivity(),list);
        clvCourse.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position 0 is the list header
        Course course = list.get(position-1);
        Intent intent = new Intent(getActivity(), CourseDetailsActivity.class);
        intent.putExtra("courseId",course.getCourseId());
        startActivity(intent);
    }

    @Override
    public void onRefresh() {
        pageNo = 1;
        listCoursesOfTeacher();
    }

    @Override
    public void onLoadMore() {
        // Example: after the first page, pageNo is 1, so this requests page 2, and its courses are
        // appended below the first ten.
        pageNo++;
        listCoursesOfTeacher();
    }
}
