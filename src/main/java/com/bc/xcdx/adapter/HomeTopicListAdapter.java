/*
 * Shows course packages as full-width topic banners using the same item_home_topic layout as the
 * enterprise topic list. The banner is sized to screen width at 16:9 when a row is first inflated.
 * getView loads the package picture and sets the package name and second name.
 */
package com.bc.xcdx.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bc.xcdx.R;
import com.bc.xcdx.model.CoursePackage;
import com.bc.xcdx.utils.ImageLoad;
import com.bc.xcdx.utils.ScreenUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * 主题列表
 */
public class HomeTopicListAdapter extends BaseAdapter {

    /**
     * 主题列表
     */
    private List<CoursePackage> topicList = new ArrayList<>();

    /**
     * 上下文对象
     */
    private Context context;

    /**
     * 视图
     */
    private LayoutInflater inflater;

    public HomeTopicListAdapter(Context context, List<CoursePackage> topicList) {
        this.context = context;
        // Replaces the empty list from the field initialiser, so passing null makes getCount
        // throw.
        this.topicList = topicList;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return topicList.size();
    }

    @Override
    public Object getItem(int position) {
        return topicList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Inflated with a null root, so the row's root layout_* attributes are not applied
            // from a parent at inflate time.
            convertView = inflater.inflate(R.layout.item_home_topic, null);
            viewHolder.sdvTopicCourse = (SimpleDraweeView) convertView.findViewById(R.id.sdvTopicCourse);
            // The cast only succeeds if sdvTopicCourse sits directly in a LinearLayout in
            // item_home_topic.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) viewHolder.sdvTopicCourse.getLayoutParams();
            params.width = ScreenUtil.getScreenWidth(context);
            // The division is done first, so the height is rounded down; for example, a width of
            // 720 gives 720/16=45, then 45*9=405.
            params.height = ScreenUtil.getScreenWidth(context) / 16 * 9;
            viewHolder.sdvTopicCourse.setLayoutParams(params);
            viewHolder.tvRecommend = (TextView) convertView.findViewById(R.id.tvRecommend);
            viewHolder.tvTopicName = (TextView) convertView.findViewById(R.id.tvTopicName);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        CoursePackage topic = topicList.get(position);
        //加载课程图片
        ImageLoad.loadURL(viewHolder.sdvTopicCourse, topic.getPackagePic());
        //设置图片下面标题文字
        viewHolder.tvTopicName.setText(topic.getCoursePackageName());
        // The second package name goes into the recommendation view, under the title.
        viewHolder.tvRecommend.setText(topic.getCoursePackageName2());
        return convertView;
    }

    class ViewHolder {
        // 课程图片
        public SimpleDraweeView sdvTopicCourse;
        // 标题
        public TextView tvTopicName;
        // 推荐语
        public TextView tvRecommend;
    }
}
