/*
 * Edits one text value passed in by the caller and returns it as an activity result. The intent's
 * TAG chooses the title, and only MODIFY_REALNAME has one here. The content extra fills the field.
 * The finish button rejects empty input; otherwise it returns the text under the content extra
 * with RESULT_OK. A clear button is visible only while the field holds text.
 */
package com.bc.xcdx.activity.personal;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.bc.xcdx.BaseActivity;
import com.bc.xcdx.R;
import com.bc.xcdx.model.Member;
import com.bc.xcdx.utils.StringUtil;

public class ModifyInfoActivity extends BaseActivity {

	/**
	 * Both are read from the launching intent. tag must not be null, because a switch on a null
	 * String throws NullPointerException.
	 */
	private String tag, content;

	private EditText etModify;

	private LinearLayout llDelete;

	private Member member;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_info);
		tag = getIntent().getStringExtra("TAG");
		content = getIntent().getStringExtra("content");
		initView();
	}

	private void initView() {
		llDelete = (LinearLayout) findViewById(R.id.llDelete);
		etModify = (EditText) findViewById(R.id.etModify);
		etModify.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// The watcher also fires for the setText in initData, so a non-empty starting
				// value shows the clear button.
				if (s.length() > 0) {
					llDelete.setVisibility(View.VISIBLE);
				} else {
					llDelete.setVisibility(View.GONE);
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		llDelete.setOnClickListener(this);
		if (etModify.getText().length() > 0) {
			llDelete.setVisibility(View.VISIBLE);
			CharSequence username = etModify.getText();
			if (username instanceof Spannable) {
				Spannable spanText = (Spannable) username;
				Selection.setSelection(spanText, username.length());
			}
		}
		initData();
	}

	private void initData() {
		String centerString = null;
		String rightString = getString(R.string.common_finish);
		etModify.setText(content);
		switch (tag) {
		case "MODIFY_REALNAME":
			centerString = getString(R.string.person_real_name);
			break;

		default:
			break;
		}
		// The title is null when the tag matches no case.
		initTopBar(centerString, rightString, true, true);
		tvRight.setOnClickListener(this);
	}

	@Override
	public void OnClick(View v) {
		switch (v.getId()) {
		case R.id.tvRight:
			// On empty input the screen stays open with a prompt, and break leaves the switch
			// before any result is set.
			if (StringUtil.isEmpty(StringUtil.getTextViewString(etModify))) {
				showInfoWithStatus(getString(R.string.person_input));
				break;
			}
			Intent i = new Intent();
			i.putExtra("content", StringUtil.getTextViewString(etModify));
			setResult(RESULT_OK, i);
			finish();
			break;
		case R.id.llDelete:
			// Setting empty text also fires the watcher, which hides the button as well.
			etModify.setText("");
			llDelete.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

}
