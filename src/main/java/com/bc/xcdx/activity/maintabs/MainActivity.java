/*
 * Hosts the four-tab main screen: a ViewPager holding the home, course category, community and
 * personal fragments, kept in step with a bottom bar of four tab views whose icon and text color
 * mark the selected page. At creation it reads the logged-in member from shared preferences and
 * may hand off to EnterpriseMainActivity. For a stored member it prepares per-member storage and
 * registers one download listener that adds each finished lesson file to its course's download
 * totals in the local database. It then asks the FIR update service for the latest version and,
 * when the version names differ, offers to download and install the new APK. The static instance
 * field lets other screens reach this activity while it lives, and onDestroy clears it and
 * unregisters the listener.
 */
package com.bc.xcdx.activity.maintabs;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bc.xcdx.BaseActivity;
import com.bc.xcdx.R;
import com.bc.xcdx.adapter.CommonViewPagerAdapter;
import com.bc.xcdx.base.BaseApplication;
import com.bc.xcdx.db.CourseSql;
import com.bc.xcdx.db.LessonDBModel;
import com.bc.xcdx.db.LessonSql;
import com.bc.xcdx.model.FirUpdate;
import com.bc.xcdx.model.Member;
import com.bc.xcdx.request.OKHttpRequest;
import com.bc.xcdx.request.RequestResultListener;
import com.bc.xcdx.utils.ActivityStack;
import com.bc.xcdx.utils.BCL;
import com.bc.xcdx.utils.GsonUtil;
import com.bc.xcdx.utils.PackageUtil;
import com.bc.xcdx.utils.SharedUtil;
import com.bc.xcdx.widget.popupWindow.CustomPopUpWindow;
import com.google.gson.Gson;

import im.fir.sdk.FIR;
import im.fir.sdk.VersionCheckCallback;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;

import org.wlf.filedownloader.DownloadFileInfo;
import org.wlf.filedownloader.FileDownloader;
import org.wlf.filedownloader.listener.OnFileDownloadStatusListener;

@Deprecated
public class MainActivity extends BaseActivity {

    //双击事件
    private long exitTime = 0;

    /**
     * Set in onCreate and cleared in onDestroy only if it still points to this object, so
     * destroying an older MainActivity does not wipe a newer one's reference.
     */
    public static MainActivity instance = null;//在别的界面调用MainActivity中的控件

    private RelativeLayout llTab4, llTab3, llTab2, llTab1;
    private ImageView ivTab4, ivTab3, ivTab2, ivTab1;
    private TextView tvTab4, tvTab3, tvTab2, tvTab1;
    private ViewPager vPager;
    private ArrayList<Fragment> fragmentList;
    /**
     * Logged-in member read in initMember. It is null when no user is stored, and then onCreate
     * skips the personal path setup and the download bookkeeping.
     */
    private Member member;
    /**
     * Kept so onDestroy can unregister the same object, and checked in initDownloadListener so
     * that at most one listener is registered.
     */
    private OnFileDownloadStatusListener downloadStatusListener;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_main);

            instance = this;

            ActivityStack.getInstance().addActivity(this);
            // Cleared at each creation; initMember sets it back to true when no usable member is
            // stored or the enterprise screen takes over.
            BaseApplication.isRestart = false;

            // initMember must run before the member check below, because it fills the member
            // field. initView must run before initViewPager, whose page listener calls
            // changeTabState on the tab views.
            initMember();

            initView();

            initViewPager();
            setEnableGesture(false);

            /**
             * 未登录或意外重启MainActivity时member可能为空
             */
            if (member != null) {
                // Builds member-specific storage paths from the member id as a string, e.g. id 42
                // is passed as "42".
                BaseApplication.getInstance().initPersonalPath(String.valueOf(member.
                        getMemberId()));

                // For a non-null member, initMember has already registered the listener, so this
                // second call returns at the listener's null guard without registering again.
                initDownloadListener();
            }

            initFir("YOUR_FIR_API_TOKEN");
        }

        /**
         * 检测版本是否需要更新
         * 从fir.im获取版本,比较本地app版本,如果版本号不相等,提示版本更新请按确定进入下载最新版本
         *
         * @param firToken fir.im的api token
         */
        private void initFir(String firToken) {
            // The callback compares the remote short version with the local version name by exact
            // string equality, so any difference, older or newer, offers the update. E.g. local
            // "1.2.0" against remote "1.2.1" shows the dialog, while equal strings do nothing.
            FIR.checkForUpdateInFIR(firToken, new VersionCheckCallback() {
                @Override
                public void onSuccess(String versionJson) {
                    // Parse and field errors end up in the empty catch, so a malformed response
                    // just skips the prompt.
                    try {
                        FirUpdate firUpdate = new Gson().fromJson(versionJson, FirUpdate.class);
                        String version = firUpdate.getVersionShort();

                        String current = PackageUtil.getVersionName(mContext);

                        if (!current.equals(version)) {
                            // The APK name is the app name followed directly by the full version,
                            // with no separator between them.
                            showUpdate(firUpdate.getInstallUrl(), firUpdate.getName() + firUpdate.getVersion());
                        }
                    } catch (Exception e) {
                    }

                }

                @Override
                public void onFail(Exception exception) {
                    // Failures are only logged, and the user sees nothing.
                    BCL.e("check fir.im fail! \n" + exception.getMessage());
                }

                @Override
                public void onStart() {
                }

                @Override
                public void onFinish() {
                }
        });

    }

    /**
     * 获取已登录用户信息,如果没有登录获取不到
     */
    private void initMember() {
        try {
            // Deserializes the member JSON saved under TAG_MEMBER, the key MeFragment rewrites
            // after each successful profile fetch.
            member = GsonUtil.getObject(SharedUtil.getInstance().
                    getTagSp("TAG_MEMBER"), Member.class);
            BCL.e("MainActivity-----------" + member);

            // A member with an enterprise is sent to EnterpriseMainActivity. Every activity in
            // ActivityStack is finished, and isRestart is set so this screen re-initializes if it
            // comes back.
            if (member.getIsHaveEnterprise() == 1) {
                Intent enterprise = new Intent(mContext, EnterpriseMainActivity.class);
                mContext.startActivity(enterprise);
                ActivityStack.getInstance().finishActivities();
                BaseApplication.isRestart = true;
            }

            if (member == null) {
                BaseApplication.isRestart = true;
            }

            // Registers the download listener for the member just loaded.
            initDownloadListener();
        } catch (Exception e) {
            //如果member为空，更改此值为true，意味着再次回到MainActivity变量会重新初始化
            BaseApplication.isRestart = true;
        }
    }

    /**
     * 初始化监听,在下载完成后根据文件名从本地数据库获取lesson对象,
     * 并更新所属课程的下载信息
     */
    private void initDownloadListener() {
        BCL.e("MainActivity  initDownloadListener was executed!");

        // Returns early once a listener exists, so repeated calls never register a second one with
        // FileDownloader.
        if (downloadStatusListener != null) {
            return;
        }

        downloadStatusListener = new OnFileDownloadStatusListener() {
            @Override
            public void onFileDownloadStatusWaiting(DownloadFileInfo downloadFileInfo) {

            }

            @Override
            public void onFileDownloadStatusPreparing(DownloadFileInfo downloadFileInfo) {

            }

            @Override
            public void onFileDownloadStatusPrepared(DownloadFileInfo downloadFileInfo) {

            }

            @Override
            public void onFileDownloadStatusDownloading(DownloadFileInfo downloadFileInfo, float downloadSpeed, long remainingTime) {

            }

            @Override
            public void onFileDownloadStatusPaused(DownloadFileInfo downloadFileInfo) {

            }

            @Override
            public void onFileDownloadStatusCompleted(DownloadFileInfo downloadFileInfo) {
                // Completed downloads are handled only while a member is known, because both
                // database helpers are built from the member id.
                if (member != null) {
                    // Lesson rows are looked up by the downloaded file name with a leading slash,
                    // e.g. a file "a.mp4" is queried as "/a.mp4".
                    String fileName = "/" + downloadFileInfo.getFileName();

                    try {
                        LessonDBModel lessonDBModel = new LessonSql(mContext, member.getMemberId()).getLesson(fileName);
                        // Passes the lesson's course id and file size to CourseSql so the course's
                        // download record includes this lesson.
                        new CourseSql(mContext, member.getMemberId()).updateCourseDownloadNum(lessonDBModel.getCourseId(),
                                lessonDBModel.getFileSize());
                    } catch (SQLException e) {
                        // Database errors are logged here and do not reach the downloader.
                        BCL.e(e);
                    }
                }
            }

            @Override
            public void onFileDownloadStatusFailed(String url, DownloadFileInfo downloadFileInfo, FileDownloadStatusFailReason failReason) {

            }
        };
        FileDownloader.registerDownloadStatusListener(downloadStatusListener);
    }

    /**
     * 提示新版本更新
     *
     * @param url    下载地址
     * @param name   apk名称
     */
    private void showUpdate(final String url, final String name) {

        // Confirmation popup. Only a true result starts the download; a false result does nothing
        // here.
        CustomPopUpWindow customPopUpWindow = new CustomPopUpWindow(mContext,
                "已有新的版本发布，是否更新？",
                new CustomPopUpWindow.ClickResultListener() {
            @Override
            public void ClickResult(boolean tag) {
                if (tag) {
                    updateAPK(url, name);
                }
            }
        });

        // Shown at offset 0,0 with no gravity, anchored on tvTitle, which this class does not
        // declare and so inherits.
        customPopUpWindow.showAtLocation(tvTitle, Gravity.NO_GRAVITY, 0, 0);
    }

    /**
     * 下载最新的app版本,下载完成后打开安装界面
     * @param url  下载地址
     * @param name apk名称
     */
    private void updateAPK(final String url, final String name) {
        // Saves the APK under BaseApplication.SD_SAVEDIR as name plus ".apk". The success callback
        // rebuilds the same path to hand it to the installer.
        OKHttpRequest.downloadFile(url, BaseApplication.SD_SAVEDIR, name + ".apk",
                new RequestResultListener() {
            @Override
            public void onSuccess(String Json) {
                BCL.e(Json);

                // Must match the directory and file name given to downloadFile above, e.g. name
                // "App12" gives SD_SAVEDIR + "/App12.apk".
                String suffix = "/" +  name + ".apk";
                String fileName = BaseApplication.SD_SAVEDIR + suffix;

                Intent intent = new Intent(Intent.ACTION_VIEW);
                // ACTION_VIEW with the Android package-archive MIME type asks the system to open
                // the package installer for this file URI.
                intent.setDataAndType(Uri.fromFile(new File(fileName)), "application/vnd.android" +
                        ".package-archive");

                startActivity(intent);
            }

            @Override
            public void onFailed() {

            }
        });
    }

    /**
     * 初始化viewPage
     */
    private void initViewPager() {
        vPager = (ViewPager) findViewById(R.id.vPager);

        // The list order fixes the page indexes that OnClick, changeTabState and
        // setCurrentFragment rely on: 0 home, 1 course categories, 2 community, 3 me.
        fragmentList = new ArrayList<Fragment>();
        Fragment home = new HomeFragment();
        Fragment course = new CourseClassifyFragment();
        Fragment community = new ComFragment();
        Fragment me = new MeFragment();
        fragmentList.add(home);
        fragmentList.add(course);
        fragmentList.add(community);
        fragmentList.add(me);

        vPager.setAdapter(new CommonViewPagerAdapter(getSupportFragmentManager(), fragmentList));
        vPager.setCurrentItem(0);
        // Keeps the tab bar highlight in step when the user swipes between pages.
        vPager.setOnPageChangeListener(new MyOnPageChangeListener());
    }

    /**
     * 设置跳转到哪个fragment
     * @param clickTab 存放fragment的集合 的下标
     */
    public void setCurrentFragment(int clickTab) {
        // Callable from other screens through instance. Indexes follow fragmentList, so only 0 to
        // 3 name a page, and the tab bar follows through onPageSelected when the page actually
        // changes.
        vPager.setCurrentItem(clickTab);
    }

    /**
     * 重写的OnClick方法
     * @param v View对象
     */
    @Override
    public void OnClick(View v) {

        switch (v.getId()) {
            case R.id.llTab1:
                // Jumps without smooth scrolling and updates the tab bar directly; the page
                // listener repeats that update when the page changed.
                vPager.setCurrentItem(0, false); // false:不显示动画效果
                changeTabState(0);
                break;
            case R.id.llTab2:
                vPager.setCurrentItem(1, false); // false:不显示动画效果
                changeTabState(1);
                break;
            case R.id.llTab3:
                vPager.setCurrentItem(2, false); // false:不显示动画效果
                changeTabState(2);
                break;
            case R.id.llTab4:
                vPager.setCurrentItem(3, false); // false:不显示动画效果
                changeTabState(3);
                break;
        }
    }

    /**
     *  设置导航栏图片以及颜色
     * @param clickTab 存放fragment的集合 的下标
     */
    private void changeTabState(int clickTab) {

        // Each case highlights one tab with its orange icon and the first text color, and gives
        // the other three grey icons and the second color. Indexes outside 0 to 3 leave the bar
        // unchanged.
        switch (clickTab) {
            case 0:
                ivTab1.setImageResource(R.drawable.tab_home_orange);
                ivTab2.setImageResource(R.drawable.tab_xuequ_grey);
                ivTab3.setImageResource(R.drawable.tab_com_grey);
                ivTab4.setImageResource(R.drawable.tab_me_grey);
                tvTab1.setTextColor(Color.parseColor("#f55728"));
                tvTab2.setTextColor(Color.parseColor("#9c9c9c"));
                tvTab3.setTextColor(Color.parseColor("#9c9c9c"));
                tvTab4.setTextColor(Color.parseColor("#9c9c9c"));
                break;
            case 1:
                ivTab1.setImageResource(R.drawable.tab_home_grey);
                ivTab2.setImageResource(R.drawable.tab_xuequ_orange);
                ivTab3.setImageResource(R.drawable.tab_com_grey);
                ivTab4.setImageResource(R.drawable.tab_me_grey);
                tvTab1.setTextColor(Color.parseColor("#9c9c9c"));
                tvTab2.setTextColor(Color.parseColor("#f55728"));
                tvTab3.setTextColor(Color.parseColor("#9c9c9c"));
                tvTab4.setTextColor(Color.parseColor("#9c9c9c"));
                break;
            case 2:
                ivTab1.setImageResource(R.drawable.tab_home_grey);
                ivTab2.setImageResource(R.drawable.tab_xuequ_grey);
                ivTab3.setImageResource(R.drawable.tab_com_orange);
                ivTab4.setImageResource(R.drawable.tab_me_grey);
                tvTab1.setTextColor(Color.parseColor("#9c9c9c"));
                tvTab2.setTextColor(Color.parseColor("#9c9c9c"));
                tvTab3.setTextColor(Color.parseColor("#f55728"));
                tvTab4.setTextColor(Color.parseColor("#9c9c9c"));
                break;
            case 3:
                ivTab1.setImageResource(R.drawable.tab_home_grey);
                ivTab2.setImageResource(R.drawable.tab_xuequ_grey);
                ivTab3.setImageResource(R.drawable.tab_com_grey);
                ivTab4.setImageResource(R.drawable.tab_me_orange);
                tvTab1.setTextColor(Color.parseColor("#9c9c9c"));
                tvTab2.setTextColor(Color.parseColor("#9c9c9c"));
                tvTab3.setTextColor(Color.parseColor("#9c9c9c"));
                tvTab4.setTextColor(Color.parseColor("#f55728"));
                break;
        }
    }

    /**
     * Redraws the tab bar for the selected page, whether a swipe or a setCurrentItem call selected
     * it.
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener{

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            vPager.setCurrentItem(position, false);
            changeTabState(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    /**
     * View 控件初始化
     */
    private void initView() {
        //底部导航栏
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
        // vPager is bound here too; initViewPager looks it up again before attaching the adapter.
        vPager = (ViewPager) findViewById(R.id.vPager);

        // Each tab container sends its clicks to OnClick through this activity as the listener.
        llTab1.setOnClickListener(this);
        llTab2.setOnClickListener(this);
        llTab3.setOnClickListener(this);
        llTab4.setOnClickListener(this);
    }

    /**
     * 不关闭当前界面
     */
    @Override
    public void finish() {
    }

    @Override
    protected void onDestroy() {
        // Unregisters the same listener object that initDownloadListener registered, and nulls it
        // so a later call would register afresh.
        if (downloadStatusListener != null) {
            FileDownloader.unregisterDownloadStatusListener(downloadStatusListener);
            downloadStatusListener = null;
        }
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Defaults to true, so back and home are consumed; only other keys go on to the
        // superclass.
        boolean isConsume = true;

        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Double-press exit. A back press more than 2000 ms after the last toast shows the
            // toast again and restarts the window, while a press within 2000 ms sends the task
            // back and ends the process. E.g. presses at t and t+1500 ms exit, while presses at t
            // and t+2500 ms show the toast twice.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                Toast.makeText(getApplicationContext(), "再按一次退出农联", Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                moveTaskToBack(false);
                System.exit(0);
            }
        } else if (keyCode == KeyEvent.KEYCODE_HOME) {
            //消费掉此Home事件,不进入下一个链条

        } else {
            isConsume = super.onKeyDown(keyCode, event);
        }

        return isConsume;
    }

}
