/*
 * Drives a left-hand category list in which one row at a time is highlighted. The adapter keeps
 * the selected index itself. setSelectedPosition only stores it, so callers must call
 * notifyDataSetChanged for the highlight to move. The selected row gets a visible marker line,
 * highlight text colour and white background, and every other row is reset to an invisible line,
 * normal colour and transparent background.
 */
package com.bc.xcdx.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bc.xcdx.R;
import com.bc.xcdx.model.CourseCategory;

import java.util.List;

//课程分类左侧父级列表
public class CourseLeftTypeAdapter extends BaseAdapter {

    // 当前选中的Group
    private int selectedPosition = 0;
    // Group
    private List<CourseCategory> parentTexts;

    private LayoutInflater inflater;
    private Context context;

    /**
     * The selection defaults to 0, so the first category starts highlighted.
     */
    public CourseLeftTypeAdapter(Context context, List<CourseCategory> list) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.parentTexts = list;
    }

    /**
     * An index outside the list simply highlights no row, because no position will equal it.
     */
    public CourseLeftTypeAdapter(Context context, List<CourseCategory> list, int selectedPosition) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.parentTexts = list;
        this.selectedPosition = selectedPosition;
    }

    /**
     * Stores the index only and does not redraw the list.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    public int getCount() {
        // The list must not be null, because size is called on it directly.
        return parentTexts.size();
    }

    @Override
    public Object getItem(int position) {
        return parentTexts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_course_left_type, null);
            viewHolder = new ViewHolder();
            viewHolder.select_line = convertView.findViewById(R.id.select_line);
            viewHolder.tvParentType = (TextView) convertView.findViewById(R.id.tvParentType);
            viewHolder.llParentItemBg = (LinearLayout) convertView.findViewById(R.id.llParentItemBg);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // 根据位置判断是否被选中
        if (selectedPosition == position) {
            // Every style is set in both branches, so recycled rows never carry over the selected
            // look.
            viewHolder.select_line.setVisibility(View.VISIBLE);
            viewHolder.tvParentType.setTextColor(context.getResources().getColor(R.color.parent_select_line));
            viewHolder.llParentItemBg.setBackgroundColor(Color.WHITE);
        } else {
            // INVISIBLE rather than GONE keeps the marker's space, so the text stays at the same
            // position whether or not the row is selected.
            viewHolder.select_line.setVisibility(View.INVISIBLE);
            viewHolder.tvParentType.setTextColor(context.getResources().getColor(R.color.item_text_color));
            viewHolder.llParentItemBg.setBackgroundColor(Color.TRANSPARENT);
        }
        CourseCategory info = parentTexts.get(position);
        viewHolder.tvParentType.setText(info.getCategoryName());
        return convertView;
    }

    class ViewHolder {
        public TextView tvParentType;
        public View select_line;
        public LinearLayout llParentItemBg;
    }
}
