/*
 * Edits one text value passed in as the content extra and returns it to the caller. The tag extra
 * picks the title bar. Pressing the title bar's right button returns the non-empty text under
 * content with RESULT_OK and closes the screen.
 */
package com.bc.xcdx.activity.community;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.bc.xcdx.BaseActivity;
import com.bc.xcdx.R;
import com.bc.xcdx.utils.BCL;
import com.bc.xcdx.utils.StringUtil;

/**
 * 描述：修改个人信息项
 *
 */
public class ModifySelfInfoActivity extends BaseActivity implements View.OnClickListener {

	/** 内容 **/
	private String content = "";
	/** 标志 **/
	private String tag;
	
	private EditText etModify;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_self_info);
		
		content = getIntent().getStringExtra("content");
		BCL.e("content===" + content);
		tag = getIntent().getStringExtra("tag");
		
		// 初始化标题
		initTitle();
		tvRight.setOnClickListener(this);
		
		etModify = (EditText) findViewById(R.id.etModify);
		if (content != null) {
			etModify.setText(content);
		}
		etModify.setInputType(EditorInfo.TYPE_CLASS_TEXT | EditorInfo.TYPE_TEXT_FLAG_MULTI_LINE);
		etModify.setGravity(Gravity.TOP);//设置光标在顶部
		etModify.setSingleLine(false);
		etModify.setHorizontallyScrolling(false);//多行显示
		setEnableGesture(true);
	}

	private void initTitle() {
		// A switch on a String throws NullPointerException when tag is null, so callers must
		// supply the tag extra. Only MODIFY_ADD_INSTRUCTION sets a title here.
		switch (tag) {
		case "MODIFY_ADD_INSTRUCTION":
			initTopBar(getString(R.string.report_add), getString(R.string.common_finish), true, false);
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tvRight:
			// Empty input only shows a prompt and keeps the screen open. Otherwise the text is
			// read again for the result.
			if (StringUtil.isEmpty(StringUtil.getTextViewString(etModify))) {
				showInfoWithStatus(getString(R.string.toast_input));
			} else {
				Intent intent = new Intent();
				intent.putExtra("content", StringUtil.getTextViewString(etModify));
				setResult(RESULT_OK, intent);
				finish();
			}
			break;
		}
	}

	@Override
	public void OnClick(View v) {

	}
}
