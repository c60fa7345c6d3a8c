/*
 * Asks the course details screen, through its static instance, to show a network-change dialog
 * when a connectivity broadcast reports a switch to a connected non-wifi network. A static
 * last-seen type, shared by all receiver instances, stops repeat broadcasts of the same type from
 * showing it again.
 */
package com.bc.xcdx.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.bc.xcdx.activity.course.CourseDetailsActivity;

public class MediaPlayingNetStateReceiver extends BroadcastReceiver {

    /**
     * -1 matches no network type, so the first active network always passes the check.
     */
    private static int lastType = -1;// 设置最后一次记录网络连接的类型

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager mConnManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetInfo = mConnManager.getActiveNetworkInfo();
        if (activeNetInfo != null) {//当前有网络连接
            if (mConnManager.getBackgroundDataSetting()) { //判断是否允许后台数据
                int type = activeNetInfo.getType();//获取当前连接的网络类型
                if (type == lastType) {
                    return;
                }
                if (activeNetInfo.isConnected()) {
                    if (!activeNetInfo.getTypeName().toLowerCase().trim().equals("wifi")) { //如果当前是2g/3g网络，地址不是wifi连上的
                        CourseDetailsActivity.instance.showNetChangeDialog();
                    }
                }
                // Recorded even when not connected.
                lastType = type;
            }
        }
    }
}
