/*
 * Lists the courses of one home topic, fifteen per page, in a pull-to-refresh list and opens a
 * course's detail screen on tap. onCreateView wires the list view, reads the topic id from the
 * arguments and sends the first request, so the id must be read before setData runs. Refresh
 * resets mPageNo to 1 and load-more increments it, and both call setData; its callback appends to
 * homeTopicCourseList, the list the adapter shares. The request runs only on view creation;
 * onResume does not reload.
 */
package com.bc.xcdx.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.bc.xcdx.BaseFragment;
import com.bc.xcdx.R;
import com.bc.xcdx.activity.course.CourseDetailsActivity;
import com.bc.xcdx.adapter.TopicCourseListAdapter;
import com.bc.xcdx.base.URLConfig;
import com.bc.xcdx.model.DataPage;
import com.bc.xcdx.model.HomeTopicCourse;
import com.bc.xcdx.request.OKHttpRequest;
import com.bc.xcdx.request.RequestResultListener;
import com.bc.xcdx.utils.BCL;
import com.bc.xcdx.utils.JsonUtil;
import com.bc.xcdx.utils.view.CustomListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TopicCourseListFragment extends BaseFragment implements CustomListView.OnRefreshListener,CustomListView.OnLoadMoreListener,AdapterView.OnItemClickListener{


    private int mPageNo = 1;
    private int mPageSize = 15;
    private TopicCourseListAdapter topicCourseListAdapter;
    private List<HomeTopicCourse> homeTopicCourseList = new ArrayList<>();
    /**
     * Holds the most recently parsed page and is replaced on each successful response.
     */
    private DataPage<HomeTopicCourse> dataPage;
    private CustomListView clv_topic_course_list;
    private TextView textView;
    private int mHomeTopicId;


    public static TopicCourseListFragment newInstance(int homeTopicId) {
        TopicCourseListFragment topicCourseListFragment = new TopicCourseListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("homeTopicId", homeTopicId);
        topicCourseListFragment.setArguments(bundle);
        return topicCourseListFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }



    @Override
    public void OnClick(View v) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_topic_cource, container, false);

        // The list view and adapter are set up before setData, so the callback has a list to
        // complete and notify.
        initView(view);

        // Must come before setData, which puts mHomeTopicId into the request.
        mHomeTopicId = getArguments().getInt("homeTopicId");

        setData();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initView(View view) {
        clv_topic_course_list = (CustomListView) view.findViewById(R.id.clv_topic_course_list);
        topicCourseListAdapter = new TopicCourseListAdapter(mContext, homeTopicCourseList);
        clv_topic_course_list.setAdapter(topicCourseListAdapter);
        clv_topic_course_list.setOnRefreshListener(this);
        clv_topic_course_list.setOnLoadListener(this);
        clv_topic_course_list.setOnItemClickListener(this);
    }

    private void setData() {
        String url = URLConfig.BASEADDRESS + "/course/listHomeTopicCourses";
        HashMap<String, String> map = new HashMap<>();
        map.put("homeTopicId", mHomeTopicId + "");
        map.put("pageNo", mPageNo + "");
        map.put("pageSize", mPageSize + "");

        OKHttpRequest.RequestPost(getActivity(), url, "TOPIC_COURSE", map, new RequestResultListener() {
            @Override
            public void onSuccess(String Json) {
                BCL.e("课程列表返回" + Json);
                clv_topic_course_list.onRefreshComplete();
                clv_topic_course_list.onLoadMoreComplete();
                if (JsonUtil.parseStateCode(Json)) {

                    dataPage = JsonUtil.parseDataPage(Json, HomeTopicCourse.class);
                    // Any non-null data list is accepted here, even an empty one: on page 1 an
                    // empty result clears the list, and its size of 0 then equals a total count of
                    // 0, so load-more is turned off.
                    if (dataPage != null && dataPage.getData() != null) {
                        if (mPageNo == 1) {
                            homeTopicCourseList.clear();
                        }
                        homeTopicCourseList.addAll(dataPage.getData());
                        topicCourseListAdapter.notifyDataSetChanged();
                        // With a total of 40, pages 1 to 3 bring the list to 15, 30 and 40 rows,
                        // and only the third turns load-more off.
                        if (dataPage.getTotalCount()==homeTopicCourseList.size()) {
                            clv_topic_course_list.onNoLoadMore();
                        }
                    }else{
                        clv_topic_course_list.onNoLoadMore();
                    }

                }
            }

            @Override
            public void onFailed() {
                clv_topic_course_list.onRefreshComplete();
                clv_topic_course_list.onLoadMoreComplete();
                // A failure also turns off load-more, and mPageNo is not stepped back.
                clv_topic_course_list.onNoLoadMore();
            }
        });

    }

    @Override
    public void onLoadMore() {
        mPageNo++;
        setData();
    }

    @Override
    public void onRefresh() {
        mPageNo=1;
        setData();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getActivity(), CourseDetailsActivity.class);
        // The position is reduced by one to index homeTopicCourseList, treating position 0 of the
        // list view as a row not backed by the list; the course id is passed as the courseId
        // extra.
        intent.putExtra("courseId",homeTopicCourseList.get(position-1).getCourseId());
        startActivity(intent);
    }
}
