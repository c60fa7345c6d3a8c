/*
 * Opens a web page the same way as its parent activity, then sets the title bar text to the
 * "title" extra from the launching intent.
 */
package com.bc.xcdx.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.bc.xcdx.R;
import com.bc.xcdx.activity.main.WebViewActivity;

/**
 * 外部链接网页：与WebViewActivity相同（读取"url"），网页标题出来之前先显示传入的"title"
 */
public class CommonWebActivity extends WebViewActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((TextView) findViewById(R.id.tvTitle)).setText(getIntent().getStringExtra("title"));
	}
}
