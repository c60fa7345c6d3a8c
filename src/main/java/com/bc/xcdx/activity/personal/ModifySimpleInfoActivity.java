/*
 * Edits a free-text value passed in by the caller and returns it to that caller. TAG chooses the
 * title (MODIFY_TEACHER or MODIFY_SELF) and content fills the field. The finish button always
 * returns the current text, even when empty, under the content extra with RESULT_OK.
 */
package com.bc.xcdx.activity.personal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.bc.xcdx.BaseActivity;
import com.bc.xcdx.R;
import com.bc.xcdx.model.Member;
import com.bc.xcdx.utils.StringUtil;

public class ModifySimpleInfoActivity extends BaseActivity {

	private String tag, content;

	private EditText etModifySelf;
	private Member member;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_simple_self_info);
		tag = getIntent().getStringExtra("TAG");
		content = getIntent().getStringExtra("content");
		initView();
	}

	private void initView() {
		etModifySelf = (EditText) findViewById(R.id.etModifySelf);
		initData();
	}

	private void initData() {
		String centerString = null;
		String rightString = getString(R.string.common_finish);
		etModifySelf.setText(content);
		// Any other TAG leaves the title null. A null TAG makes this String switch throw
		// NullPointerException.
		switch (tag) {
		case "MODIFY_TEACHER":
			centerString = getString(R.string.person_teacher_info);
			break;
		case "MODIFY_SELF":
			centerString = getString(R.string.person_center_sign);
			break;
		default:
			break;
		}
		initTopBar(centerString, rightString, true, true);
		tvRight.setOnClickListener(this);
	}

	@Override
	public void OnClick(View v) {
		switch (v.getId()) {
		case R.id.tvRight:
			Intent i = new Intent();
			i.putExtra("content", StringUtil.getTextViewString(etModifySelf));
			setResult(RESULT_OK, i);
			finish();
			break;

		default:
			break;
		}
	}

}
