/*
 * Hosts a four-tab main screen: a ViewPager of fragments supplied by MixMainActivityController,
 * with four tab views below it whose icons and text colours are redrawn to mark the selected page.
 * onCreate creates the controller first, because view setup reads its startCode and currentPage,
 * both taken from the launching intent. startCode picks the second tab's label and icon (1 gives
 * the open-course tab, any other value the school-district tab) and also picks which fragments are
 * shown. Tab clicks and page swipes both end in changeTabState, and the page listener is attached
 * only between onResume and onPause. Lifecycle, back-key and update-prompt events are passed on to
 * the controller.
 */
package com.bc.xcdx.activity.maintabs;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bc.xcdx.BaseActivity;
import com.bc.xcdx.R;
import com.bc.xcdx.adapter.CommonViewPagerAdapter;
import com.bc.xcdx.utils.IconUtils;
import com.bc.xcdx.widget.popupWindow.CustomPopUpWindow;

/**
 * 兼作为企业主页和个人主页
 */
public class MixMainActivity extends BaseActivity {
    /**
     * One shared listener instance, so the object added in onResume is the same one removed in
     * onPause.
     */
    private MyOnPageChangeListener pageChangeListener;
    /**
     * Each tab has a clickable container, a label and an icon; tabs 1 to 4 map to pager pages 0 to
     * 3.
     */
    private RelativeLayout llTab1;
    private TextView tvTab1;
    private ImageView ivTab1;
    private RelativeLayout llTab2;
    private TextView tvTab2;
    private ImageView ivTab2;
    private RelativeLayout llTab3;
    private TextView tvTab3;
    private ImageView ivTab3;
    private RelativeLayout llTab4;
    private TextView tvTab4;
    private ImageView ivTab4;
    private ViewPager vPager;
    /**
     * Holds startCode, currentPage and app-level work; it is null until initialData runs.
     */
    private MixMainActivityController controller;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // initialData must run before initialView, because initialView, initViewPager and
        // setupView all read values from the controller that initialData creates.
        initialData();
        initialView();
    }

    @Override
    public void OnClick(View v) {
        // Each case switches page without animation (false) and then repaints the tabs directly;
        // if the listener is attached and the page changes, onPageSelected repaints the same state
        // again.
        switch (v.getId()) {
            case R.id.llTab1:
                vPager.setCurrentItem(0, false);
                changeTabState(0, controller.getStartCode());
                break;
            case R.id.llTab2:
                vPager.setCurrentItem(1, false);
                changeTabState(1, controller.getStartCode());
                break;
            case R.id.llTab3:
                vPager.setCurrentItem(2, false);
                changeTabState(2, controller.getStartCode());
                break;
            case R.id.llTab4:
                vPager.setCurrentItem(3, false);
                changeTabState(3, controller.getStartCode());
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the download listener and drops the controller's activity reference, so the
        // controller must not be used after this.
        controller.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Detached while paused and re-added in onResume, so the listener is never registered
        // twice.
        vPager.removeOnPageChangeListener(pageChangeListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        vPager.addOnPageChangeListener(pageChangeListener);

        // Reloads the saved member and sends push registration on every resume, then sets the
        // launcher badge count to zero.
        controller.onResume();
        IconUtils.setBadgeCount(mContext, 0);
    }

    /**
     * 初始化数据
     */
    private void initialData() {
        // Besides reading startCode and currentPage from the intent, this starts the update check,
        // whose result may later call showUpdate.
        controller = new MixMainActivityController(MixMainActivity.this);
        controller.onCreate(getIntent());

        pageChangeListener = new MyOnPageChangeListener();
    }

    /**
     * 初始化视图
     */
    private void initialView() {
        llTab4 = (RelativeLayout) findViewById(R.id.llTab4);
        tvTab4 = (TextView) findViewById(R.id.tvTab4);
        ivTab4 = (ImageView) findViewById(R.id.ivTab4);
        llTab3 = (RelativeLayout) findViewById(R.id.llTab3);
        tvTab3 = (TextView) findViewById(R.id.tvTab3);
        ivTab3 = (ImageView) findViewById(R.id.ivTab3);
        llTab2 = (RelativeLayout) findViewById(R.id.llTab2);
        tvTab2 = (TextView) findViewById(R.id.tvTab2);
        ivTab2 = (ImageView) findViewById(R.id.ivTab2);
        llTab1 = (RelativeLayout) findViewById(R.id.llTab1);
        tvTab1 = (TextView) findViewById(R.id.tvTab1);
        ivTab1 = (ImageView) findViewById(R.id.ivTab1);
        // The activity itself is the click listener, so clicks on the four tab containers are
        // routed to OnClick.
        llTab1.setOnClickListener(this);
        llTab2.setOnClickListener(this);
        llTab3.setOnClickListener(this);
        llTab4.setOnClickListener(this);

        // Order matters: the pager needs the controller's fragment list, setupView sets the second
        // tab's role-specific label, and changeTabState then repaints for the starting page; for
        // example currentPage 2 with startCode 0 ends with the community icon orange and the
        // others grey.
        initViewPager();
        setupView();
        changeTabState(controller.getCurrentPage(), controller.getStartCode());
    }


    private void setupView() {
        int startCode = controller.getStartCode();
        // 判断是学生还是领导者：领导者应该显示公开课
        switch (startCode) {
            case 1:
                ivTab2.setImageResource(R.drawable.tab_lingdaozhe);
                tvTab2.setText("公开课");
                break;
            default:
                ivTab2.setImageResource(R.drawable.tab_xuequ_grey);
                tvTab2.setText("学区");
                break;
        }
        // Default look with tab 1 selected (orange icon, #f55728 text) and the rest grey
        // (#9c9c9c); initialView repaints this right after for the actual starting page.
        ivTab1.setImageResource(R.drawable.tab_home_orange);
        tvTab1.setTextColor(Color.parseColor("#f55728"));
        tvTab2.setTextColor(Color.parseColor("#9c9c9c"));
        ivTab3.setImageResource(R.drawable.tab_com_grey);
        tvTab3.setTextColor(Color.parseColor("#9c9c9c"));
        ivTab4.setImageResource(R.drawable.tab_me_grey);
        tvTab4.setTextColor(Color.parseColor("#9c9c9c"));
    }

    /**
     * 初始化viewpager
     */
    private void initViewPager() {
        vPager = (ViewPager) findViewById(R.id.vPager);
        // The fragment order from the controller (two role pages, then community, then me) fixes
        // which page each tab index opens.
        vPager.setAdapter(new CommonViewPagerAdapter(getSupportFragmentManager(), controller.initialFragments(controller.getStartCode())));
        // Set before the page listener is attached in onResume, so this initial selection does not
        // reach onPageSelected; initialView repaints the tabs for it directly.
        vPager.setCurrentItem(controller.getCurrentPage());
    }

    /**
     * 显示更新dialog
     */
    protected void showUpdate(final String url, final String name) {
        // The popup's listener receives a boolean, and only a true result starts the download
        // through controller.updateApp with the given url and file name.
        CustomPopUpWindow customPopUpWindow = new CustomPopUpWindow(mContext, "已有新的版本发布，是否更新？",
                new CustomPopUpWindow.ClickResultListener() {
                    @Override
                    public void ClickResult(boolean tag) {
                        if (tag) {
                            controller.updateApp(url, name);
                        }
                    }
                });
        // Anchored to the pager with no gravity at offset 0,0.
        customPopUpWindow.showAtLocation(vPager, Gravity.NO_GRAVITY, 0, 0);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A true result means the key event is consumed.
        boolean flag = true;
        //监听退出事件
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            controller.doubleClickToExit();
        } else if (keyCode == KeyEvent.KEYCODE_HOME) {
            // 消费HOME键
        } else {
            // Every other key goes to the default handling, and its result is returned.
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    /**
     * 改变tab选项的状态
     *
     * @param position item 位置
     */
    private void changeTabState(int position, int startCode) {
        // Repaints all four tabs: the selected tab gets its orange icon and #f55728 text, the
        // others grey icons and #9c9c9c text. startCode 0 uses the school-district icons for tab
        // 2, any other value the leader icons. A position outside 0 to 3 changes nothing.
        switch (position) {
            case 0:
                ivTab1.setImageResource(R.drawable.tab_home_orange);
                if (startCode == 0) {
                    ivTab2.setImageResource(R.drawable.tab_xuequ_grey);
                    ivTab3.setImageResource(R.drawable.tab_com_grey);
                    ivTab4.setImageResource(R.drawable.tab_me_grey);
                } else {
                    ivTab2.setImageResource(R.drawable.tab_lingdaozhe);
                    ivTab3.setImageResource(R.drawable.tab_com_grey);
                    ivTab4.setImageResource(R.drawable.tab_me_grey);
                }
                tvTab1.setTextColor(Color.parseColor("#f55728"));
                tvTab2.setTextColor(Color.parseColor("#9c9c9c"));
                tvTab3.setTextColor(Color.parseColor("#9c9c9c"));
                tvTab4.setTextColor(Color.parseColor("#9c9c9c"));
                break;
            case 1:
                ivTab1.setImageResource(R.drawable.tab_home_grey);
                if (startCode == 0) {
                    ivTab2.setImageResource(R.drawable.tab_xuequ_orange);
                    ivTab3.setImageResource(R.drawable.tab_com_grey);
                    ivTab4.setImageResource(R.drawable.tab_me_grey);
                } else {
                    // With a non-zero startCode, tab_lingdaozhe_pre serves as the selected icon
                    // for tab 2, and tab_lingdaozhe is used in every other case.
                    ivTab2.setImageResource(R.drawable.tab_lingdaozhe_pre);
                    ivTab3.setImageResource(R.drawable.tab_com_grey);
                    ivTab4.setImageResource(R.drawable.tab_me_grey);
                }
                tvTab1.setTextColor(Color.parseColor("#9c9c9c"));
                tvTab2.setTextColor(Color.parseColor("#f55728"));
                tvTab3.setTextColor(Color.parseColor("#9c9c9c"));
                tvTab4.setTextColor(Color.parseColor("#9c9c9c"));
                break;
            case 2:
                ivTab1.setImageResource(R.drawable.tab_home_grey);
                if (startCode == 0 ) {
                    ivTab2.setImageResource(R.drawable.tab_xuequ_grey);
                    ivTab3.setImageResource(R.drawable.tab_com_orange);
                    ivTab4.setImageResource(R.drawable.tab_me_grey);
                } else {
                    ivTab2.setImageResource(R.drawable.tab_lingdaozhe);
                    ivTab3.setImageResource(R.drawable.tab_com_orange);
                    ivTab4.setImageResource(R.drawable.tab_me_grey);
                }
                tvTab1.setTextColor(Color.parseColor("#9c9c9c"));
                tvTab2.setTextColor(Color.parseColor("#9c9c9c"));
                tvTab3.setTextColor(Color.parseColor("#f55728"));
                tvTab4.setTextColor(Color.parseColor("#9c9c9c"));
                break;
            case 3:
                ivTab1.setImageResource(R.drawable.tab_home_grey);
                if (startCode == 0) {
                    ivTab2.setImageResource(R.drawable.tab_xuequ_grey);
                    ivTab3.setImageResource(R.drawable.tab_com_grey);
                    ivTab4.setImageResource(R.drawable.tab_me_orange);
                } else {
                    ivTab2.setImageResource(R.drawable.tab_lingdaozhe);
                    ivTab3.setImageResource(R.drawable.tab_com_grey);
                    ivTab4.setImageResource(R.drawable.tab_me_orange);
                }

                tvTab1.setTextColor(Color.parseColor("#9c9c9c"));
                tvTab2.setTextColor(Color.parseColor("#9c9c9c"));
                tvTab3.setTextColor(Color.parseColor("#9c9c9c"));
                tvTab4.setTextColor(Color.parseColor("#f55728"));
                break;
        }
    }

    /**
     * 设置当前fragment显示
     */
    protected void setCurrentFragment(int position) {
        // Switches with the default scroll animation; while the activity is resumed, the page
        // listener then repaints the tabs.
        vPager.setCurrentItem(position);
    }

    /**
     * viewpager选择事件
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // The page is already current here, so this call does not change the page again.
            vPager.setCurrentItem(position, false); // 取消滑动切换效果
            // Keeps tab highlighting in step with swipes as well as clicks.
            changeTabState(position, controller.getStartCode());
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    }


}
