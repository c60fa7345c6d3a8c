/*
 * Message hub that shows the newest message of each group as its own row: course picks, activity
 * notices, teacher news, college news and topic messages. Each resume re-reads the member and
 * fetches the latest message per group. The reply rebuilds the rows, showing only groups present
 * in it, and marks unread ones with a tip image. checkIsShow saves a "TAG_SHOW_RED_POINT" flag,
 * "1" if any fetched message is unread and "0" otherwise. It runs after each successful fetch and
 * again on destroy. Tapping a group row opens MessageListActivity with a title and a GroupType;
 * the topic row opens the community message screen instead.
 */
package com.bc.xcdx.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bc.xcdx.BaseActivity;
import com.bc.xcdx.R;
import com.bc.xcdx.activity.community.CommunityMessageActivity;
import com.bc.xcdx.model.Member;
import com.bc.xcdx.model.Message;
import com.bc.xcdx.request.Message.MessageController;
import com.bc.xcdx.request.RequestResultListener;
import com.bc.xcdx.utils.BCL;
import com.bc.xcdx.utils.JsonUtil;
import com.bc.xcdx.utils.SharedUtil;
import com.bc.xcdx.utils.StringUtil;
import com.bc.xcdx.utils.TimeUtil;
import com.ta.utdid2.android.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 *  消息页面
 */
public class MessageActivity extends BaseActivity {
	private LinearLayout llCom, llCourse, llSchool, llNotice, llTeacher;
	private TextView tvComMsgContent, tvComTime;
	private ImageView ivCom;
	private TextView tvCourseMsgContent, tvCourseMsgDate;
	private TextView tvNoticeMsgContent, tvNoticeMsgDate;
	private TextView tvSchoolMsgContent, tvSchoolTime;
	private ImageView ivSchool;
	private TextView tvTeacherMsgContent, tvTeacherMsgDate;
	private ImageView ivCourseMsgTip, ivNoticeMsgTip, ivTeacherMsgTip;
	private List<Message> list = new ArrayList<Message>();
	private Member member;

	/**
	 * Static handle to the live screen. It is set in onCreate and cleared in onDestroy, so it is
	 * null while no instance has been created or after the last one is destroyed.
	 */
	public static MessageActivity instance = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message);
		instance = this;
		initView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		instance = null;
		// Saves the flag again from the last fetched list. After a failed or empty fetch, the list
		// is empty and "0" is written.
		checkIsShow();
	}

	private void initView() {
		initTopBar(getString(R.string.message_title), null, true, false);

		llCom = (LinearLayout) findViewById(R.id.llCom);
		tvComMsgContent = (TextView) findViewById(R.id.tvComMsgContent);
		tvComTime = (TextView) findViewById(R.id.tvComTime);
		ivCom = (ImageView) findViewById(R.id.ivCom);

		llSchool = (LinearLayout) findViewById(R.id.llSchool);
		tvSchoolMsgContent = (TextView) findViewById(R.id.tvSchoolMsgContent);
		tvSchoolTime = (TextView) findViewById(R.id.tvSchoolTime);
		ivSchool = (ImageView) findViewById(R.id.ivSchool);

		llNotice = (LinearLayout) findViewById(R.id.llNotice);
		tvNoticeMsgContent = (TextView) findViewById(R.id.tvNoticeMsgContent);
		tvNoticeMsgDate = (TextView) findViewById(R.id.tvNoticeMsgDate);
		ivNoticeMsgTip = (ImageView) findViewById(R.id.ivNoticeMsgTip);

		llTeacher = (LinearLayout) findViewById(R.id.llTeacher);
		tvTeacherMsgContent = (TextView) findViewById(R.id.tvTeacherMsgContent);
		tvTeacherMsgDate = (TextView) findViewById(R.id.tvTeacherMsgDate);
		ivTeacherMsgTip = (ImageView) findViewById(R.id.ivTeacherMsgTip);

		llCourse = (LinearLayout) findViewById(R.id.llCourse);
		tvCourseMsgContent = (TextView) findViewById(R.id.tvCourseMsgContent);
		tvCourseMsgDate = (TextView) findViewById(R.id.tvCourseMsgDate);
		ivCourseMsgTip = (ImageView) findViewById(R.id.ivCourseMsgTip);

		llCourse.setOnClickListener(this);
		llTeacher.setOnClickListener(this);
		llNotice.setOnClickListener(this);
		llSchool.setOnClickListener(this);
		llCom.setOnClickListener(this);
	}

	@Override
	public void OnClick(View v) {
		switch (v.getId()) {
			case R.id.llCourse: {
				Intent intent1 = new Intent(this, MessageListActivity.class);
				intent1.putExtra("MessageListTitle", "课程推荐");
				// The GroupType value is put as a short because MessageListActivity reads it with
				// getShortExtra. A value stored as an int would not match that type, and the
				// reader would fall back to its default of 1.
				intent1.putExtra("GroupType", (short) 1);
				startActivity(intent1);
			}
			break;
			case R.id.llTeacher: {
				Intent intent2 = new Intent(this, MessageListActivity.class);
				intent2.putExtra("MessageListTitle", "老师动态");
				intent2.putExtra("GroupType", (short) 3);
				startActivity(intent2);
			}
			break;
			case R.id.llNotice: {
				Intent intent3 = new Intent(this, MessageListActivity.class);
				intent3.putExtra("MessageListTitle", "活动通知");
				intent3.putExtra("GroupType", (short) 2);
				startActivity(intent3);
			}
			break;
			case R.id.llSchool: {
				Intent intent4 = new Intent(this, MessageListActivity.class);
				intent4.putExtra("MessageListTitle", "学院消息");
				intent4.putExtra("GroupType", (short) 4);
				startActivity(intent4);
			}
			break;
			case R.id.llCom: {
				Intent intent = new Intent(mContext, CommunityMessageActivity.class);
				startActivity(intent);
			}
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The member is re-read on every resume, before the request that depends on it is sent.
		member = getMemberObject();
		getLastGroupMessage();
	}

	private void checkIsShow() {
		boolean isShow = false;
		for (Message msg : list) {
			// A null isViewed counts as viewed. The first message with 0 sets the flag to "1" and
			// ends the loop.
			if (msg.getIsViewed() != null && msg.getIsViewed() == 0) {
				SharedUtil.getInstance().saveJsonByTag("TAG_SHOW_RED_POINT", "1");
				isShow = true;
				break;
			}
		}
		if (!isShow) {
			SharedUtil.getInstance().saveJsonByTag("TAG_SHOW_RED_POINT", "0");
		}
	}

	public void getLastGroupMessage() {
		MessageController.getInstance().listLastMessagesOfGroup(this,
				member, "", 2, new RequestResultListener() {
					@Override
					public void onSuccess(String Json) {
						BCL.e("listLastMessagesOfGroup_Json===" + Json);
						BCL.json(Json);
						if (JsonUtil.parseStateCode(Json)) {
							// The list is cleared and refilled rather than replaced, so the same
							// list object stays in use.
							list.clear();
							list.addAll(JsonUtil.parseDataList(Json, Message.class));
							// The red-point flag is saved before the rows are redrawn, using the
							// same list.
							checkIsShow();
							setupMessageLl();
						}
					}

					@Override
					public void onFailed() {

					}
				});
	}

	private void setupMessageLl() {
		// The four group rows are hidden first, so a group missing from the reply stays hidden.
		// llCom is not reset here, so it keeps whatever visibility it had before.
		llSchool.setVisibility(View.GONE);
		llCourse.setVisibility(View.GONE);
		llNotice.setVisibility(View.GONE);
		llTeacher.setVisibility(View.GONE);
		for (Message msg : list) {
			// 1课程推荐  2活动通知 3老师动态 4学院消息 5话题消息
			switch (msg.getGroupType()) {
				case 1:
					llCourse.setVisibility(View.VISIBLE);
					ivCourseMsgTip.setVisibility(msg.getIsViewed()!=null&&msg.getIsViewed()==0 ? View.VISIBLE
							: View.GONE);
					if (!StringUtil.isEmpty(msg.getMessageContent())) {
						tvCourseMsgContent.setText(msg.getMessageContent());
					}
					if (msg.getSentTimestamp() != null) {
						tvCourseMsgDate.setText(TimeUtil.getDescriptionTimeFromTimestamp(msg
								.getSentTimestamp().intValue()));
						tvCourseMsgDate.setVisibility(View.VISIBLE);
					}
					break;
				case 2:
					llNotice.setVisibility(View.VISIBLE);
					ivNoticeMsgTip.setVisibility(msg.getIsViewed()!=null&&msg.getIsViewed()==0? View.VISIBLE
							: View.GONE);
					if (!StringUtils.isEmpty(msg.getMessageContent())) {
						tvNoticeMsgContent.setText(msg.getMessageContent());
					}
					if (msg.getSentTimestamp() != null) {
						tvNoticeMsgDate.setText(TimeUtil.getDescriptionTimeFromTimestamp(msg
								.getSentTimestamp().intValue()));
						tvNoticeMsgDate.setVisibility(View.VISIBLE);
					}
					break;
				case 3:
					llTeacher.setVisibility(View.VISIBLE);
					ivTeacherMsgTip.setVisibility(msg.getIsViewed()!=null&&msg.getIsViewed()==0 ? View.VISIBLE
							: View.GONE);
					if (!StringUtil.isEmpty(msg.getMessageContent())) {
						tvTeacherMsgContent.setText(msg.getMessageContent());
					}
					if (msg.getSentTimestamp() != null) {
						tvTeacherMsgDate.setText(TimeUtil.getDescriptionTimeFromTimestamp(msg
								.getSentTimestamp().intValue()));
						tvTeacherMsgDate.setVisibility(View.VISIBLE);
					}
					break;
				case 4:
					llSchool.setVisibility(View.VISIBLE);
					ivSchool.setVisibility(msg.getIsViewed()!=null&&msg.getIsViewed()==0 ? View.VISIBLE : View.GONE);
					if (!StringUtil.isEmpty(msg.getMessageContent())) {
						tvSchoolMsgContent.setText(msg.getMessageContent());
					}
					if (msg.getSentTimestamp() != null) {
						tvSchoolTime.setText(TimeUtil.getDescriptionTimeFromTimestamp(msg
								.getSentTimestamp().intValue()));
						tvSchoolTime.setVisibility(View.VISIBLE);
					}
					break;
				case 5:
					llCom.setVisibility(View.VISIBLE);
					ivCom.setVisibility(msg.getIsViewed()!=null&&msg.getIsViewed()==0 ? View.VISIBLE : View.GONE);
					if (!StringUtil.isEmpty(msg.getMessageContent())) {
						tvComMsgContent.setText(msg.getMessageContent());
					}
					if (msg.getSentTimestamp() != null) {
						tvComTime.setText(TimeUtil.getDescriptionTimeFromTimestamp(msg.getSentTimestamp().intValue()));
						tvComTime.setVisibility(View.VISIBLE);
					}
					break;
			}
		}
	}
}
