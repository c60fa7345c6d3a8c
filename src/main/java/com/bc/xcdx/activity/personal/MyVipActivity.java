/*
 * Shows the member's VIP status and a VIP description page, and links to buying VIP. The screen
 * first draws from the cached member and then, on each resume, fetches fresh member details. It
 * stores them under TAG_MEMBER and draws them again. The description is HTML fetched once from a
 * system option and loaded into the WebView.
 */
package com.bc.xcdx.activity.personal;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import com.bc.xcdx.BaseActivity;
import com.bc.xcdx.R;
import com.bc.xcdx.base.URLConfig;
import com.bc.xcdx.model.Member;
import com.bc.xcdx.request.OKHttpRequest;
import com.bc.xcdx.request.RequestResultListener;
import com.bc.xcdx.request.member.MemberController;
import com.bc.xcdx.utils.BCL;
import com.bc.xcdx.utils.JsonUtil;
import com.bc.xcdx.utils.SharedUtil;
import com.bc.xcdx.utils.TimeUtil;
import com.google.gson.Gson;

import java.util.Date;
import java.util.HashMap;

/**
 * VIP Activity
 * 
 * 
 */
public class MyVipActivity extends BaseActivity {
	private TextView tvVip;
	private TextView tvVipHint;
	private TextView tvBuyVip;
	private WebView tvInfo;
	private Member member;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_vip);
		tvBuyVip = (TextView) findViewById(R.id.tvBuyVip);
		tvBuyVip.setOnClickListener(this);
		tvVipHint = (TextView) findViewById(R.id.tvVipHint);
		tvVip = (TextView) findViewById(R.id.tvVip);
		tvInfo = (WebView) findViewById(R.id.tvInfo);
		initTopBar("我的vip", null, true, false);
		member = getMemberObject();
		setupView();
		getSomeInformation();
	}

	/**
	 * Chooses one of four hint states from member: a VIP with days left, a VIP whose time has
	 * passed, a VIP with no expiry time (shown as 0 days), or a non-VIP.
	 */
	private void setupView() {
		if (member.getIsVIP() == 1) {
			Integer ttt = member.getVipExpireTime();
			if (ttt != null) {
				// 有到期时间（秒），换算成毫秒
				long expireTimeStamp = (long) (ttt * 1000L);
				long current = System.currentTimeMillis();
				int exr = TimeUtil.getGapCount(new Date(current), new Date(
						expireTimeStamp));
				// The gap is read as days until expiry: zero or more shows the countdown in
				// orange, and a negative value shows the expired text in grey.
				if (exr >= 0) {
					tvVip.setTextColor(Color.parseColor("#F85617"));
					tvVipHint.setText(exr + "天后到期，现在延期有优惠");
				} else {
					// 小于0， 就是已经到期了
					tvVip.setTextColor(Color.parseColor("#333333"));
					tvVipHint.setText("已到期");
				}

			} else {
				// 没有到期时间
				tvVip.setTextColor(Color.parseColor("#F85617"));
				tvVipHint.setText("0天后到期，现在延期有优惠");
			}

		} else {
			// 不是vip，显示这些东西
			tvVip.setTextColor(Color.parseColor("#333333"));
			tvVipHint.setText("您还不是VIP会员，现在购买有优惠");
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// 每次重新获得焦点时需要重新获取用户信息
		viewMember(member.getMemberId(), member);
	}

	@Override
	public void OnClick(View v) {
		if (v == tvBuyVip) {
			Intent intent = new Intent(this, PurchaseVipActivity.class);
			startActivity(intent);
		}
	}

	/**
	 * 查询会员信息
	 * 
	 * @param creatorId
	 *            会员id
	 * @param currentMember
	 *            当前的会员
	 */
	private void viewMember(int creatorId, Member currentMember) {
		MemberController.getInstance().memberInfoDetail(mContext, creatorId,
				currentMember, null, new RequestResultListener() {
					@Override
					public void onSuccess(String Json) {
						BCL.e("viewMember_Json===" + Json);
						if (JsonUtil.parseStateCode(Json)) {
							// The fetched member replaces the field and the cached JSON, so later
							// getMemberObject calls and onResume use the new data before the view
							// is redrawn.
							member = JsonUtil.parseDataObject(Json,
									Member.class);
							SharedUtil.getInstance().saveJsonByTag("TAG_MEMBER",
									new Gson().toJson(member));
							setupView();
						}
					}

					@Override
					public void onFailed() {
						// On failure the old member and view are kept, and only a toast is shown.
						Toast.makeText(MyVipActivity.this, "获取会员信息失败",
								Toast.LENGTH_SHORT).show();
					}
				});
	}

	/**
	 * 请求标识
	 */
	private static final String SHARE_TAG = "SHARE_TAG";

	private void getSomeInformation() {
		// 获取VIP说明的HTML内容
		String optionUrl = URLConfig.BASEADDRESS
				+ "/version/getSystemOptionByEnName";
		HashMap<String, String> map = new HashMap<String, String>();
		// Asks for the option whose enName is cfg_vip_html. The data string of the response is
		// loaded as UTF-8 HTML with no base URL.
		map.put("enName", "cfg_vip_html");
		OKHttpRequest.RequestPost(mContext, optionUrl, SHARE_TAG, map,
				new RequestResultListener() {
					@Override
					public void onSuccess(String Json) {
						tvInfo.loadDataWithBaseURL(null,
								JsonUtil.parseDataString(Json), "text/html",
								"UTF-8", null);
					}

					@Override
					public void onFailed() {

					}
				});
	}

}
