/*
 * Shows the static page explaining lesson tickets under a title bar; the page has no clickable
 * views, so OnClick does nothing.
 */
package com.bc.xcdx.activity.personal;

import android.os.Bundle;
import android.view.View;

import com.bc.xcdx.BaseActivity;
import com.bc.xcdx.R;

/**
 * 听课券说明
 */
public class TicketExplainActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ticket_explain);
		initTopBar("听课券说明", null, true, false);
	}

	@Override
	public void OnClick(View v) {

	}
}
