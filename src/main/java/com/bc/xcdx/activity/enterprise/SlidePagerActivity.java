/*
 * Pages full-screen through a list of picture URLs received as the "pictures" extra, starting at
 * "currentPosition". Each page is a SlidePageFragment supplied by SlidePagerAdapter. When there
 * are at least two pictures, a row of dots reflects the selected page. The activity publishes
 * itself in a static field so its fragments can close it.
 */
package com.bc.xcdx.activity.enterprise;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bc.xcdx.BaseActivity;
import com.bc.xcdx.R;
import com.bc.xcdx.utils.BCL;

import java.util.ArrayList;
import java.util.List;

public class SlidePagerActivity extends BaseActivity {

    public static final String EXTRA_PICTURES = "pictures";
    /**
     * Set in onCreate and cleared in onDestroy only while it still points to this activity, so an
     * older instance being destroyed cannot clear a newer one.
     */
    public static SlidePagerActivity instance = null;
    private LinearLayout llPageIndicator;
    /**
     * Dot i stands for page i. The list stays empty when there are fewer than two pictures.
     */
    private List<ImageView> imageViews = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        setContentView(R.layout.activity_slide_pager);
        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        SlidePagerAdapter pagerAdapter = new SlidePagerAdapter(getSupportFragmentManager());
        if (null != getIntent()) {
            llPageIndicator = (LinearLayout) findViewById(R.id.llPageIndicator);
            // This is an unchecked cast of the serialized list. A missing extra makes pics null,
            // and pics.size() below then throws.
            List<String> pics = (List<String>) getIntent().getSerializableExtra(EXTRA_PICTURES);
            int position = getIntent().getIntExtra("currentPosition", 0);
            // The dots are built before the pager is given its adapter and position, so the
            // starting page's dot is created already focused.
            initIndicator(pics.size(), position);
            pagerAdapter.addAll(pics);
            pager.setAdapter(pagerAdapter);
            pager.setCurrentItem(position);
            pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    try {
                        // With zero or one picture there are no dots, so nothing is updated.
                        if (imageViews != null && imageViews.size() > 1) {
                            // Only the selected dot and its direct neighbours are updated. For
                            // example, selecting page 2 of 5 focuses dot 2 and resets dots 1 and
                            // 3.
                            imageViews.get(position).setImageResource(R.drawable.ic_page_indicator_focused);
                            // The first and last pages have only one neighbour to reset.
                            if (position == 0) {
                                imageViews.get(position + 1).setImageResource(R.drawable.ic_page_indicator);
                            } else if (position == imageViews.size() - 1) {
                                imageViews.get(position - 1).setImageResource(R.drawable.ic_page_indicator);
                            } else {
                                try {
                                    imageViews.get(position - 1).setImageResource(R.drawable.ic_page_indicator);
                                    imageViews.get(position + 1).setImageResource(R.drawable.ic_page_indicator);
                                } catch (Exception e) {
                                    BCL.e(e);
                                }
                            }
                        }
                    } catch (Exception e) {
                        BCL.e(e);
                    }

                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }
    }

    @Override
    public void OnClick(View v) {

    }

    @Override
    protected void onDestroy() {
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }


    private void initIndicator(int size, int position) {
        // Nothing is built for a single picture, so no indicator appears.
        if (size > 1) {
            try {
                for (int i = 0; i < size; i++) {
                    ImageView ivIndicator = new ImageView(mContext);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    // The 10 px right margin spaces the dots; LayoutParams margins are in pixels.
                    params.setMargins(0, 0, 10, 0);
                    ivIndicator.setLayoutParams(params);
                    ivIndicator.setImageResource(i ==position ? R.drawable.ic_page_indicator_focused : R.drawable.ic_page_indicator);
                    llPageIndicator.addView(ivIndicator);
                    imageViews.add(ivIndicator);
                }
            } catch (Exception e) {
                BCL.e(e);
            }
        }
    }
}
