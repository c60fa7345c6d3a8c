/*
 * Builds and shows a share panel at the bottom of the screen. The panel is a grid of icon and text
 * items filled through a SimpleAdapter, with a cancel button below it. The constructor lays out
 * and shows the panel, and the caller then attaches listeners for item taps and for cancel.
 */
package com.bc.xcdx.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.bc.xcdx.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 底部分享面板，创建即显示。每项是HashMap：ItemImage图标、ItemText平台名，
 * 调用方按ItemText的文字区分平台。isOnlyWx为1时（分享听课券）只有微信好友和朋友圈。
 */
public class ShareDialog extends Dialog {

	private GridView gvShare;
	private TextView tvShareCancel;

	public ShareDialog(Context context, int isOnlyWx) {
		super(context);
		// Must come before setContentView, as the window feature cannot be requested once content
		// is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_share);
		Window window = getWindow();
		window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		window.setGravity(Gravity.BOTTOM);
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		ArrayList<HashMap<String, Object>> items = new ArrayList<HashMap<String, Object>>();
		// A value of 1 gives two items. Any other value gives six, in the order added.
		if (isOnlyWx == 1) {
			addItem(items, R.drawable.share_wechat, "微信好友");
			addItem(items, R.drawable.share_moments, "朋友圈");
		} else {
			addItem(items, R.drawable.share_weibo, "微博");
			addItem(items, R.drawable.share_wechat, "微信好友");
			addItem(items, R.drawable.share_moments, "朋友圈");
			addItem(items, R.drawable.share_qq, "QQ");
			addItem(items, R.drawable.share_qzone, "QQ空间");
			addItem(items, R.drawable.share_community, "社区");
		}
		gvShare = (GridView) findViewById(R.id.gvShare);
		tvShareCancel = (TextView) findViewById(R.id.tvShareCancel);
		// The key array and the view id array are matched by position: ItemImage goes to
		// ivShareItem and ItemText goes to tvShareItem.
		gvShare.setAdapter(new SimpleAdapter(context, items, R.layout.item_share_dialog,
				new String[]{"ItemImage", "ItemText"}, new int[]{R.id.ivShareItem, R.id.tvShareItem}));
		// The panel is already showing when the constructor returns, so listeners are attached
		// while it is visible.
		show();
	}

	private void addItem(ArrayList<HashMap<String, Object>> items, int image, String text) {
		HashMap<String, Object> item = new HashMap<String, Object>();
		item.put("ItemImage", image);
		item.put("ItemText", text);
		items.add(item);
	}

	/** 取消按钮点击事件 **/
	public void setCancelButtonOnClickListener(View.OnClickListener listener) {
		// Replaces any listener on the cancel text. The panel is not dismissed unless the listener
		// does it.
		tvShareCancel.setOnClickListener(listener);
	}

	/** 分享平台点击事件 **/
	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		gvShare.setOnItemClickListener(listener);
	}
}
