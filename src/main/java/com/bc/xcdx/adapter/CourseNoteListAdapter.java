/*
 * Lists a lesson's notes, each with an optional title, the content, its creation time and a delete
 * icon. Tapping delete shows a CustomPopUpWindow. Its callback calls deleteLessonNote on the
 * static CourseNoteActivity.instance, so that field must point to a live activity whenever this
 * list is shown. The first row hides its divider line, so lines appear only between notes.
 */
package com.bc.xcdx.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bc.xcdx.R;
import com.bc.xcdx.activity.course.CourseNoteActivity;
import com.bc.xcdx.model.LessonNote;
import com.bc.xcdx.utils.StringUtil;
import com.bc.xcdx.utils.TimeUtil;
import com.bc.xcdx.widget.popupWindow.CustomPopUpWindow;

import java.util.List;

public class CourseNoteListAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<LessonNote> noteList;

    public CourseNoteListAdapter(Context context, List<LessonNote> noteList) {
        this.context = context;
        // The caller's list is used as is; it must not be null, because getCount calls size on it.
        this.noteList = noteList;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return noteList.size();
    }

    @Override
    public Object getItem(int position) {
        return noteList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_course_note, null);
            holder.itemLine = convertView.findViewById(R.id.itemLine);
            holder.llItemTitle = (LinearLayout) convertView.findViewById(R.id.llItemTitle);
            holder.tvItemTitle = (TextView) convertView.findViewById(R.id.tvItemTitle);
            holder.tvItemContent = (TextView) convertView.findViewById(R.id.tvItemContent);
            holder.tvItemDate = (TextView) convertView.findViewById(R.id.tvItemDate);
            holder.ivDelete = (ImageView) convertView.findViewById(R.id.ivDelete);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        //item数据
        final LessonNote note = noteList.get(position);
        //是否有标题
        if (StringUtil.isEmpty(note.getLessonTitle())) {
            // An empty title hides the whole title bar, and a non-empty one re-shows it, so a
            // recycled row always matches its note.
            holder.llItemTitle.setVisibility(View.GONE);
        } else {
            holder.llItemTitle.setVisibility(View.VISIBLE);
            holder.tvItemTitle.setText(note.getLessonTitle());
        }

        holder.tvItemContent.setText(note.getContent());
        // createdTime is in seconds, and multiplying by 1000L makes it a long in milliseconds. For
        // example, 1,500,000,000 × 1000 would overflow an int but fits a long.
        holder.tvItemDate.setText(TimeUtil.getFormatedDateTime("yyyy-MM-dd HH:mm", note.getCreatedTime()
                * 1000L));

        //点击删除
        final View finalConvertView = convertView;
        // The listener is replaced on every bind and captures this row's note, so a recycled view
        // deletes the note it currently shows.
        holder.ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirmation callback passes the note id captured when the row was bound to
                // the activity's delete method.
                CustomPopUpWindow customPopUpWindow = new CustomPopUpWindow(context, context.getString(R.string.askIfdelete), new CustomPopUpWindow.ClickResultListener() {
                    @Override
                    public void ClickResult(boolean tag) {
                        //删除笔记
                        CourseNoteActivity.instance.deleteLessonNote(note.getNoteId());
                    }
                });
                // The popup is shown against this row's view with no gravity and zero offsets.
                customPopUpWindow.showAtLocation(finalConvertView, Gravity.NO_GRAVITY, 0, 0);
            }
        });

        // Only the first row hides its divider, so lines appear only between notes.
        if (position == 0) {
            holder.itemLine.setVisibility(View.GONE);
        } else {
            holder.itemLine.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    /**
     * Caches the row's views so findViewById runs only when a row is first inflated.
     */
    class ViewHolder {
        public View itemLine;
        public LinearLayout llItemTitle;
        public ImageView ivDelete;
        public TextView tvItemTitle, tvItemContent, tvItemDate;
    }
}
