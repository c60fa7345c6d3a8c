/*
 * Shows home-page topics as full-width banner rows from item_home_topic, each with an image, a
 * title and a recommendation line. The banner size is fixed when a row is first inflated. Recycled
 * rows keep that size and only get new image and text.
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
import com.bc.xcdx.model.HomeTopic;
import com.bc.xcdx.utils.ImageLoad;
import com.bc.xcdx.utils.ScreenUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class EnterpriseHomeTopicListAdapter extends BaseAdapter {

    /**
     * 主题列表
     */
    private List<HomeTopic> topicList = new ArrayList<>();

    /**
     * 上下文对象
     */
    private Context context;

    /**
     * 视图
     */
    private LayoutInflater inflater;

    public EnterpriseHomeTopicListAdapter(Context context, List<HomeTopic> topicList ) {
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
        // The position is the id, so the id follows the row's place in the list and not the topic
        // itself.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder ;
        if (convertView == null){
            viewHolder = new ViewHolder();
            // Inflated without a parent, so the layout's root layout_* attributes are not applied
            // from a parent here.
            convertView = inflater.inflate(R.layout.item_home_topic,null);
            viewHolder.sdvTopicCourse = (SimpleDraweeView) convertView.findViewById(R.id.sdvTopicCourse);
            // The cast only succeeds if the image's parent in item_home_topic is a LinearLayout;
            // otherwise it throws ClassCastException.
            LinearLayout.LayoutParams para = (LinearLayout.LayoutParams) viewHolder.sdvTopicCourse.getLayoutParams();
            para.width = ScreenUtil.getScreenWidth(context);
            // Integer division comes before the multiply, giving a 16:9 height that is rounded
            // down; for example, a width of 1080 gives 1080/16=67, then 67*9=603.
            para.height = ScreenUtil.getScreenWidth(context)/16*9;
            viewHolder.sdvTopicCourse.setLayoutParams(para);
            viewHolder.tvRecommend = (TextView) convertView.findViewById(R.id.tvRecommend);
            viewHolder.tvTopicName = (TextView) convertView.findViewById(R.id.tvTopicName);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        HomeTopic topic = topicList.get(position);
        //加载课程图片
        ImageLoad.loadURL(viewHolder.sdvTopicCourse, topic.getTopicPic());
        // The second topic name fills the recommendation view and the first fills the title.
        viewHolder.tvRecommend.setText(topic.getTopicName2());
        viewHolder.tvTopicName.setText(topic.getTopicName());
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
