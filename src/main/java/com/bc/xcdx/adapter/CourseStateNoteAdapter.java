/*
 * Lists courses that have notes, with an image, name, note count and delete button per row. The
 * delete button opens a CustomPopUpWindow, and its result callback asks CourseStateNoteActivity,
 * through its static instance, to delete all notes of that row's course. Rows are recycled through
 * a ViewHolder in the view's tag, so every bind resets the divider visibility, image, texts and
 * click listener.
 */
package com.bc.xcdx.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bc.xcdx.R;
import com.bc.xcdx.activity.personal.CourseStateNoteActivity;
import com.bc.xcdx.model.CourseNoteStat;
import com.bc.xcdx.utils.ImageLoad;
import com.bc.xcdx.widget.popupWindow.CustomPopUpWindow;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class CourseStateNoteAdapter extends BaseAdapter {

	private Context context;

	private LayoutInflater inflater;

	private List<CourseNoteStat> noteList;

	public CourseStateNoteAdapter(Context context, List<CourseNoteStat> noteList) {
		this.context = context;
		this.noteList = noteList;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return noteList.size();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public Object getItem(int position) {
		return noteList.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_course_state_note, null);
			holder.itemLine = convertView.findViewById(R.id.itemLine);
			holder.ivItemImage = (SimpleDraweeView) convertView.findViewById(R.id.ivItemImage);
			holder.tvItemTitle = (TextView) convertView.findViewById(R.id.tvItemTitle);
			holder.tvNoteCount = (TextView) convertView.findViewById(R.id.tvNoteCount);
			holder.ivDelete = (ImageView) convertView.findViewById(R.id.ivDelete);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final CourseNoteStat data = noteList.get(position);

		// The itemLine view is hidden only on the first row; the else branch restores it on a
		// recycled view that was once row 0.
		if (position == 0) {
			holder.itemLine.setVisibility(View.GONE);
		} else {
			holder.itemLine.setVisibility(View.VISIBLE);
		}
		
		// A null picture clears the image, so a recycled row does not keep the previous row's image.
		if (data.getCoursePic() != null) {
			ImageLoad.loadURL(holder.ivItemImage, data.getCoursePic());
		} else {
			holder.ivItemImage.setImageURI((android.net.Uri) null);
		}

		holder.tvItemTitle.setText(data.getCourseName());
		// The note count is concatenated with a fixed suffix rather than filled into a string
		// resource.
		holder.tvNoteCount.setText(data.getNoteNum() + "个笔记");
		// data and this copy are final so the anonymous listener and callback can capture them.
		// The listener is replaced on every bind, so it always refers to the course now shown in
		// this row.
		final View finalConvertView = convertView;
		holder.ivDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CustomPopUpWindow customPopUpWindow = new CustomPopUpWindow(context, context.getString(R.string.askIfdelete), new CustomPopUpWindow.ClickResultListener() {
					
					@Override
					public void ClickResult(boolean tag) {
						// The course id captured from this row selects which course's notes are
						// deleted.
						CourseStateNoteActivity.instance.deleteCourseAllNotes(data.getCourseId());
					}
				});
				// The row view supplies the window for the popup; gravity 0 with zero offsets
				// places it at that window's top-left origin.
				customPopUpWindow.showAtLocation(finalConvertView, 0, 0, 0);
				
			
			}
		});
		return convertView;
	}

	class ViewHolder {
		public View itemLine;
		public SimpleDraweeView ivItemImage;
		public TextView tvItemTitle;
		public TextView tvNoteCount;
		public ImageView ivDelete;
	}
}
