/*
 * Lets the user pick a course category and hands the choice back to the caller as an activity
 * result. onCreate reads the earlier left and right selection positions from the launching intent
 * and sets up the top bar and views. It then adds CourseClassifyLeftFragment to the left
 * container, passing those positions as arguments. That fragment fills the right container, and a
 * click on a right-hand row sets the result and finishes this activity. The "unlimited" text view
 * skips both lists and returns a sentinel selection directly.
 */
package com.bc.xcdx.activity.course.category;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bc.xcdx.BaseActivity;
import com.bc.xcdx.R;
import com.bc.xcdx.activity.course.CourseListActivity;
import com.bc.xcdx.utils.BCL;

public class ChoiceCourseTypeActivity extends BaseActivity {

	private LinearLayout llChoiceLeftType;
	private FrameLayout flChoiceRightType;
	private TextView tvUnLimited;

	private FragmentManager manager;
	private FragmentTransaction transaction;
	/**
	 * -1 means there is no earlier selection.
	 */
	private int leftSelectPosition = -1;
	private int rightSelectPosition = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choice_course_type);
		manager = getSupportFragmentManager();
		
		Intent intent = getIntent();
		// The keys read here start with a capital letter, while the result intents use lowercase
		// keys. -1 is used when an extra is absent.
		leftSelectPosition = intent.getIntExtra("LeftSelectPosition", -1);
		rightSelectPosition = intent.getIntExtra("RightSelectPosition", -1);

		BCL.e("ChoiceCourseTypeActivity" + " leftSelectPosition===" + leftSelectPosition + "   rightSelectPosition===" + rightSelectPosition);
		initView();
		initData();

	}

	private void initView() {
		initTopBar(getString(R.string.choice_course_type), null, true, false);
		flChoiceRightType = (FrameLayout) findViewById(R.id.flChoiceRightType);
		llChoiceLeftType = (LinearLayout) findViewById(R.id.llChoiceLeftType);
		tvUnLimited = (TextView) findViewById(R.id.tvUnLimited);

		tvUnLimited.setOnClickListener(this);
	}

	private void initData() {
		// The positions travel as fragment arguments, so the left fragment can highlight the
		// earlier row and pass the right position on.
		transaction = manager.beginTransaction();
		CourseClassifyLeftFragment fragment = new CourseClassifyLeftFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("leftSelectPosition", leftSelectPosition);
		bundle.putInt("rightSelectPosition", rightSelectPosition);
		fragment.setArguments(bundle);
		transaction.add(R.id.llChoiceLeftType, fragment, "left");
		transaction.commit();

	}

	@Override
	public void OnClick(View v) {
		switch (v.getId()) {
		// Choosing "unlimited" returns category id -99 and both positions as -1. A later launch
		// that passes these values back starts with no selection, and the left fragment then falls
		// back to row 0.
		case R.id.tvUnLimited:
			Intent intent = new Intent(mContext, CourseListActivity.class);
			intent.putExtra("LeftClassifyName", "不限");
			intent.putExtra("courseCategoryId", -99);
			intent.putExtra("leftSelectPosition", -1);
			intent.putExtra("rightSelectPosition", -1);
			setResult(Activity.RESULT_OK, intent);
			finish();
			break;
		default:
			break;
		}
	}

}
