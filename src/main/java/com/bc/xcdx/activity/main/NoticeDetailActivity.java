/*
 * Displays one notice. onCreate reads the notice id from the intent and binds the title bar and
 * three text views. Every onResume requests that notice for the current member, then fills in the
 * title, time and body from the reply or shows the server's error message.
 */
package com.bc.xcdx.activity.main;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bc.xcdx.BaseActivity;
import com.bc.xcdx.R;
import com.bc.xcdx.model.Member;
import com.bc.xcdx.model.Notice;
import com.bc.xcdx.request.RequestResultListener;
import com.bc.xcdx.request.main.MainController;
import com.bc.xcdx.utils.BCL;
import com.bc.xcdx.utils.JsonUtil;
import com.bc.xcdx.utils.TimeUtil;

/**
 * 公告详情界面
 */
public class NoticeDetailActivity extends BaseActivity{
	private TextView tvNoticeTitle,tvNoticeDate,tvNoticeContent;
	
	private Member member;
	private int noticeId;//公告id
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notice_detail);
		member = getMemberObject();
		// Becomes -1 when NoticeId is missing; the id is sent to the server unchanged.
		noticeId = getIntent().getIntExtra("NoticeId", -1);
		initView();
	}
	
	private void initView(){
		initTopBar(getString(R.string.notice_detail_title_1),null, true, false);
		tvNoticeTitle = (TextView) findViewById(R.id.tvNoticeTitle);
		tvNoticeDate = (TextView) findViewById(R.id.tvNoticeDate);
		tvNoticeContent = (TextView) findViewById(R.id.tvNoticeContent);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Requesting here rather than in onCreate reloads the notice each time the screen comes
		// back to the foreground.
		viewNotice();
	}
	
	@Override
	public void OnClick(View v) {
	}
	
	private void viewNotice(){
		MainController.getInstance().viewNotice(this, noticeId, member.getMemberId(), new RequestResultListener() {
			
			@Override
			public void onSuccess(String Json) {
				BCL.e("viewNotice onSuccess json==="+Json);
				if (JsonUtil.parseStateCode(Json)){
					Notice notice = JsonUtil.parseDataObject(Json, Notice.class);
					tvNoticeTitle.setText(notice.getArticleTitle().trim());
					// Multiplying by 1000L makes the product a long: a timestamp of 1,000,000
					// becomes 1,000,000,000, shown as year-month-day hour:minute.
					tvNoticeDate.setText(TimeUtil.getFormatedDateTime("yyyy-MM-dd HH:mm", (notice.getCreatedTimestamp() * 1000L)));
					tvNoticeContent.setText(notice.getArticleContentSimple().trim());
				}else{
					// A non-success state code shows the message parsed from the same JSON, while
					// a request failure shows nothing.
					showErrorWithStatus(JsonUtil.ShowMessage(Json));
				}
			}
			
			@Override
			public void onFailed() {
				
			}
		});
	}

}
