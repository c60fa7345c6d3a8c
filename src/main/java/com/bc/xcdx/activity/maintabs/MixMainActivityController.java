/*
 * Carries the non-view work of the main screen for MixMainActivity, which calls it from its own
 * lifecycle. onCreate reads startCode and currentPage from the intent, adds the activity to the
 * activity stack, registers a file-download status listener and starts a FIR version check that
 * can call back into activity.showUpdate. onResume reloads the saved member from shared storage
 * and sends push registration data. The member field it sets is also read when a download
 * completes, to update that member's database records. onDestroy unregisters the listener and
 * drops the activity and member references.
 */
package com.bc.xcdx.activity.maintabs;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.bc.xcdx.base.BaseApplication;
import com.bc.xcdx.base.Constant;
import com.bc.xcdx.db.CourseSql;
import com.bc.xcdx.db.LessonDBModel;
import com.bc.xcdx.db.LessonSql;
import com.bc.xcdx.model.FirUpdate;
import com.bc.xcdx.model.Member;
import com.bc.xcdx.request.OKHttpRequest;
import com.bc.xcdx.request.RequestResultListener;
import com.bc.xcdx.request.member.MemberController;
import com.bc.xcdx.utils.ActivityStack;
import com.bc.xcdx.utils.BCL;
import com.bc.xcdx.utils.DeviceInfoUtils;
import com.bc.xcdx.utils.GsonUtil;
import com.bc.xcdx.utils.PackageUtil;
import com.bc.xcdx.utils.SharedUtil;
import com.bc.xcdx.utils.StringUtil;
import com.google.gson.Gson;
import com.xiaomi.mipush.sdk.MiPushClient;

import im.fir.sdk.FIR;
import im.fir.sdk.VersionCheckCallback;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;

import org.wlf.filedownloader.DownloadFileInfo;
import org.wlf.filedownloader.FileDownloader;
import org.wlf.filedownloader.listener.OnFileDownloadStatusListener;

/**
 * 主框架控制器
 */
public class MixMainActivityController implements MixMainActivityActionInterface {

    private MixMainActivity activity;
    /**
     * Time of the last back press that showed the exit prompt; it starts at 0, so the first press
     * always prompts.
     */
    private long exitTime = 0;
    /**
     * Reloaded on each onResume; null when nothing is saved or parsing fails.
     */
    private Member member; // 有可能为null
    private int startCode = 0;//0为学生，1为企业
    private int currentPage = 0;//当前显示的内容
    /**
     * Kept so onDestroy can unregister the same instance.
     */
    private OnFileDownloadStatusListener downloadStatusListener;

    public MixMainActivityController(MixMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCreate(Intent intent) {
        // Both default to 0 when the extra is missing: the student layout and the first page.
        startCode = intent.getIntExtra("startCode", 0);
        currentPage = intent.getIntExtra("currentPage", 0);
        // 添加该activity到stack中
        ActivityStack.getInstance().addActivity(activity);
        // Cleared here; initMember sets it back to true when no member can be loaded.
        BaseApplication.isRestart = false;
        // 禁用侧边栏手势
        activity.setEnableGesture(false);

        // 注册下载监听
        try {
            // Any exception from registering is swallowed, so screen setup continues.
            initDownloadListener();
        } catch (Exception e) {
        }
        // 检查fir更新
        initFir("YOUR_FIR_API_TOKEN");
    }

    @Override
    public void onDestroy() {
        // The null check covers a listener that was never created, and clearing the field keeps a
        // second onDestroy from unregistering again.
        if (downloadStatusListener != null) {
            FileDownloader.unregisterDownloadStatusListener(downloadStatusListener);
            downloadStatusListener = null;
        }
        activity = null;
        member = null;
        System.gc();
    }

    @Override
    public void onResume() {
        // 获取member信息
        initMember();

        initPush();

    }

    private void initPush() {
        // 启动小米推送消息
        try {
            // Runs only when a push registration id is present. The device id is used as the push
            // alias and is sent to the server together with the member id.
            if (!StringUtil.isEmpty(Constant.REGID)) {
                MiPushClient.setAlias(activity, DeviceInfoUtils.getDeviceId(activity), null);
                // Boxed so that it can stay null when no member is loaded.
                Integer memberId = null;
                if (member != null) {
                    memberId = member.getMemberId();
                }
                MemberController.getInstance().setMessageDeviceInfo(activity, memberId,
                        DeviceInfoUtils.getDeviceId(activity), new RequestResultListener() {
                            @Override
                            public void onSuccess(String Json) {
                            }

                            @Override
                            public void onFailed() {
                            }
                        });
            }
        } catch (Exception e) {
            BCL.e(e);
        }
    }

    @Override
    public boolean doubleClickToExit() {
        boolean flag = false;
        // Worked case: on the first press exitTime is 0, so the test passes and the prompt shows.
        // A second press 1500 ms later fails the test, so the task is moved back and the process
        // is ended. A press 2500 ms later only prompts again.
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            //System.currentTimeMillis()无论何时调用，肯定大于2000
            Toast.makeText(activity, "再按一次退出农联", Toast.LENGTH_SHORT).show();
            exitTime = System.currentTimeMillis();
        } else {
            activity.moveTaskToBack(false);
            // 杀死进程
            System.exit(0);
            flag = true;
        }
        return flag;
    }

    @Override
    public ArrayList<Fragment> initialFragments(int type) {
        ArrayList<Fragment> fragmentList = new ArrayList<>();
        // Type 1 gives EnterpriseHomeFragment, then HomeFragment with 1; any other value gives
        // HomeFragment with 0, then CourseClassifyFragment. Community and Me always follow, so
        // there are four pages to match the four tabs.
        switch (type) {
            case 1:
                // 领导者页面：公开课+企业主页
                fragmentList.add(new EnterpriseHomeFragment());
                fragmentList.add(HomeFragment.getInstance(1));
                break;
            default:
                // 学生页面：课程+学区
                fragmentList.add(HomeFragment.getInstance(0));
                fragmentList.add(new CourseClassifyFragment());
                break;
        }
        fragmentList.add(new CommunityFragment());
        fragmentList.add(new MeFragment());
        return fragmentList;
    }

    @Override
    public void updateApp(String url, final String name) {
        // Saves the file in SD_SAVEDIR as name plus ".apk". On success, the same path is passed to
        // an ACTION_VIEW intent with the APK MIME type so the system can open it; failures are
        // ignored.
        OKHttpRequest.downloadFile(url, BaseApplication.SD_SAVEDIR, name + ".apk", new RequestResultListener() {
            @Override
            public void onSuccess(String Json) {
                BCL.e(Json);
                // For name "app3" the path is SD_SAVEDIR + "/app3.apk", matching the file name
                // given to downloadFile.
                String apkName = "/" + name + ".apk";
                String apkPath = BaseApplication.SD_SAVEDIR + apkName;
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive");
                activity.startActivity(intent);
            }

            @Override
            public void onFailed() {
            }
        });
    }


    private void initMember() {
        try {
            // The member is stored as JSON under TAG_MEMBER; a null result or any exception sets
            // BaseApplication.isRestart.
            member = GsonUtil.getObject(SharedUtil.getInstance().getTagSp("TAG_MEMBER"), Member.class);
            if (member == null) {
                BaseApplication.isRestart = true;
            } else {
                // Sets up the member's own paths from the member id.
                BaseApplication.getInstance().initPersonalPath(String.valueOf(member.getMemberId()));
            }
        } catch (Exception e) {
            BaseApplication.isRestart = true;
        }
    }

    /**
     * 检查应用更新
     */
    private void initFir(String firToken) {
        // The check is asynchronous. On success the JSON is parsed into FirUpdate, and its short
        // version is compared by exact string with the installed version name; any difference,
        // newer or older, shows the prompt with the install URL and a file name of the app name
        // followed by the version.
        FIR.checkForUpdateInFIR(firToken, new VersionCheckCallback() {
            @Override
            public void onSuccess(String versionJson) {
                try {
                    FirUpdate firUpdate = new Gson().fromJson(versionJson, FirUpdate.class);
                    String version = firUpdate.getVersionShort();
                    String current = PackageUtil.getVersionName(activity.getApplicationContext());
                    if (!current.equals(version)) {
                        activity.showUpdate(firUpdate.getInstallUrl(), firUpdate.getName() + firUpdate.getVersion());
                    }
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
     * Set only in onCreate; the activity reads it each time it repaints tabs.
     */
    public int getStartCode() {
        return startCode;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    private void initDownloadListener() {
        BCL.e("MainActivity  initDownloadListener was executed!");
        // Assigning inside the call keeps the registered instance for onDestroy; most callbacks
        // below only log the status.
        FileDownloader.registerDownloadStatusListener(downloadStatusListener = new OnFileDownloadStatusListener() {
            @Override
            public void onFileDownloadStatusWaiting(DownloadFileInfo downloadFileInfo) {
                BCL.e("onFileDownloadStatusWaiting");
            }

            @Override
            public void onFileDownloadStatusPreparing(DownloadFileInfo downloadFileInfo) {
                BCL.e("onFileDownloadStatusPreparing");
            }

            @Override
            public void onFileDownloadStatusPrepared(DownloadFileInfo downloadFileInfo) {
                BCL.e("onFileDownloadStatusPrepared");
            }

            @Override
            public void onFileDownloadStatusDownloading(DownloadFileInfo downloadFileInfo, float downloadSpeed, long remainingTime) {
                BCL.e("onFileDownloadStatusDownloading");
            }

            @Override
            public void onFileDownloadStatusPaused(DownloadFileInfo downloadFileInfo) {
                BCL.e("onFileDownloadStatusPaused");
            }

            @Override
            public void onFileDownloadStatusCompleted(DownloadFileInfo downloadFileInfo) {
                BCL.e("onFileDownloadStatusCompleted");
                // Skipped when no member is loaded, because both tables are opened per member id.
                // The lesson is found by "/" plus the downloaded file name, and its course id and
                // file size go to updateCourseDownloadNum.
                if (member != null) {
                    String fileName = "/" + downloadFileInfo.getFileName();
                    LessonSql lessonSql;
                    try {
                        lessonSql = new LessonSql(activity, member.getMemberId());
                        LessonDBModel lessonDBModel = lessonSql.getLesson(fileName);
                        CourseSql courseSql = new CourseSql(activity, member.getMemberId());
                        courseSql.updateCourseDownloadNum(lessonDBModel.getCourseId(), lessonDBModel.getFileSize());
                    } catch (SQLException e) {
                        // Database errors are only logged.
                        BCL.e(e);
                    }
                }
            }

            @Override
            public void onFileDownloadStatusFailed(String s, DownloadFileInfo downloadFileInfo, OnFileDownloadStatusListener.FileDownloadStatusFailReason fileDownloadStatusFailReason) {
                BCL.e("onFileDownloadStatusFailed");
            }
        });
    }
}
