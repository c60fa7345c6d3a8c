/*
 * Shows the first-launch intro pages built from a fixed set of texts, and moves to the main screen
 * when the start button is tapped. Leaving also closes the splash and ad screens that are still on
 * the stack. Members who have an academy open the main screen in academy mode.
 */
package com.bc.xcdx.activity.guide;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.bc.xcdx.BaseActivity;
import com.bc.xcdx.R;
import com.bc.xcdx.SplashActivity;
import com.bc.xcdx.activity.AdvActivity;
import com.bc.xcdx.activity.maintabs.MixMainActivity;
import com.bc.xcdx.adapter.MyViewPagerAdapter;
import com.bc.xcdx.base.BaseApplication;
import com.bc.xcdx.model.Member;
import com.bc.xcdx.utils.ActivityStack;

import java.util.ArrayList;

/**
 * 首次启动的引导页：几页介绍，点击"立即体验"进入主页（与启动页进入主页相同）
 */
public class GuideActivity extends BaseActivity {
	/**
	 * Each string becomes one page; "\n" splits it into two centred lines.
	 */
	private String[] guideTexts = { "海量好课\n随时随地学习", "名师授课\n听课券抵扣学费", "加入学院\n和同学一起成长" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);
		setEnableGesture(false);
		// Pages are plain TextViews made in code, one per text, in array order.
		ArrayList<View> pages = new ArrayList<>();
		for (String text : guideTexts) {
			TextView page = new TextView(this);
			page.setText(text);
			page.setGravity(Gravity.CENTER);
			page.setTextSize(24);
			page.setTextColor(Color.WHITE);
			pages.add(page);
		}
		((ViewPager) findViewById(R.id.vpGuide)).setAdapter(new MyViewPagerAdapter(pages));
		findViewById(R.id.tvStart).setOnClickListener(this);
	}

	@Override
	public void OnClick(View v) {
		switch (v.getId()) {
			case R.id.tvStart:
				enterToMain();
				break;
		}
	}

	/**
	 * 进入主页：有学院的会员进入学院版（startCode 1），其余进入学员版
	 */
	private void enterToMain() {
		Member member = getMemberObject();
		Intent intent = new Intent(mContext, MixMainActivity.class);
		// startCode is 1 only when a member is logged in and getIsHaveEnterprise() returns 1; a
		// guest or any other value gives 0.
		intent.putExtra("startCode", member != null && member.getIsHaveEnterprise() == 1 ? 1 : 0);
		startActivity(intent);
		// 启动页在打开引导页时没有关闭
		ActivityStack.getInstance().finishActivities(new String[] { SplashActivity.class.getName(),
				AdvActivity.class.getName() });
		BaseApplication.isRestart = true;
		finish();
	}
}
