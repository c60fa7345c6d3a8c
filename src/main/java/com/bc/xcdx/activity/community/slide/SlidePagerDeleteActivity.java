/*
 * Shows a list of picture paths in a swipeable pager with an "n/total" counter, and lets the user
 * delete the picture on screen. onCreate reads the list and start index from the intent, then
 * initView builds the adapter and counter, so the list must be read before initView runs. A delete
 * first tells the publish screen, through its static instance, to drop the same index. It then
 * removes the picture here, relaunches this screen with the shorter list and the same index, and
 * finishes itself. The static instance field points at the newest viewer.
 */
package com.bc.xcdx.activity.community.slide;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bc.xcdx.BaseActivity;
import com.bc.xcdx.R;
import com.bc.xcdx.activity.community.PublishThemeActivity;
import com.bc.xcdx.adapter.SlidePagerDeleteAdapter;

import java.io.Serializable;
import java.util.List;

public class SlidePagerDeleteActivity extends BaseActivity{

	public static final String EXTRA_PICTURES = "pictures";
	/**
	 * Set in onCreate and cleared in onDestroy if it still refers to this viewer.
	 */
	public static SlidePagerDeleteActivity instance = null;
	private LinearLayout llTopDelete;
	private ImageView ivDelete;
	private TextView tvPicNum;
	private ImageView ivBack;
	private ViewPager pager;
	private SlidePagerDeleteAdapter pagerDeleteAdapter;
	
	private List<String> pics;
	private int position;
	private int currentPosition;//当前显示的图片的位置

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		setContentView(R.layout.activity_slide_pager_delete);
		initIntent();
		initView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Relaunching after a delete can create the new viewer before the old one is destroyed, so
		// this check stops the old one from clearing the new one's reference.
		if (instance == this) {
			instance = null;
		}
	}

	private void initIntent() {
		if (getIntent() != null) {
			// The list is read under EXTRA_PICTURES but the index under the literal
			// "currentPosition" key, which OnClick also uses when relaunching.
			pics = (List<String>) getIntent().getSerializableExtra(EXTRA_PICTURES);
			position = getIntent().getIntExtra("currentPosition",0);
		}
	}

	private void initView() {
		llTopDelete = (LinearLayout) findViewById(R.id.llTopDelete);
		ivDelete = (ImageView) findViewById(R.id.ivDelete);
		tvPicNum = (TextView) findViewById(R.id.tvPicNum);
		ivBack = (ImageView) findViewById(R.id.ivBack);

		pager = (ViewPager) findViewById(R.id.pager);
		llTopDelete.setVisibility(View.VISIBLE);

		ivBack.setOnClickListener(this);
		ivDelete.setOnClickListener(this);

		pagerDeleteAdapter = new SlidePagerDeleteAdapter(getSupportFragmentManager());
		pagerDeleteAdapter.addAll(pics);
		pager.setAdapter(pagerDeleteAdapter);
		pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				// Keeps currentPosition in step with swipes so that a delete removes the page on
				// screen; e.g. page index 1 of 3 shows "2/3".
				currentPosition = position;
				tvPicNum.setText((position+1)+"/"+pics.size());
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
		pager.setCurrentItem(position);
		// Reads the index back from the pager, which clamps an out-of-range index to the last
		// page, and sets the counter here because the listener may not fire for a start page that
		// is already current.
		currentPosition = pager.getCurrentItem();
		tvPicNum.setText((currentPosition+1)+"/"+pics.size());
	}

	//隐藏和显示顶部的导航栏
	public void show() {
		// Toggles the bar: if visible it ends GONE, otherwise VISIBLE; both branches first shift
		// it up by its own height and start a 500 ms slide that keeps its end state.
		if (llTopDelete.getVisibility() == View.VISIBLE) {
			// 参数为true时，子动画共用AnimationSet的插值器
			AnimationSet animationSet = new AnimationSet(true);

			TranslateAnimation translateAnimation = new TranslateAnimation(
					Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF,
					0, Animation.RELATIVE_TO_SELF, 1,
					Animation.RELATIVE_TO_SELF, 0);

			animationSet.addAnimation(translateAnimation);
			animationSet.setFillAfter(true);
			animationSet.setDuration(500);

			llTopDelete.offsetTopAndBottom(-llTopDelete.getHeight());
			llTopDelete.startAnimation(animationSet);

			llTopDelete.setVisibility(View.GONE);

		} else {
			AnimationSet animationSet = new AnimationSet(true);

			TranslateAnimation translateAnimation = new TranslateAnimation(
					Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF,
					0, Animation.RELATIVE_TO_SELF, -1,
					Animation.RELATIVE_TO_SELF, 0);

			animationSet.addAnimation(translateAnimation);
			animationSet.setFillAfter(true);
			animationSet.setDuration(500);

			llTopDelete.offsetTopAndBottom(-llTopDelete.getHeight());
			llTopDelete.startAnimation(animationSet);

			llTopDelete.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void OnClick(View v) {
		switch (v.getId()) {
			case R.id.ivBack:
				finish();
				break;
			case R.id.ivDelete:
				// Captured before the list changes, so the publish screen is given the index this
				// list is about to remove.
				final int position = currentPosition;
				// The publish screen is told before the size check, so it also hears about the
				// deletion of the final picture.
				if (PublishThemeActivity.instance != null){
					PublishThemeActivity.instance.removePics(position);
				}
				// With one picture left the viewer just closes instead of relaunching with an
				// empty list.
				if(pics.size() == 1){
					finish();
					return;
				}
				pics.remove(currentPosition);
				Intent restartIntent = new Intent(mContext, SlidePagerDeleteActivity.class);
				restartIntent.putExtra(EXTRA_PICTURES, (Serializable) pics);
				// The same index now points at the next picture; if the last one was deleted, e.g.
				// index 2 in a list now of size 2, the new pager clamps it to index 1.
				restartIntent.putExtra("currentPosition", currentPosition);
				startActivity(restartIntent);
				finish();
				break;
		}
	}
}
