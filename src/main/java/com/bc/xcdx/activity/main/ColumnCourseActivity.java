/*
 * Hosts a two-pane column browser. It reads a title and an optional "CheckEntId" from the
 * launching intent, shows the title, and adds a ColumnLeftFragment to the left container with that
 * id as its argument. The left fragment fills the right container itself. This activity only
 * handles the back button and the search bar, which opens the course search screen for the same
 * id.
 */
package com.bc.xcdx.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bc.xcdx.BaseActivity;
import com.bc.xcdx.R;
import com.bc.xcdx.activity.course.CourseSearchActivity;
import com.bc.xcdx.utils.BCL;

public class ColumnCourseActivity extends BaseActivity{
    private FrameLayout flChoiceRightType;
    private LinearLayout llChoiceLeftType;
    private RelativeLayout rlSearch; //搜索
    private ImageView ivBack;//返回
    private TextView tvTitle;
    private FragmentManager manager;
    private FragmentTransaction transaction;
    private String title = "";
    /**
     * Points at the live screen from onCreate until its own onDestroy.
     */
    public static ColumnCourseActivity instance = null;
    /**
     * Stays -1 when the caller sends no "CheckEntId" extra.
     */
    private Integer checkEntId=-1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_column_course);
        manager = getSupportFragmentManager();
        instance = this;
        initIntent();
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the reference only if it still points here, so a newer instance created before
        // this one is destroyed keeps its entry.
        if (instance == this) {
            instance = null;
        }
    }

    private void initIntent(){
        if(getIntent()!=null){
            // Expects the launching intent to carry extras, since the result of getExtras() is
            // used directly.
            title = getIntent().getExtras().getString("title");
            checkEntId = getIntent().getIntExtra("CheckEntId",-1);
        }
    }
    /**
     * initView
     */
    private void initView(){
    	flChoiceRightType = (FrameLayout) findViewById(R.id.flChoiceRightType);	//fragment
    	llChoiceLeftType = (LinearLayout) findViewById(R.id.llChoiceLeftType);	//fragment
        rlSearch = (RelativeLayout) findViewById(R.id.rlSearch);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        ivBack = (ImageView) findViewById(R.id.ivBack);
        ivBack.setOnClickListener(this);
        rlSearch.setOnClickListener(this);
        tvTitle.setText(title);
    }
	/**
	 * 初始化数据
	 */
	private void initData() {
		transaction = manager.beginTransaction();
		ColumnLeftFragment leftFragment = new ColumnLeftFragment();
		Bundle mBundle = new Bundle();
		mBundle.putInt("CheckEntId", checkEntId);
		leftFragment.setArguments(mBundle);
		// Only the left fragment is added here; flChoiceRightType stays empty until the left
		// fragment replaces content into it.
		transaction.add(R.id.llChoiceLeftType, leftFragment, "left");
		transaction.commit();
	}

    @Override
    public void OnClick(View v) {
		BCL.znaLog("ColumnCourseActivity"+checkEntId);
        switch (v.getId()){
            case R.id.ivBack:
                finish();
                break;
            case R.id.rlSearch:
                Intent intent = new Intent(ColumnCourseActivity.this, CourseSearchActivity.class);
				// These extras match the ones ColumnCourseListActivity sends, so the search screen
				// is set up the same way from either page.
				intent.putExtra("platformType", "enterprise");
				intent.putExtra("showBy", "ColumnCourseListActivity");
				intent.putExtra("CheckEntId", checkEntId);
				startActivity(intent);
                break;

            default:
                break;
        }
    }
}
