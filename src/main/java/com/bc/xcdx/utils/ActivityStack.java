/*
 * Keeps a stack of open activities that screens push themselves onto. popActivity finishes and
 * removes one activity; finishActivities with names finishes those whose class names match;
 * finishActivities with no arguments finishes every activity, the one opened last first.
 */
package com.bc.xcdx.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Stack;

/**
 * 打开中的界面栈，用于一次关闭多个界面或退出应用
 */
public class ActivityStack {
	private static ActivityStack instance;
	private Stack<Activity> activities = new Stack<Activity>();

	public static ActivityStack getInstance() {
		if (instance == null) {
			instance = new ActivityStack();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		activities.push(activity);
	}

	/**
	 * 关闭并移出栈
	 */
	public void popActivity(Activity activity) {
		if (activity != null) {
			activity.finish();
			activities.remove(activity);
		}
	}

	/**
	 * 关闭类名在列表中的界面（类名可写作 getName() 或 getClass().toString()）
	 */
	public void finishActivities(String[] classNames) {
		// Iterates over a copy because popActivity removes from the live stack, which would
		// otherwise break the loop.
		for (Activity activity : new ArrayList<Activity>(activities)) {
			for (String name : classNames) {
				// endsWith accepts both name forms: for a class a.b.Main, getName gives "a.b.Main"
				// and toString gives "class a.b.Main", and both end with it.
				if (name.endsWith(activity.getClass().getName())) {
					popActivity(activity);
					break;
				}
			}
		}
	}

	/**
	 * 关闭全部界面
	 */
	public void finishActivities() {
		while (!activities.isEmpty()) {
			// pop removes the activity before finishing it, so each one is finished once and the
			// stack ends empty.
			activities.pop().finish();
		}
	}
}
