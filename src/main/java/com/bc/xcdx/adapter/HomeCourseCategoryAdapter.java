/*
 * Shows home-page course categories as icon-and-name cells from item_home_classify. A category
 * whose name equals the home_more string gets a bundled drawable. Every other category loads its
 * picture from a URL. The list can be replaced with setList, which leaves refreshing to the
 * caller.
 */
package com.bc.xcdx.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bc.xcdx.R;
import com.bc.xcdx.model.HomeCourseCategory;
import com.bc.xcdx.utils.ImageLoad;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * 首页课程分类adapter
 */
public class HomeCourseCategoryAdapter extends BaseAdapter {

    /**
     * Stores the caller's list by reference; a null list makes getCount throw.
     */
    public HomeCourseCategoryAdapter(Context context, List<HomeCourseCategory> course) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.list = course;
    }

    /**
     * 设置分类列表数据
     * @param list
     */
    public void setList(List<HomeCourseCategory> list) {
        // Does not call notifyDataSetChanged, so the view only updates when the caller triggers a
        // refresh.
        this.list = list;
    }

    /**
     * Package-private and read directly by getView through list.get.
     */
    List<HomeCourseCategory> list;

    /**视图*/
    private LayoutInflater inflater;

    /**上下文对象*/
    private Context context;
    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so ids change if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null){
            convertView = inflater.inflate(R.layout.item_home_classify,null);
            viewHolder = new ViewHolder();
            viewHolder.sdvCourseCategory = (SimpleDraweeView) convertView.findViewById(R.id.sdvCourseCategory);
            viewHolder.tvCourseCategoryName = (TextView) convertView.findViewById(R.id.tvCourseCategoryName);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        HomeCourseCategory courseType = list.get(position);

        // Matched by display text against the home_more resource, so the "more" entry has to carry
        // that exact localized name; a null category name throws here.
        if (courseType.getCategoryName().equals(context.getResources().getString(R.string.home_more))){
            ImageLoad.loadRes(viewHolder.sdvCourseCategory, R.drawable.ic_home_more_brand);
        }else {
            ImageLoad.loadURL(viewHolder.sdvCourseCategory, courseType.getCategoryPic());
        }

        // The name is set for every category, including the "more" entry.
        viewHolder.tvCourseCategoryName.setText(courseType.getCategoryName());
        return convertView;
    }

    class ViewHolder {
        // 课程图片
        public SimpleDraweeView sdvCourseCategory;
        // 课程名称
        public TextView tvCourseCategoryName;
    }
}
