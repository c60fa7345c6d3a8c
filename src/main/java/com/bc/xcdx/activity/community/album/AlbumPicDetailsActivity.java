/*
 * Shows a list of image paths full-screen in a pager, with a toggle to select the current image
 * and a send button. It keeps no selection of its own: count and selected state are read and
 * changed through AlbumActivity.instance, with pager positions used as indexes into that
 * activity's current folder. That activity must therefore still be alive while this screen runs.
 * Send finishes with RESULT_OK and "success" 1, which the album screen treats as a request to
 * return its selection.
 */
package com.bc.xcdx.activity.community.album;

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
import com.bc.xcdx.adapter.album.AlbumPicDetailsAdapter;

import java.util.List;

/**
 * 展示照片大图Activity
 */
public class AlbumPicDetailsActivity extends BaseActivity implements
        View.OnClickListener {
    public static final String EXTRA_PICTURES = "pictures";
    public static final String EXTRA_POSITION = "currentPosition";
    public static AlbumPicDetailsActivity instance = null;
    private ViewPager pager;
    private AlbumPicDetailsAdapter pagerAdapter;
    /**
     * Page that the toggle and the icon refer to; it is set by onPageSelected and stays 0 until a
     * page is selected.
     */
    private int currentPosition;
    private List<String> pics;
    /**
     * Starting page taken from the intent, 0 if absent.
     */
    private int position;
    private ImageView ivDelete;
    private TextView tvPicNum;
    private LinearLayout llBottom;
    private LinearLayout llSend;
    private TextView tvNum;
    private ImageView ivBack;
    private AnimationSet aHide;
    private AnimationSet aShow;
    private AnimationSet aSendHide;
    private LinearLayout llTopDelete;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        setContentView(R.layout.activity_album_details);
        initIntent();
        initView();
        initAnimation();
    }

    /**
     * Builds three 500 ms vertical slides, measured in the view's own height and kept at their end
     * state. aHide moves from one height below up to the resting place, aShow from one height
     * above down to it, and aSendHide from one height below to two heights below.
     */
    private void initAnimation() {
        aHide = new AnimationSet(true);
        TranslateAnimation translate = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1,
                Animation.RELATIVE_TO_SELF, 0);
        aHide.addAnimation(translate);
        aHide.setFillAfter(true);
        aHide.setDuration(500);

        aShow = new AnimationSet(true);
        TranslateAnimation translate2 = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, -1,
                Animation.RELATIVE_TO_SELF, 0);
        aShow.addAnimation(translate2);
        aShow.setFillAfter(true);
        aShow.setDuration(500);

        aSendHide = new AnimationSet(true);
        TranslateAnimation translate3 = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1,
                Animation.RELATIVE_TO_SELF, 2);
        aSendHide.addAnimation(translate3);
        aSendHide.setFillAfter(true);
        aSendHide.setDuration(500);
    }

    private void initIntent() {
        if (null != getIntent()) {
            // The "pictures" extra must be present, since initView reads pics.size() without a
            // null check.
            pics = (List<String>) getIntent()
                    .getSerializableExtra(EXTRA_PICTURES);
            position = getIntent().getIntExtra(EXTRA_POSITION, 0);
        }
    }

    private void initView() {
        ivDelete = (ImageView) findViewById(R.id.ivDelete);
        tvPicNum = (TextView) findViewById(R.id.tvPicNum);
        tvNum = (TextView) findViewById(R.id.tvNum);
        llBottom = (LinearLayout) findViewById(R.id.llBottom);
        llSend = (LinearLayout) findViewById(R.id.llSend);
        llSend.setOnClickListener(this);
        ivBack = (ImageView) findViewById(R.id.ivBack);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        pager = (ViewPager) findViewById(R.id.pager);
        llTopDelete = (LinearLayout) findViewById(R.id.llTopDelete);
        llTopDelete.setVisibility(View.VISIBLE);

        pagerAdapter = new AlbumPicDetailsAdapter(getSupportFragmentManager());
        pagerAdapter.addAll(pics);
        pager.setAdapter(pagerAdapter);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
                // The label is 1-based: page 0 of 5 shows "1/5".
                tvPicNum.setText(position + 1 + "/" + pics.size());
                changeNum();
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the photo at this index in AlbumActivity's current folder, which lines
                // up because pics was built from that folder in the same order; changeNum then
                // redraws the badge and the icon.
                AlbumActivity.instance.changeSelected(currentPosition);
                changeNum();
            }
        });
        pager.setCurrentItem(position);
        // Page 0 is already current, so it does not fire onPageSelected and is filled here.
        if (position == 0) {
            tvPicNum.setText(position + 1 + "/" + pics.size());
            changeNum();
        }
    }

    /**
     * The badge shows the combined count from AlbumActivity, including the caller's earlier picks,
     * and is hidden at 0; the icon shows whether the photo at currentPosition is selected.
     */
    private void changeNum() {
        if(AlbumActivity.instance.getSelectedNum() > 0) {
            tvNum.setText("" + AlbumActivity.instance.getSelectedNum());
            tvNum.setVisibility(View.VISIBLE);
        }else {
            tvNum.setVisibility(View.GONE);
        }
        if(AlbumActivity.instance.isContains(currentPosition)) {
            ivDelete.setImageResource(R.drawable.icon_selected);
        } else {
            ivDelete.setImageResource(R.drawable.icon_unselected);
        }
    }

    /**
     * Toggles the top bar and the bottom bar together. Each view is first shifted up by its own
     * height, then animated, and then its visibility is flipped. The bottom bar uses aSendHide
     * when it hides and aHide when it shows.
     */
    public void show() {
        if(llTopDelete.getVisibility() == View.VISIBLE) {
            llTopDelete.offsetTopAndBottom(-llTopDelete.getHeight());
            llTopDelete.startAnimation(aHide);
            llTopDelete.setVisibility(View.GONE);
        } else {
            llTopDelete.offsetTopAndBottom(-llTopDelete.getHeight());
            llTopDelete.startAnimation(aShow);
            llTopDelete.setVisibility(View.VISIBLE);
        }

        if(llBottom.getVisibility() == View.VISIBLE) {
            llBottom.offsetTopAndBottom(-llBottom.getHeight());
            llBottom.startAnimation(aSendHide);
            llBottom.setVisibility(View.GONE);
        } else {
            llBottom.offsetTopAndBottom(-llBottom.getHeight());
            llBottom.startAnimation(aHide);
            llBottom.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void OnClick(View v) {
        switch (v.getId()) {
            case R.id.llSend:
                // Checks the combined count, so the caller's earlier picks allow sending even when
                // nothing was picked in the album; AlbumActivity checks its own picks again before
                // returning.
                if(AlbumActivity.instance.getSelectedNum() == 0) {
                    showInfoWithStatus("请选择一张图片");
                    return;
                }
                Intent i = new Intent();
                // AlbumActivity's handler for request 1024 returns the selection only when this
                // value is above 0.
                i.putExtra("success", 1);
                setResult(RESULT_OK, i);
                finish();
                break;
        }
    }
}
