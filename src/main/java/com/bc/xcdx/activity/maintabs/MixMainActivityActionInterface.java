/*
 * Declares the calls MixMainActivity makes to its controller: lifecycle hooks, back-press exit,
 * the fragment list for a type, and the app update download.
 */
package com.bc.xcdx.activity.maintabs;

import android.content.Intent;
import android.support.v4.app.Fragment;

import java.util.ArrayList;

/**
 * 主框架 活动接口
 */
public interface MixMainActivityActionInterface {

    void onCreate(Intent intent);

    void onDestroy();

    void onResume();

    boolean doubleClickToExit();

    ArrayList<Fragment> initialFragments(int type);

    void updateApp(String url, String name);

}
