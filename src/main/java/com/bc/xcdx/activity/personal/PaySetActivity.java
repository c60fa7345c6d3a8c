/*
 * Shows the payment settings screen, whose only action opens the pay-password setup screen when
 * the password row is tapped.
 */
package com.bc.xcdx.activity.personal;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.bc.xcdx.BaseActivity;
import com.bc.xcdx.R;
import com.bc.xcdx.utils.CommonMethod;

/**
 * 支付设置
 * 
 * 
 */
public class PaySetActivity extends BaseActivity {
	private LinearLayout llPayPassword;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_set);
		initView();
	}

	/**
	 * 初始化UI
	 */
	private void initView() {
		initTopBar(getString(R.string.pay_set), null,
				true, false);
		llPayPassword = (LinearLayout) findViewById(R.id.llPayPassword);
		llPayPassword.setOnClickListener(this);

	}

	@Override
	public void OnClick(View v) {
		// Only the password row is matched; any other view id is ignored.
		switch (v.getId()) {
		case R.id.llPayPassword:
			CommonMethod.startCommonActivity(this, SetPayPasswordActivity.class);
			break;
		}
	}

}
