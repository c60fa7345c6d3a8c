/*
 * Shows up to nine image paths as square grid cells whose side comes from ScreenUtil.ItemWidth. A
 * path containing "drawable" shows the fixed add icon, and any other path is loaded as a thumbnail
 * through the shared ImageLoader. Errors while binding an image are caught and logged, not thrown.
 */
package com.bc.xcdx.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import com.bc.xcdx.R;
import com.bc.xcdx.base.BaseApplication;
import com.bc.xcdx.holder.ContentPicHolder;
import com.bc.xcdx.utils.BCL;
import com.bc.xcdx.utils.ScreenUtil;
import com.bc.xcdx.utils.album.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class WriteContentAdapter extends BaseAdapter {
	private List<String> pathList = new ArrayList<String>();
	private LayoutInflater inflater;
	private Context context;
	private int width;
	
	public WriteContentAdapter(Context context,List<String> pathList) {
		super();
		this.context = context;
		this.pathList = pathList;
		BCL.e("write_content_pathlist==="+pathList);
		inflater = BaseApplication.getLayoutInflater();
		// Computed once and used both for cell size and thumbnail size.
		width = ScreenUtil.ItemWidth(context, 62f, 4);
	}

	@Override
	public int getCount() {
		// Caps the count at nine, so a list of 12 paths shows only the first 9 and a null list
		// shows none.
		return pathList==null? 0: (pathList.size()>9?9:pathList.size());
	}

	@Override
	public Object getItem(int position) {
		return pathList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every item reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ContentPicHolder holder = null;
		
		if(convertView == null){
			convertView = inflater.inflate(R.layout.item_write_content_pic, null);
			holder = new ContentPicHolder(convertView);
			convertView.setTag(holder);
			// Cell size is set only on inflation, since recycled cells keep their layout params.
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.getLlPic().getLayoutParams();
			params.height = width;
			params.width = width;
			holder.getLlPic().setLayoutParams(params);
		}else{
			holder = (ContentPicHolder) convertView.getTag();
		}
		
		holder.getIvPic().setTag(position);
		String path = pathList.get(position);
		// A null path makes contains throw; the exception is logged and the cell keeps whatever
		// image it had.
		try {
			if(path.contains("drawable")){
				holder.getIvPic().setImageResource(R.drawable.ic_dis_add); // TODO 此处换图使用
			}else{
				ImageLoader.getInstance(3, ImageLoader.Type.LIFO).loadImageThumbnail(path, holder.getIvPic(), width, width);
			}
		} catch (Exception e) {
			BCL.e(e);
		}
		
		return convertView;
	}
	
	
}
