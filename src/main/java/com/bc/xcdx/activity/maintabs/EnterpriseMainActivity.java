/*
 * Runs the main screen: three fragments in a ViewPager under a bottom bar of three tabs, where tab
 * clicks and page swipes both end in changeTabState so the icons and labels match the visible
 * page. On creation it also asks the FIR update service for the latest release and compares its
 * short version with the installed version name. If they differ, a popup offers the update;
 * accepting downloads the APK into BaseApplication.SD_SAVEDIR and opens the system installer, but
 * only if the file's package name and signatures match this app. Pressing back twice within two
 * seconds ends the whole process.
 */
package com.bc.xcdx.activity.maintabs;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bc.xcdx.BaseActivity;
import com.bc.xcdx.R;
import com.bc.xcdx.adapter.CommonViewPagerAdapter;
import com.bc.xcdx.base.BaseApplication;
import com.bc.xcdx.model.FirUpdate;
import com.bc.xcdx.request.OKHttpRequest;
import com.bc.xcdx.request.RequestResultListener;
import com.bc.xcdx.utils.ActivityStack;
import com.bc.xcdx.utils.BCL;
import com.bc.xcdx.utils.PackageUtil;
import com.bc.xcdx.widget.popupWindow.CustomPopUpWindow;
import com.google.gson.Gson;

import im.fir.sdk.FIR;
import im.fir.sdk.VersionCheckCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * @Description:主页
 */
@Deprecated
public class EnterpriseMainActivity extends BaseActivity {


    /**
     * Pages are added in a fixed order (EnterpriseHomeFragment 0, HomeFragment 1, MeFragment 2),
     * and the indexes in OnClick and changeTabState depend on that order.
     */
    private ViewPager vPager;
    private ImageView ivTab1, ivTab2, ivTab3;
    private LinearLayout llTab1, llTab2, llTab3;
    private TextView tvTab1, tvTab2, tvTab3;
    private ArrayList<Fragment> fragmentList;
    /**
     * Static handle set in onCreate so other screens can reach this activity. It is cleared in
     * onDestroy when it still points to this activity.
     */
    public static EnterpriseMainActivity instance = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enterprise_main);
        instance = this;
        initView();

        initViewPager();

        setEnableGesture(false);

        // Registering here lets ActivityStack.finishActivities() in onKeyDown close this screen
        // together with the others it tracks.
        ActivityStack.getInstance().addActivity(this);
        initFir("YOUR_FIR_API_TOKEN");
    }


    /**
     * 检测自动更新
     */
    private void initFir(String firToken) {
        FIR.checkForUpdateInFIR(firToken, new VersionCheckCallback() {
            @Override
            public void onSuccess(String versionJson) {
                try {
                    // Any exception from parsing or from the comparison below lands in the empty
                    // catch, so a bad reply shows no prompt.
                    FirUpdate firUpdate = new Gson().fromJson(versionJson, FirUpdate.class);
                    String version = firUpdate.getVersionShort(); // 版本名称
                    String current = PackageUtil.getVersionName(EnterpriseMainActivity.this.mContext); // 当前app版本
                    // This tests equality, not order, so any different version name gives the
                    // prompt: installed "1.2" against remote "1.3" or "1.1" both show it.
                    if (!current.equals(version))
                        showUpdate(firUpdate.getInstallUrl(), firUpdate.getName() + firUpdate.getVersion());
                } catch (Exception e) {

                }
            }

            @Override
            public void onFail(Exception e) {
                BCL.e("check fir.im fail! \n" + e.getMessage());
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
     * 显示更新弹出窗口
     *
     * @param url  下载的地址
     * @param name 下载文字
     */
    private void showUpdate(final String url, final String name) {
        CustomPopUpWindow customPopUpWindow = new CustomPopUpWindow(mContext, "已有新的版本发布，是否更新？", new CustomPopUpWindow.ClickResultListener() {
            @Override
            public void ClickResult(boolean tag) {
                // The listener gets true when the user accepts; false does nothing, and the check
                // runs again on the next onCreate.
                if (tag) updateAPK(url, name);
            }
        });
        // Anchored to the title view inherited from BaseActivity, with no gravity and zero
        // offsets.
        customPopUpWindow.showAtLocation(tvTitle, Gravity.NO_GRAVITY, 0, 0);
    }

    /**
     * 更新
     *
     * @param url  下载的地址
     * @param name 下载文字
     */
    private void updateAPK(final String url, final String name) {
        // getName() keeps only the last path segment, so a name such as "a/b" gives "b.apk" and
        // the file stays directly inside SD_SAVEDIR.
        final String apkName = new File(name + ".apk").getName();
        OKHttpRequest.downloadFile(url, BaseApplication.SD_SAVEDIR, apkName, new RequestResultListener() {
            @Override
            public void onSuccess(String Json) {
                BCL.e(Json);
                // Rebuilds the same path the download used (save directory + "/" + file name) so
                // the check and the installer read the downloaded file.
                String fileNames = "/" + apkName;
                String appPath = BaseApplication.SD_SAVEDIR + fileNames;
                // On a failed check the installer is never opened and nothing is shown.
                if (!isSignedAsThisApp(appPath)) {
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.fromFile(new File(appPath)), "application/vnd.android.package-archive");
                startActivity(intent);
            }

            @Override
            public void onFailed() {

            }
        });
    }

    /**
     * Returns true only when the archive can be parsed, has signatures, declares this app's
     * package name, and its signature array equals the installed package's array element by
     * element in the same order. An unreadable file, a different package or a missing installed
     * package all give false.
     */
    private boolean isSignedAsThisApp(String apkPath) {
        PackageManager pm = getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || !getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            return installed.signatures != null && Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private void initViewPager() {
        vPager = (ViewPager) findViewById(R.id.vPager);


        fragmentList = new ArrayList<Fragment>();
        Fragment enterpriseHomeFragment = new EnterpriseHomeFragment();
        Fragment homeFragment = new HomeFragment();
        Fragment meFragment = new MeFragment();

        fragmentList.add(enterpriseHomeFragment);
        fragmentList.add(homeFragment);
        fragmentList.add(meFragment);

        vPager.setAdapter(new CommonViewPagerAdapter(getSupportFragmentManager(), fragmentList));
        vPager.setCurrentItem(0);
        // Keeps the bottom tabs in step when the user swipes instead of tapping.
        vPager.setOnPageChangeListener(new MyOnPageChangeListener());
    }


    /**
     * Uses the animated page change; onPageSelected then updates the tab icons when the page
     * actually changes.
     */
    public void setCurrentFragment(int position) {
        vPager.setCurrentItem(position);
    }

    @Override
    public void OnClick(View v) {
        switch (v.getId()) {
            case R.id.llTab1:
                // Jumps without animation, and sets the tab state directly as well, so the bar is
                // right even when the page was already selected and onPageSelected does not fire.
                vPager.setCurrentItem(0, false);
                changeTabState(0);
                break;
            case R.id.llTab2:
                vPager.setCurrentItem(1, false);
                changeTabState(1);
                break;
            case R.id.llTab3:
                vPager.setCurrentItem(2, false);
                changeTabState(2);
                break;

            default:
                break;
        }
    }

    /**
     * 改变底部选项卡图标状态
     *
     * @param position
     */
    private void changeTabState(int position) {
        // Each case colours the chosen tab orange (#f55728) and the other two grey (#9c9c9c); any
        // other position leaves the bar unchanged.
        switch (position) {
            case 0:
                ivTab1.setImageResource(R.drawable.tab_home_orange);
                ivTab2.setImageResource(R.drawable.tab_lingdaozhe);
                ivTab3.setImageResource(R.drawable.tab_me_grey);
                tvTab1.setTextColor(Color.parseColor("#f55728"));
                tvTab2.setTextColor(Color.parseColor("#9c9c9c"));
                tvTab3.setTextColor(Color.parseColor("#9c9c9c"));
                break;
            case 1:
                ivTab1.setImageResource(R.drawable.tab_home_grey);
                ivTab2.setImageResource(R.drawable.tab_lingdaozhe_pre);
                ivTab3.setImageResource(R.drawable.tab_me_grey);
                tvTab1.setTextColor(Color.parseColor("#9c9c9c"));
                tvTab2.setTextColor(Color.parseColor("#f55728"));
                tvTab3.setTextColor(Color.parseColor("#9c9c9c"));
                break;
            case 2:
                ivTab1.setImageResource(R.drawable.tab_home_grey);
                ivTab2.setImageResource(R.drawable.tab_lingdaozhe);
                ivTab3.setImageResource(R.drawable.tab_me_orange);
                tvTab1.setTextColor(Color.parseColor("#9c9c9c"));
                tvTab2.setTextColor(Color.parseColor("#9c9c9c"));
                tvTab3.setTextColor(Color.parseColor("#f55728"));
                break;
            default:
                break;
        }
    }

    private void initView() {
        llTab3 = (LinearLayout) findViewById(R.id.llTab3);
        llTab2 = (LinearLayout) findViewById(R.id.llTab2);
        llTab1 = (LinearLayout) findViewById(R.id.llTab1);
        tvTab3 = (TextView) findViewById(R.id.tvTab3);
        tvTab2 = (TextView) findViewById(R.id.tvTab2);
        tvTab1 = (TextView) findViewById(R.id.tvTab1);
        ivTab3 = (ImageView) findViewById(R.id.ivTab3);
        ivTab2 = (ImageView) findViewById(R.id.ivTab2);
        ivTab1 = (ImageView) findViewById(R.id.ivTab1);

        llTab1.setOnClickListener(this);
        llTab2.setOnClickListener(this);
        llTab3.setOnClickListener(this);
    }

    /**
     * viewpager滑动改变监听器
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int i, float v, int i2) {

        }

        @Override
        public void onPageSelected(int position) {
            // Selects the page that is already current, without animation, before updating the tab
            // state.
            vPager.setCurrentItem(position, false);
            changeTabState(position);
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BCL.e("destroy");
        // The comparison stops a newer instance, set before this one is destroyed, from being
        // cleared.
        if (instance == this) {
            instance = null;
        }


    }

    /**
     * Time in milliseconds of the back press that last showed the toast; starting at 0 means the
     * first press always shows it.
     */
    private long exitTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Example: a press at 10000 ms shows the toast and stores 10000; a press at 11500 ms
            // (gap 1500, not over 2000) exits, while one at 12500 ms (gap 2500) shows the toast
            // again and stores 12500.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                Toast.makeText(getApplicationContext(), "再按一次退出农联", Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                // Moves the task back, clears the restart flag, finishes every tracked activity,
                // then ends the process.
                moveTaskToBack(false);
                BaseApplication.isRestart = false;
                ActivityStack.getInstance().finishActivities();
                System.exit(0);
            }
            result = true;
        } else if (keyCode == KeyEvent.KEYCODE_HOME) {
            // The Home key is reported as handled without doing anything.
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }
}
