/*
 * Lists the enterprises linked to the signed-in member so the caller can pick one. The list is
 * fetched again on every resume, and a placeholder entry with id -1 is inserted at the top.
 * Tapping a row returns that entry's id, name and position to the caller as the result, then
 * closes the screen. The position the caller passed in is handed to the adapter along with the
 * data on each reload.
 */
package com.bc.xcdx.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.bc.xcdx.BaseActivity;
import com.bc.xcdx.R;
import com.bc.xcdx.adapter.ListEnterpriseAdapter;
import com.bc.xcdx.model.Enterprise;
import com.bc.xcdx.model.Member;
import com.bc.xcdx.request.RequestResultListener;
import com.bc.xcdx.request.college.CollegeController;
import com.bc.xcdx.utils.BCL;
import com.bc.xcdx.utils.JsonUtil;

import java.util.ArrayList;
import java.util.List;

public class ListEnterpriseActivity extends BaseActivity {
	private ListView lvListEnterprise;
	private ListEnterpriseAdapter adapter;
	private List<Enterprise> enterpriseList = new ArrayList<Enterprise>();
	private Member member;
	/**
	 * Position taken from the caller's "SelectPosition" extra, or -1 when the extra is absent; it
	 * goes to the adapter together with each reloaded list.
	 */
	private int selectPosition = -1;
	
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list_enterprise);
		member = getMemberObject();
		selectPosition = getIntent().getIntExtra("SelectPosition", -1);
		initView();
	}

	private void initView() {
		initTopBar(getString(R.string.list_enterprise_title), null, true, false);
		lvListEnterprise = (ListView) findViewById(R.id.lvListEnterprise);
		adapter = new ListEnterpriseAdapter(this, enterpriseList);
		lvListEnterprise.setAdapter(adapter);
		lvListEnterprise.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(ListEnterpriseActivity.this, EnterpriseCourseListActivity.class);
				// The tapped position indexes enterpriseList directly, because the adapter is
				// given that same list. Tapping row 0 returns the placeholder entry, with
				// EnterpriseId -1.
				intent.putExtra("EnterpriseId", enterpriseList.get(position).getEnterpriseId());
				intent.putExtra("EnterpriseName", enterpriseList.get(position).getCompanyName());
				intent.putExtra("SelectPosition", position);
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The list is fetched on every resume, so it is also reloaded when the user returns to
		// this screen.
		listEnterpriseByMemberId();
	}
	
	@Override
	public void OnClick(View v) {

	}

	 //我关联的专区列表接口
	private void listEnterpriseByMemberId() {
		CollegeController.getInstance().listEnterpriseByMemberId(this,
				member.getMemberId(), new RequestResultListener() {
					@Override
					public void onSuccess(String Json) {
						BCL.e("listEnterpriseByMemberId onSuccess json===" + Json);
						if (JsonUtil.parseStateCode(Json)) {
							enterpriseList.clear();
							// The parse result replaces the list reference, so the adapter has to
							// be pointed at the new list through setDatas further down.
							enterpriseList = JsonUtil.parseDataList(Json, Enterprise.class);
							// 添加不限课程的数据
							Enterprise enterprise = new Enterprise();
							enterprise.setEnterpriseId(-1);
							enterprise.setCompanyName("不限");
							// Inserting at index 0 shifts every server entry down by one, and the
							// positions returned to the caller include this entry.
							enterpriseList.add(0,enterprise);
							adapter.setDatas(enterpriseList, selectPosition);
							adapter.notifyDataSetChanged();
						}else {
							showErrorWithStatus(JsonUtil.ShowMessage(Json));
						}
					}
					@Override
					public void onFailed() {
					}
				});
	}
}
