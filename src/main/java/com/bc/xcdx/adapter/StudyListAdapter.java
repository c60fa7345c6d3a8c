/*
 * Lists the companies a member has studied with, showing each company's cover picture and name.
 * Rows are reused through a holder stored as the row tag. An empty cover address clears the
 * picture rather than loading it.
 */
package com.bc.xcdx.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bc.xcdx.R;
import com.bc.xcdx.model.Enterprise;
import com.bc.xcdx.utils.ImageLoad;
import com.bc.xcdx.utils.StringUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我学习过的企业
 * @ClassName: StudyListAdapter
 *
 */
public class StudyListAdapter extends BaseAdapter {
	/**
	 * Replaced by the constructor argument, which may be null; getCount then reports zero rows.
	 */
	private List<Enterprise> enterprises = new ArrayList<Enterprise>();
	private Context context;
	private LayoutInflater inflater;

	/**
	 * Takes the list first and the context second, unlike the other adapters.
	 */
	public StudyListAdapter(List<Enterprise> enterprises, Context context) {
		this.enterprises = enterprises;
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return enterprises == null ? 0 : enterprises.size();
	}

	@Override
	public Object getItem(int position) {
		// Null for every position, with an id of 0, so callers must read companies from their own
		// list.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			// Inflated and looked up only when there is no row to recycle.
			convertView = inflater.inflate(R.layout.item_study_list, null);
			holder = new Holder();
			holder.slvImage = (SimpleDraweeView) convertView.findViewById(R.id.slvImage);
			holder.tvStudyName = (TextView) convertView.findViewById(R.id.tvStudyName);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		
		Enterprise enter = enterprises.get(position);
		// A cover is loaded only when its address is non-empty.
		if (!StringUtil.isEmpty(enter.getCoverPic())) {
			ImageLoad.loadURL(holder.slvImage, enter.getCoverPic());
		} else {
			// Clearing the image stops a recycled row from keeping the previous company's picture;
			// the cast selects the Uri overload of setImageURI.
			holder.slvImage.setImageURI((android.net.Uri) null);
		}
		holder.tvStudyName.setText(enter.getCompanyName());
		return convertView;
	}

	class Holder {
		SimpleDraweeView slvImage;
		TextView tvStudyName;
	}

}
