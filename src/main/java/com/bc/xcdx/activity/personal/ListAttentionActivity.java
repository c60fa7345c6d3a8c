/*
 * Lists the teachers the current member follows as a paged list with pull-to-refresh and
 * load-more, and opens a teacher's home page when one is tapped. listFollowedMembers is the only
 * loader and is driven by pageNo. onResume and onRefresh reset pageNo to 1, onLoadMore raises it,
 * and a failed request takes the raise back. cancelAttention is public and can be reached through
 * the static instance field. On success it reloads from page 1.
 */
package com.bc.xcdx.activity.personal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.bc.xcdx.BaseActivity;
import com.bc.xcdx.R;
import com.bc.xcdx.activity.course.TeacherHomeActivity;
import com.bc.xcdx.adapter.ListAttentionAdapter;
import com.bc.xcdx.model.DataPage;
import com.bc.xcdx.model.Member;
import com.bc.xcdx.request.RequestResultListener;
import com.bc.xcdx.request.member.MemberController;
import com.bc.xcdx.utils.BCL;
import com.bc.xcdx.utils.JsonUtil;
import com.bc.xcdx.utils.view.CustomListView;

import java.util.ArrayList;
import java.util.List;

public class ListAttentionActivity extends BaseActivity implements
		CustomListView.OnRefreshListener, CustomListView.OnLoadMoreListener {

	/**
	 * Static handle to the live screen, set in onCreate. onDestroy clears it only while it still
	 * points to this instance, so a newer instance's handle survives when an older one is
	 * destroyed.
	 */
	public static ListAttentionActivity instance = null;

	private ListAttentionAdapter adapter;
	private CustomListView lvFollowedMembers;
	private int pageNo = 1;
	private int pageSize = 5;
	private int totalCount = 0;
	private Member member;
	private List<Member> followedMembersList = new ArrayList<Member>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list_attention);
		instance = this;
		initView();
	}

	private void initView() {
		initTopBar(getString(R.string.list_attention_title), null, true, false);
		lvFollowedMembers = (CustomListView) findViewById(R.id.lvFollowedMembers);
		lvFollowedMembers.setOnRefreshListener(this);
		lvFollowedMembers.setOnLoadListener(this);
		adapter = new ListAttentionAdapter(this, followedMembersList);
		lvFollowedMembers.setAdapter(adapter);
		lvFollowedMembers.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The code maps list position 1 to element 0 of followedMembersList, so list
				// positions are one ahead of list indices.
				int teacherId = followedMembersList.get(position - 1)
						.getMemberId();
				Intent intent = new Intent(ListAttentionActivity.this,
						TeacherHomeActivity.class);
				intent.putExtra("teacherId", teacherId);
				startActivity(intent);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		member = getMemberObject();
		pageNo = 1;
		listFollowedMembers();
	}

	@Override
	public void OnClick(View v) {

	}

	/**
	 * 获取已关注的老师
	 */
	private void listFollowedMembers() {
		// 状态 2：已关注
		MemberController.getInstance().listFollowedMembers(this,
				member.getMemberId(), (short) 2, pageNo, pageSize,
				new RequestResultListener() {

					@Override
					public void onSuccess(String Json) {
						BCL.e("listFollowedMembers json===" + Json);
						lvFollowedMembers.onRefreshComplete();
						lvFollowedMembers.onLoadMoreComplete();
						if (JsonUtil.parseStateCode(Json)) {
							DataPage<Member> dataPage = JsonUtil.parseDataPage(
									Json, Member.class);
							List<Member> tempList = dataPage.getData();
							// Example with pageSize 5 and a server total of 12: pages 1 to 3 give
							// list sizes 5, 10 and 12, and at 12 the list is switched to no-more.
							if (pageNo == 1) {
								followedMembersList.clear();
							}
							followedMembersList.addAll(tempList);
							adapter.notifyDataSetChanged();
							if(dataPage.getTotalCount() == followedMembersList.size()){
								lvFollowedMembers.onNoLoadMore();
							}
						} else {
							// An error reply for page 1 empties the list, so entries from an
							// earlier load do not stay on screen.
							if (pageNo == 1) {
								followedMembersList.clear();
								adapter.notifyDataSetChanged();
							}
							lvFollowedMembers.onNoLoadMore();
						}

					}

					@Override
					public void onFailed() {
						lvFollowedMembers.onRefreshComplete();
						lvFollowedMembers.onLoadMoreComplete();
						// Takes back the raise from onLoadMore so the next load-more asks for the
						// same page again. pageNo never drops below 1.
						if (pageNo > 1) {
							pageNo--;
						}
					}
				});
	}

	/**
	 * 取消关注老师
	 * 
	 * @param beFollowedId
	 *            被关注老师ID
	 */
	public void cancelAttention(int beFollowedId) {
		MemberController.getInstance().cancelAttention(this,
				member.getMemberId(), beFollowedId,
				new RequestResultListener() {

					@Override
					public void onSuccess(String Json) {
						BCL.e("cancelAttention onSuccess json===" + Json);
						if (JsonUtil.parseStateCode(Json)) {
							// After a cancel, the whole list is reloaded from page 1 rather than
							// one row being removed locally.
							pageNo = 1;
							listFollowedMembers();
						} else {
							showErrorWithStatus(JsonUtil.ShowMessage(Json));
						}

					}

					@Override
					public void onFailed() {

					}
				});
	}

	@Override
	public void onLoadMore() {
		pageNo ++;
		listFollowedMembers();
	}

	@Override
	public void onRefresh() {
		pageNo = 1;
		listFollowedMembers();
	}

	@Override
	protected void onDestroy() {
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

}
