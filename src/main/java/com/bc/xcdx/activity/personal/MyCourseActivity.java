/*
 * Shows the member's courses as two swipeable pages: single courses at index 0 and course packages
 * at index 1. The two tab labels and the pager stay in step. Tapping a label moves the pager, and
 * every page change, whether from a tap or a swipe, recolours both labels and both indicator bars
 * through MyVpChangeListener. When no logged-in member is found, the login screen is started, but
 * the tabs are still built.
 */
package com.bc.xcdx.activity.personal;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.bc.xcdx.BaseActivity;
import com.bc.xcdx.R;
import com.bc.xcdx.activity.login.LoginActivity;
import com.bc.xcdx.fragment.FragmentAdapter;
import com.bc.xcdx.fragment.MyCourseFragment;
import com.bc.xcdx.fragment.MyCoursePackageFragment;
import com.bc.xcdx.model.Member;
import com.bc.xcdx.utils.CommonMethod;
import com.bc.xcdx.utils.view.CustomListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的课程Activity
 */
public class MyCourseActivity extends BaseActivity {

    private TextView tvCourse;// 课程
    private TextView tvCoursePackage;// 系统课程
    private TextView tvCourseNum;
    private ViewPager vPager;

    private View indicator1;
    private View indicator2;

    private CustomListView lvCourse;
    private Member member;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_me_course);
        initIntent();
        initView();
    }

    /**
     * 初始化Intent
     */
    private void initIntent() {
        member = getMemberObject();
        if (member == null) {
            // Only the login screen is launched here; onCreate still goes on to initView, so this
            // activity stays underneath it.
            CommonMethod.startCommonActivity(mContext, LoginActivity.class);
        }
    }

    /**
     * 初始化View
     */
    private void initView() {
        initTopBar(getString(R.string.person_my_course), null, true, false);
        vPager = (ViewPager) findViewById(R.id.vPager);
        indicator2 = findViewById(R.id.indicator2);
        indicator1 = findViewById(R.id.indicator1);
        tvCoursePackage = (TextView) findViewById(R.id.tvCoursePackage);
        tvCourse = (TextView) findViewById(R.id.tvCourse);
        tvCourseNum = (TextView) findViewById(R.id.tvCourseNum);
        // initTab reads tvCourse, tvCoursePackage and both indicators, so it must run after the
        // findViewById calls above.
        initTab();
        // Both labels register this activity as their click listener, which OnClick relies on to
        // switch pages.
        tvCourse.setOnClickListener(this);
        tvCoursePackage.setOnClickListener(this);
    }

    /**
     * 初始化Tab
     */
    private void initTab() {
        // The title order must match the fragment order below, so the title at index 0 belongs to
        // the fragment at index 0.
        List<String> titles = new ArrayList<String>();
        titles.add("课程");
        titles.add("系统课程");
        // Sets the first tab's look by hand, because onPageSelected does not fire for the page the
        // pager opens on. The label text colours are left as the layout defines them until the
        // first page change.
        tvCourse.setPressed(true);
        tvCoursePackage.setPressed(false);
        indicator1.setBackgroundResource(R.color.common_dark_orange);
        indicator2
                .setBackgroundResource(R.color.question_button_not_enable_color);

        List<Fragment> fragments = new ArrayList<Fragment>();

        MyCourseFragment courseFragment = new MyCourseFragment();

        // The list order fixes the page indexes: MyCourseFragment is page 0 and
        // MyCoursePackageFragment is page 1. OnClick and onPageSelected both assume this order.
        fragments.add(courseFragment);
        fragments.add(new MyCoursePackageFragment());
        FragmentAdapter adapter = new FragmentAdapter(getSupportFragmentManager(),
                fragments, titles);
        vPager.setAdapter(adapter);
        vPager.setOnPageChangeListener(new MyVpChangeListener());
    }

    @Override
    public void OnClick(View v) {
        // Maps each label to its page index. Setting the current item fires onPageSelected, which
        // then does the recolouring, so no styling is done here.
        switch (v.getId()) {
            case R.id.tvCourse:
                vPager.setCurrentItem(0);
                break;
            case R.id.tvCoursePackage:
                vPager.setCurrentItem(1);
                break;
            default:
                break;
        }
    }


    /**
     * 页面切换监听器
     */
    class MyVpChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Any position other than 0 is treated as the package tab, which holds because the
            // adapter has exactly two pages. The selected label and its indicator turn dark
            // orange, and the other pair goes back to the normal text colour and the light grey
            // line.
            if (position == 0) {
                tvCourse.setTextColor(getResources().getColor(
                        R.color.common_dark_orange));
                tvCoursePackage.setTextColor(getResources().getColor(
                        R.color.item_text_color));
                indicator1
                        .setBackgroundResource(R.color.common_dark_orange);
                indicator2.setBackgroundResource(R.color.light_gray_line);
            } else {
                tvCoursePackage.setTextColor(getResources().getColor(
                        R.color.common_dark_orange));
                tvCourse.setTextColor(getResources().getColor(
                        R.color.item_text_color));
                indicator2.setBackgroundResource(R.color.common_dark_orange);
                indicator1
                        .setBackgroundResource(R.color.light_gray_line);
            }

        }
    }
}
