/*
 * Lets a member pick a recharge package and pay with Alipay or WeChat Pay. onCreate loads the
 * packages into the adapter, and a row click marks one as selected. The confirm button asks the
 * server for an order number for that package and pay mode, and startPay passes it with the amount
 * to the matching payment helper. The number stays in outTradeNo so that onResume, after the
 * payment app returns, can ask the server for the result and close the screen on success.
 */
package com.bc.xcdx.activity.personal;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bc.xcdx.BaseActivity;
import com.bc.xcdx.R;
import com.bc.xcdx.adapter.RechargeAdapter;
import com.bc.xcdx.model.Member;
import com.bc.xcdx.model.MemberRechargeParam;
import com.bc.xcdx.request.Order.OrderController;
import com.bc.xcdx.request.RequestResultListener;
import com.bc.xcdx.request.account.AccountController;
import com.bc.xcdx.third.pay.alipay.AliPayUtil;
import com.bc.xcdx.third.pay.alipay.PaySuccessListener;
import com.bc.xcdx.third.pay.wxpay.WXConstant;
import com.bc.xcdx.third.pay.wxpay.WxPayUtils;
import com.bc.xcdx.utils.BCL;
import com.bc.xcdx.utils.JsonUtil;
import com.bc.xcdx.base.URLConfig;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class RechargeActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	private static final Short Ali = 1;
	private static final Short Wx = 2;

	private ImageView ivWxPay;
	private ImageView ivAliPay;

	private ListView lvRecharge;
	private TextView tvBtnSure;
	private LinearLayout llWXPay, llAliPay;
	private RechargeAdapter adapter;

	private Member member;

	private Short payMode;//1支付宝、2微信
	/**
	 * Null or empty means no pending order. It is set by toRecharge and cleared when the server
	 * reports a failed payment result.
	 */
	private String outTradeNo;
	private int paramId;
	private List<Boolean> tag = new ArrayList<>();
	private Handler handler = new Handler();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recharge);
		member = getMemberObject();
		payMode = Ali;
		initView();
		initListener();
		listParams();
		// This static callback address is shared with the WeChat payment code, and startPay passes
		// the same address to WxPayUtils.
		WXConstant.NOTIFY_URL = URLConfig.BASEADDRESS + "/wxpayMemberSuccess.action";
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Checks on every resume once an order number exists, whichever pay mode produced it.
		if (outTradeNo != null && !outTradeNo.equals("")) {//微信支付成功标记
			viewWxpayResult();
		}
	}

	/**
	 * The progress dialog is dismissed on every path, including a network failure.
	 */
	private void listParams() {
		showProgressDialog();
		AccountController.getInstance().listRechargeParams(mContext, new RequestResultListener() {
			@Override
			public void onSuccess(String Json) {
				if (JsonUtil.parseStateCode(Json)) {
					List<MemberRechargeParam> data = JsonUtil.parseDataList(Json, MemberRechargeParam.class);
					adapter.setList(data);
					adapter.notifyDataSetChanged();
					dismissProgressDialog();
				} else {
					dismissProgressDialog();
					ShowErrorMessage(Json);
				}
			}

			@Override
			public void onFailed() {
				dismissProgressDialog();
			}
		});
	}

	private void initView(){
		initTopBar(getString(R.string.personal_recharge), null, true, false);
		ivWxPay = (ImageView) findViewById(R.id.ivWxPay);
		ivAliPay = (ImageView) findViewById(R.id.ivAliPay);
		tvBtnSure = (TextView) findViewById(R.id.tvBtnSure);
		llWXPay = (LinearLayout) findViewById(R.id.llWxPay);
		llAliPay = (LinearLayout) findViewById(R.id.llAliPay);
		llWXPay.setOnClickListener(this);
		llAliPay.setOnClickListener(this);


		lvRecharge = (ListView) findViewById(R.id.lvRecharge);
		adapter = new RechargeAdapter(mContext);
		lvRecharge.setAdapter(adapter);
		lvRecharge.setOnItemClickListener(this);

		tvBtnSure.setOnClickListener(this);
	}

	private void initListener() {
		tvBtnSure.setOnClickListener(this);
	}

	@Override
	public void OnClick(View v) {
		switch (v.getId()) {
			case R.id.llAliPay:
				payMode = Ali;
				ivAliPay.setImageResource(R.drawable.pay_selected);
				ivWxPay.setImageResource(R.drawable.ic_pay_unselected);
				break;
			case R.id.llWxPay:
				payMode = Wx;
				ivWxPay.setImageResource(R.drawable.pay_selected);
				ivAliPay.setImageResource(R.drawable.ic_pay_unselected);
				break;
			case R.id.tvBtnSure:
				toRecharge();
				break;
		}
	}

	/**
	 * outTradeNo must be stored before startPay leaves for the payment app, because onResume uses
	 * it to check the result.
	 */
	private void toRecharge(){
		 MemberRechargeParam selectedParam = adapter.getSelectedItem();
		 paramId = selectedParam.getParamId();
		 final int payedAmount = selectedParam.getPayedAmount();
		AccountController.getInstance().toRechargePay(mContext, member.getMemberId(), member.getNickName(), paramId, payedAmount, payMode, new RequestResultListener() {
			@Override
			public void onSuccess(String Json) {
				BCL.e("toRechargePay_Json===" + Json);
				if (JsonUtil.parseStateCode(Json)) {
					outTradeNo = JsonUtil.parseDataString(Json);

					startPay(outTradeNo, payedAmount);

				} else {
					ShowErrorMessage(Json);
				}
			}

			@Override
			public void onFailed() {

			}
		});
	}

	/**
	 * The amount is in hundredths. For Alipay, 1999 becomes 19.99f, is widened to a double near
	 * 19.99 and rounded half up to two places, giving "19.99"; 2000 gives "20.0" because
	 * String.valueOf prints the double. WeChat gets the integer unchanged.
	 */
	private void startPay(String outTradeNo, int payedAmount) {
		if (payMode == Ali) {
			double real_total = payedAmount / 100f;
			String total_amount = String.valueOf(new BigDecimal(real_total).
					setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue());
			PaySuccessListener paySuccessListener = new PaySuccessListener() {
				@Override
				public void refresh() {
					finish();
				}
			};
			// 支付宝支付
			new AliPayUtil(RechargeActivity.this,"充值","充值",
					outTradeNo, total_amount, paySuccessListener, false);

		} else {
			new WxPayUtils(payedAmount, "充值", outTradeNo, mContext,
					URLConfig.BASEADDRESS + "/wxpayMemberSuccess.action");
		}
	}

	/**
	 * Success shows a message and closes the screen after 500 ms. A failed result shows the error
	 * and clears outTradeNo so later resumes stop checking; a network failure leaves it set.
	 */
	private void viewWxpayResult(){
		OrderController.getInstance().viewWxpayResult(mContext, outTradeNo, new RequestResultListener() {
			@Override
			public void onSuccess(String Json) {
				BCL.e("viewWxpayResult_Json===" + Json);
				if (JsonUtil.parseStateCode(Json)) {
					showSuccessWithStatus("打赏成功");
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							finish();
						}
					},500);
				} else {
					ShowErrorMessage(Json);
					outTradeNo = "";
				}
			}

			@Override
			public void onFailed() {

			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
		int size = adapter.getCount();
		tag = new ArrayList<>();
		for (int j = 0; j < size; j++) {
			tag.add(i == j);
		}
		adapter.setRbHolder(tag);
		adapter.notifyDataSetChanged();
	}

}
