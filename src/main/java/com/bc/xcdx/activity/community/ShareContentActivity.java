/*
 * Lets a logged-in member repost an article, whose mode, id, title and picture come from the
 * intent, with an optional comment. The picture and title are shown as a preview, and the top
 * bar's right-hand text acts as the send button. Sending reads the comment, hides the keyboard and
 * calls check(). check() re-reads the member and posts through ContentController.addContent with
 * content type 2 and the article's fields. Success shows a message and closes the screen after 300
 * ms, and a missing member opens login without sending.
 */
package com.bc.xcdx.activity.community;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bc.xcdx.BaseActivity;
import com.bc.xcdx.R;
import com.bc.xcdx.activity.login.LoginActivity;
import com.bc.xcdx.model.Member;
import com.bc.xcdx.request.RequestResultListener;
import com.bc.xcdx.request.content.ContentController;
import com.bc.xcdx.utils.BCL;
import com.bc.xcdx.utils.ImageLoad;
import com.bc.xcdx.utils.JsonUtil;
import com.bc.xcdx.utils.StringUtil;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 转发畅言内容页面
 */
public class ShareContentActivity extends BaseActivity {

    private LinearLayout llShow;
    private LinearLayout llShareLocation;

    private TextView tvShow;
    private TextView tvShareContent;

    private EditText etContent;

    private SimpleDraweeView sdvSharePic;

    private short articleMode;
    private int articleId;
    private String articleTitle;
    private String articlePic;

    /**
     * Captured from the edit box only when send is tapped.
     */
    private String content;

    private Member member;
    private int memberId;

    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_content);

        initIntent();

        initView();
    }

    /**
     * Without a member the login screen opens and this screen stays; check() reads the member
     * again before sending.
     */
    private void initIntent() {
        //判断是否登录
        member = getMemberObject();
        if (member == null){
            startActivity(new Intent(mContext, LoginActivity.class));
        }else {
            memberId = member.getMemberId();
        }

        if (getIntent()!=null){
            // Missing extras default to mode 0 and id -1, and the title and picture are then null.
            articleMode = getIntent().getShortExtra("articleMode", (short) 0);
            articleId = getIntent().getIntExtra("articleId", -1);
            articleTitle = getIntent().getStringExtra("articleTitle");
            articlePic = getIntent().getStringExtra("articlePic");
        }
    }

    private void initView() {
        initTopBar(getString(R.string.publish), getString(R.string.dis_send), true, false);
        // The right-hand title text serves as the send control.
        tvRight.setText(getString(R.string.dis_send));

        llShow = (LinearLayout) findViewById(R.id.llShow);
        tvShow = (TextView) findViewById(R.id.tvShow);
        llShareLocation = (LinearLayout) findViewById(R.id.llShareLocation);
        tvShareContent = (TextView) findViewById(R.id.tvShareContent);
        sdvSharePic = (SimpleDraweeView) findViewById(R.id.sdvSharePic);
        etContent = (EditText) findViewById(R.id.etContent);

        //显示转发的图片
        ImageLoad.loadURL(sdvSharePic, articlePic);
        //显示转发的标题
        tvShareContent.setText(articleTitle);

        // The activity is the click listener, and OnClick handles only tvRight.
        tvRight.setOnClickListener(this);
    }

    @Override
    public void OnClick(View v) {
        switch (v.getId()){
            //发送
            case R.id.tvRight:
                // The text may be empty; nothing here checks it before sending.
                content = StringUtil.getTextViewString(etContent);
                hideInput();
                check();
                break;
        }
    }

    /**
     * 发送转发内容
     */
    private void check(){
        // The member is read again, so a login done from the screen opened in initIntent takes
        // effect on send.
        member = getMemberObject();
        if (member == null){
            startActivity(new Intent(mContext, LoginActivity.class));
            return;
        }
        memberId = member.getMemberId();
        // 2 is passed as the content type and null for the argument after the text; the article
        // fields are forwarded unchanged.
        ContentController.getInstance().addContent(mContext, memberId, content, (short) 2, null, articleMode,
                articleId, articleTitle, articlePic, new RequestResultListener() {
                    @Override
                    public void onSuccess(String Json) {
                        dismiss();
                        BCL.e("addContent_Json===" + Json);
                        // Success is judged from the state code in the response, not from the
                        // request merely completing.
                        if (JsonUtil.parseStateCode(Json)) {
                            showSuccessWithStatus(getString(R.string.send_success));
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    finish();
                                }
                            }, 300);
                        } else {
                            showInfoWithStatus(JsonUtil.ShowMessage(Json));
                        }
                    }

                    @Override
                    public void onFailed() {

                    }
                });
    }
}
