/*
 * Shows a two-pane course category browser: top-level categories on the left, the selected
 * category's child names on the right, and a course list opens when a child is tapped.
 * onCreateView inflates the layout, binds both adapters to the shared lists categories and
 * rightTypeList, and requests the category tree. The response fills the left list, selects the
 * first entry and fills the right list from that entry's children. onActivityCreated then adjusts
 * the header for enterprise mode and installs the left-click handler, which rebuilds the right
 * list by category name. A static instance lets other code call refresh() to update the message
 * red-point.
 */
package com.bc.xcdx.activity.maintabs;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bc.xcdx.BaseFragment;
import com.bc.xcdx.R;
import com.bc.xcdx.activity.course.CourseListActivity;
import com.bc.xcdx.activity.course.CourseSearchActivity;
import com.bc.xcdx.activity.main.MessageActivity;
import com.bc.xcdx.adapter.CourseLeftTypeAdapter;
import com.bc.xcdx.adapter.CourseRightTypeAdapter;
import com.bc.xcdx.model.CourseCategory;
import com.bc.xcdx.model.Member;
import com.bc.xcdx.request.RequestResultListener;
import com.bc.xcdx.request.course.CourseController;
import com.bc.xcdx.utils.CommonMethod;
import com.bc.xcdx.utils.JsonUtil;
import com.bc.xcdx.utils.SharedUtil;
import com.bc.xcdx.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程分类Fragment
 */
public class CourseClassifyFragment extends BaseFragment {
    /**
     * Points at the most recently created fragment so refresh() can be reached from outside. It is
     * set in onCreate and cleared in onDestroy.
     */
    public static CourseClassifyFragment instance = null;
    /**
     * Signed-in member read once in onCreate; OnClick uses its enterprise id to choose the search
     * platform type.
     */
    private Member member;
    private TextView tvUnLimited;
    private ListView lvLeft, lvRight;
    private CourseLeftTypeAdapter leftTypeAdapter;
    private RelativeLayout llMessage,llSearch;
    private ImageView ivBack,ivMsgTip;
    /**
     * list holds the last parsed response; children holds the child categories currently shown on
     * the right, and the right-list click handler indexes it by row position, so it must stay in
     * step with rightTypeList.
     */
    private List<CourseCategory> list, children;
    /**
     * categories and rightTypeList back the left and right adapters; they are cleared and refilled
     * in place so the adapters keep seeing the same list objects.
     */
    private List<CourseCategory> categories = new ArrayList<>();
    private List<String> rightTypeList = new ArrayList<>();
    /**
     * Name of the last tapped left category, passed to CourseListActivity; it is only assigned in
     * the left-click handler, not when the first category is selected automatically.
     */
    String leftType;
    private FragmentManager manager;
    private CourseRightTypeAdapter rightTypeAdapter;
    private FragmentTransaction transaction;

    /**
     * Stores the enterprise flag in the fragment arguments so it is kept when the fragment is
     * recreated; initData reads it back.
     */
    public static CourseClassifyFragment getInstance(boolean isEnterprise) {
        CourseClassifyFragment f = new CourseClassifyFragment();
        Bundle b = new Bundle();
        b.putBoolean("isEnterprise", isEnterprise);
        f.setArguments(b);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        member = getMemberObject();
        manager = getFragmentManager();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_course_classify, container, false);
        initView(view);
        // The category request starts only after initView has created the adapters, because its
        // success callback notifies them and sets the click listener on lvRight.
        getCourseCategory();
        return view;
    }

    private View initView(View view) {
        tvUnLimited = (TextView) view.findViewById(R.id.tvUnLimited);
        lvLeft = (ListView) view.findViewById(R.id.lvLeft);
        lvRight = (ListView) view.findViewById(R.id.lvRight);
        llMessage = (RelativeLayout) view.findViewById(R.id.llMessage);
        llSearch=(RelativeLayout)view.findViewById(R.id.llSearch);
        ivBack = (ImageView) view.findViewById(R.id.ivBack);
        ivMsgTip = (ImageView) view.findViewById(R.id.ivMsgTip);
        ivBack.setOnClickListener(this);
        llMessage.setOnClickListener(this);
        llSearch.setOnClickListener(this);

        leftTypeAdapter = new CourseLeftTypeAdapter(mContext, categories);
        lvLeft.setAdapter(leftTypeAdapter);
        rightTypeAdapter = new CourseRightTypeAdapter(mContext, rightTypeList);
        lvRight.setAdapter(rightTypeAdapter);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the static reference only if no newer fragment has replaced it, so destroying an
        // old instance does not drop the live one.
        if (instance == this) {
            instance = null;
        }
    }

    public void refresh() {
        // Posted to the UI thread so it can be called from any thread; the dot shows only when the
        // stored flag equals "1", and an empty flag or any other value hides it.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String isShow = SharedUtil.getInstance().getTagSp("TAG_SHOW_RED_POINT");
                ivMsgTip.setVisibility(StringUtil.isEmpty(isShow) || !isShow.equals("1") ? View.GONE : View.VISIBLE);
            }
        });
    }

    private void initData() {
        // Enterprise mode is chosen by the host activity's intent extra "name" equal to
        // "enterprise" or, failing that, by the isEnterprise argument; in that mode the back
        // button shows and the message entry is hidden, otherwise the layout defaults stay.
        if (getActivity().getIntent() != null && "enterprise".equals(getActivity().getIntent().getStringExtra("name"))) {
            ivBack.setVisibility(View.VISIBLE);
            llMessage.setVisibility(View.GONE);
        } else {
            Bundle b = getArguments();
            if (b != null) {
                boolean isEnterprise = b.getBoolean("isEnterprise");
                if (isEnterprise) {
                    ivBack.setVisibility(View.VISIBLE);
                    llMessage.setVisibility(View.GONE);
                }
            }
        }
        // Views already exist here because onActivityCreated runs after onCreateView.
        setOnItemClick();
    }

    private void getCourseCategory() {
        CourseController.getInstance().courseCategory(mContext, null, new RequestResultListener() {
            @Override
            public void onSuccess(String Json) {
                // Only a successful state code changes the lists; on a failed code or onFailed the
                // previous contents stay and lvRight gets no click handler.
                if (JsonUtil.parseStateCode(Json)) {
                    list = JsonUtil.parseDataList(Json, CourseCategory.class);
                    categories.clear();
                    if (list != null && list.size() > 0) {
                        categories.addAll(list);
                        leftTypeAdapter.notifyDataSetChanged();
                        // The first category is selected by default, so its children fill the
                        // right list; for example categories [A{x,y}, B{z}] show A highlighted
                        // with x and y on the right.
                        leftTypeAdapter.setSelectedPosition(0);
                        leftTypeAdapter.notifyDataSetChanged();
                        CourseCategory courseCategory = categories.get(0);
                        children = courseCategory.getChildren();
                        rightTypeList.clear();
                        if (children.size() > 0) {
                            for (CourseCategory child : children) {
                                rightTypeList.add(child.getCategoryName());
                            }
                        }
                        rightTypeAdapter.notifyDataSetChanged();
                    } else {
                        rightTypeList.clear();
                        leftTypeAdapter.notifyDataSetChanged();
                        rightTypeAdapter.notifyDataSetChanged();
                    }

                    // Reads the children field at click time, so after a left tap it launches the
                    // child of the newly selected category; with B selected, tapping row 0 sends
                    // z's id and name.
                    lvRight.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            Intent intent=new Intent(mContext,CourseListActivity.class);
                            intent.putExtra("leftType",leftType);
                            intent.putExtra("courseCategoryId",children.get(position).getCourseCategoryId());
                            intent.putExtra("courseCategoryName",children.get(position).getCategoryName());
                            intent.putExtra("FileName","CourseTypeFragment");
                            startActivity(intent);
                        }
                    });
                }
            }

            @Override
            public void onFailed() {
            }
        });
    }

    /**
     * 点击左侧分类列表监听
     */
    private void setOnItemClick() {
        lvLeft.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping the row that is already selected does nothing, so the same right list is
                // not rebuilt.
                if (leftTypeAdapter != null && leftTypeAdapter.getSelectedPosition() != position) {
                    leftTypeAdapter.setSelectedPosition(position);
                    leftTypeAdapter.notifyDataSetChanged();
                    CourseCategory leftClickItem = categories.get(position);
                    leftType=leftClickItem.getCategoryName();
                    getRightType(leftType);
                }
            }
        });
    }

    /**
     * Rebuilds rightTypeList from every category whose name equals leftType; if two categories
     * share a name their children are appended one after another, while children is left pointing
     * at the last match's list.
     */
    private void getRightType(String leftType) {
        rightTypeList.clear();
        if (categories.size() > 0) {
            for (CourseCategory courseCategory : categories) {
                if (courseCategory.getCategoryName().equals(leftType)) {
                    children = courseCategory.getChildren();
                    if (children.size() > 0) {
                        for (CourseCategory child : children) {
                            rightTypeList.add(child.getCategoryName());
                        }

                    }
                }
            }
            rightTypeAdapter.notifyDataSetChanged();
        }
    }


    @Override
    public void OnClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.ivBack:
                // The back button, visible only in enterprise mode, closes the host activity.
                getActivity().finish();
                break;
            case R.id.llMessage:
                CommonMethod.startCommonActivity(mContext, MessageActivity.class);
                break;
            case R.id.llSearch:
                intent = new Intent(mContext, CourseSearchActivity.class);
                // A member with an enterprise id searches with platformType "enterprise"; no
                // member or no enterprise id gives "platform".
                if (member != null && member.getEnterpriseId() != null) {
                    intent.putExtra("platformType", "enterprise");
                } else {
                    intent.putExtra("platformType", "platform");
                }
                startActivity(intent);
                break;
        }
    }
}
