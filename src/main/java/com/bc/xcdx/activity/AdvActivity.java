/*
 * Shows a splash advertisement and then leaves for the guide or the main screen. initAdv posts the
 * ad position and the stored member's enterpriseId to /ad/listAdsV2. When ads come back, it loads
 * the first ad's image and queues enterToMain on handler for 3 seconds; tapping the image cancels
 * that queue and calls enterToMain at once. Any other response or a failed request calls
 * enterToMain directly. The shared handler is emptied before each new post, on tap and in
 * onDestroy, so the queued jump cannot fire after the activity is gone.
 */
package com.bc.xcdx.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.bc.xcdx.BaseActivity;
import com.bc.xcdx.R;
import com.bc.xcdx.activity.guide.GuideActivity;
import com.bc.xcdx.activity.maintabs.MixMainActivity;
import com.bc.xcdx.base.URLConfig;
import com.bc.xcdx.model.Advertisement;
import com.bc.xcdx.model.Member;
import com.bc.xcdx.request.OKHttpRequest;
import com.bc.xcdx.request.RequestResultListener;
import com.bc.xcdx.utils.BCL;
import com.bc.xcdx.utils.CacheUtils;
import com.bc.xcdx.utils.CommonMethod;
import com.bc.xcdx.utils.GsonUtil;
import com.bc.xcdx.utils.ImageLoad;
import com.bc.xcdx.utils.JsonUtil;
import com.bc.xcdx.utils.SharedUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AdvActivity extends BaseActivity {

    private SimpleDraweeView ivAdv;

    // 是否为第一次进入
    private String firstLoginKey = "IS_FIRST_LOGIN";
    private Member member;
    private Integer enterpriseId;

    /**
     * Filled with the ads parsed from the last successful response and cleared before each refill;
     * only the entry at index 0 is displayed.
     */
    private List<Advertisement> advList = new ArrayList<Advertisement>();

    /**
     * Created with the activity on the main thread, so the delayed runnable also runs there.
     * initAdv fills this queue, and OnClick and onDestroy empty it.
     */
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_adv);

        // Read once here and reused by initAdv and enterToMain. When it is null, initAdv sends an
        // empty enterpriseId, and enterToMain falls into its catch branch.
        member = GsonUtil.getObject(SharedUtil.getInstance().getTagSp("TAG_MEMBER"), Member.class);
        initView();
    }

    private void initView() {
        ivAdv = (SimpleDraweeView) findViewById(R.id.ivAdv);
        ivAdv.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning to this screen fetches again; a pending delayed jump
        // is replaced rather than added.
        initAdv(); // 初始化广告
    }

    /**
     * 显示广告页
     */
    private void initAdv() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("adPosition", "2");
        if (member != null) {
            enterpriseId = member.getEnterpriseId();
            // String concatenation turns a null Integer into the text "null", not an empty string.
            map.put("enterpriseId", enterpriseId + "");
        } else {
            map.put("enterpriseId", "");
        }
        OKHttpRequest.RequestPost(mContext, URLConfig.BASEADDRESS + "/ad/listAdsV2", "HOME_ADV",
                map, new RequestResultListener() {

                    @Override
                    public void onSuccess(String Json) {
                        BCL.e("initAdv_Json===" + Json);
                        // A success code with ads waits 3 seconds; any other result moves on at
                        // once.
                        if (JsonUtil.parseStateCode(Json)) {
                            advList.clear();
                            advList.addAll(JsonUtil.parseDataList(Json, Advertisement.class));
                            if (advList.size() > 0) {
                                // 图片加载
                                ImageLoad.loadURL(ivAdv, advList.get(0).getAdImg());
                                // The runnable stays queued on handler until it runs or OnClick
                                // or onDestroy removes it.
                                handler.removeCallbacksAndMessages(null);
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        enterToMain();
                                    }
                                }, 3000);
                            } else {
                                // 进入主页
                                enterToMain();
                            }
                        } else {
                            enterToMain();
                        }
                    }

                    @Override
                    public void onFailed() {
                        enterToMain();
                    }
                });
    }

    /**
     * 进入主页（首次进入时进入引导页）
     */
    private void enterToMain() {
        // The flag is cleared before the guide opens, so only this one launch takes the guide
        // branch and later launches go to MixMainActivity.
        boolean isFirst = CacheUtils.getBoolean(mContext, firstLoginKey);
        if (isFirst) {
            // 标记已不是第一次进入
            CacheUtils.saveBoolean(mContext, firstLoginKey, false);
            startActivity(new Intent(mContext, GuideActivity.class));
        } else {
            try {
                // A null member throws here and lands in the catch, which opens the same main
                // screen without the startCode extra. A value of 1 adds startCode 1, and any other
                // value uses the common start path.
                if (member.getIsHaveEnterprise() == 1) {
                    // 跳转到主页
                    startActivity(new Intent(mContext, MixMainActivity.class).putExtra("startCode", 1));
                } else {
                    CommonMethod.startCommonActivity(mContext, MixMainActivity.class);
                }
            } catch (Exception e) {
                CommonMethod.startCommonActivity(mContext, MixMainActivity.class);
            } finally {
                // Runs after whichever start call this branch made, even if it threw, so the
                // splash is removed once the main screen opens.
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Dropping the queued runnable here stops enterToMain from starting an activity after this
        // one is destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void OnClick(View v) {
        switch (v.getId()) {
            case R.id.ivAdv:
                // 取消延时跳转，避免重复进入主页
                handler.removeCallbacksAndMessages(null);
                enterToMain();
                break;
        }
    }
}
