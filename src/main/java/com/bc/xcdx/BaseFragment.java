/*
 * Fragment version of the shared screen helpers. onCreate takes the host activity as the context
 * and builds the HUD, so the show methods and initTopBar can only be used after it has run. Clicks
 * go through the same quick-click filter before they reach the subclass's OnClick. Saved member
 * data is read the same way as in the activity base.
 */
package com.bc.xcdx;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.bc.xcdx.model.Member;
import com.bc.xcdx.utils.GsonUtil;
import com.bc.xcdx.utils.NoDoubleClickUtil;
import com.bc.xcdx.utils.SharedUtil;
import com.bigkoo.svprogresshud.SVProgressHUD;
import com.bigkoo.svprogresshud.SVProgressHUD.SVProgressHUDMaskType;

public abstract class BaseFragment extends Fragment implements OnClickListener {

	/**
	 * 管理Fragment
	 */
	public FragmentManager manager;
	/**
	 * 上下文
	 */
	public Context mContext;
	/** 顶部标题栏 **/
	public View vTitle;
	/** 顶部中间标题 **/
	public TextView tvTitle;
	/** 顶部右侧文字 **/
	public TextView tvRight;
	/** 顶部左侧图片 **/
	public ImageView ivBack;
	/** 顶部右侧图片 **/
	public ImageView ivRight;

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getActivity supplies the host activity as the context; the HUD below is bound to it.
		mContext = getActivity();
		svp = new SVProgressHUD(mContext);
		manager = getFragmentManager();
	}

	private SVProgressHUD svp = null;

	/** 设置顶部标题和左右按钮 **/
	public void initTopBar(View view, String centerTitle, String rightTitle,
			boolean leftId, boolean rightId) {
		// Unlike the activity version, this searches the given root view, which suits
		// onCreateView, and it puts no click listener on the back image.
		tvTitle = (TextView) view.findViewById(R.id.tvTitle);
		tvRight = (TextView) view.findViewById(R.id.tvRight);
		ivBack = (ImageView) view.findViewById(R.id.ivBack);
		ivRight = (ImageView) view.findViewById(R.id.ivRight);
		if (centerTitle != null) {
			tvTitle.setText(centerTitle);
		}
		if (rightTitle != null) {
			tvRight.setText(rightTitle);
		}
		if (leftId) {
			ivBack.setVisibility(View.VISIBLE);
		} else {
			ivBack.setVisibility(View.GONE);
		}
		if (rightId) {
			ivRight.setVisibility(View.VISIBLE);
		} else {
			ivRight.setVisibility(View.GONE);
		}
	}

	public void showInfoWithStatus(String msg) {
		// Same pattern as the activity: close any HUD that is showing, then show the message, or a
		// string resource when the message is null or empty.
		dismiss();
		if (TextUtils.isEmpty(msg)) {
			svp.showInfoWithStatus(
					mContext.getString(R.string.toast_unknow_error),
					SVProgressHUDMaskType.None);
		} else {
			svp.showInfoWithStatus(msg, SVProgressHUDMaskType.None);
		}
	}

	public void showSuccessWithStatus(String msg) {
		dismiss();
		if (TextUtils.isEmpty(msg)) {
			svp.showSuccessWithStatus(mContext
					.getString(R.string.toast_upload_success));
		} else {
			svp.showSuccessWithStatus(msg);
		}
	}

	public void showErrorWithStatus(String msg) {
		dismiss();
		if (TextUtils.isEmpty(msg)) {
			svp.showErrorWithStatus(
					mContext.getString(R.string.toast_unknow_error),
					SVProgressHUDMaskType.GradientCancel);
		} else {
			svp.showErrorWithStatus(msg, SVProgressHUDMaskType.GradientCancel);
		}
	}

	public void showProgress(String msg) {
		dismiss();
		if (TextUtils.isEmpty(msg)) {
			svp.showWithStatus(mContext.getString(R.string.toast_loding));
		} else {
			svp.showWithStatus(msg);
		}
	}

	public void dismiss() {
		if (svp != null && svp.isShowing())
			svp.dismiss();
	}

	@Override
	public void onClick(View v) {
		// Taps that NoDoubleClickUtil flags as too quick are dropped and never reach OnClick.
		if (!NoDoubleClickUtil.isFastDoubleClick()) {
			OnClick(v);
		}
	}

	public abstract void OnClick(View v);

	public Member getMemberObject() {
		Member member = null;
		try {
			// Any exception while reading or parsing the TAG_MEMBER JSON leaves member null, so
			// callers must check for null.
			member = GsonUtil.getObject(
					SharedUtil.getInstance().getTagSp("TAG_MEMBER"),
					Member.class);
		} catch (Exception e) {
		}
		return member;
	}

}
