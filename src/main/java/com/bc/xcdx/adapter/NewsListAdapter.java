/*
 * Binds news items to rows with an image, title, enterprise name and a relative age label. For the
 * age, the current time and the item's creation timestamp both pass through TimeUtil's string
 * conversion and parsing with a null format. The millisecond difference is then bucketed into
 * minutes, hours or days. getCount treats a null list as empty.
 */
package com.bc.xcdx.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bc.xcdx.R;
import com.bc.xcdx.model.News;
import com.bc.xcdx.utils.ImageLoad;
import com.bc.xcdx.utils.StringUtil;
import com.bc.xcdx.utils.TimeUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Description:新闻列表adapter
 */

public class NewsListAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context context;
    private List<News> list = new ArrayList<>();

    public NewsListAdapter(Context context, List<News> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }


    @Override
    public int getCount() {
        // A null list yields zero rows, so getView is never called against it.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_list_news, null);
            holder = new ViewHolder();
            holder.tvTitle = (TextView) convertView.findViewById(R.id.tvItemTitle);
            holder.ivItemImage = (SimpleDraweeView) convertView.findViewById(R.id.ivItemImage);
            holder.tvCollege = (TextView) convertView.findViewById(R.id.tvCollege);
            holder.tvTime = (TextView) convertView.findViewById(R.id.tvTime);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        News news  = list.get(position);
        if(!StringUtil.isEmpty(news.getArticleImg())){
            ImageLoad.loadURL(holder.ivItemImage,news.getArticleImg());
        }else{
            // Clears the image for rows without a picture, so a recycled row does not show another
            // article's image.
            holder.ivItemImage.setImageURI((Uri) null);
        }
        // Empty titles and enterprise names are set to empty text explicitly, because recycled
        // rows would otherwise keep old text.
        if(!StringUtil.isEmpty(news.getArticleTitle())){
            holder.tvTitle.setText(news.getArticleTitle());
        }else{
            holder.tvTitle.setText("");
        }
        if(!StringUtil.isEmpty(news.getEnterpriseName())){
            holder.tvCollege.setText(news.getEnterpriseName());
        }else{
            holder.tvCollege.setText("");
        }

        //显示时间的
        String current  = TimeUtil.getCurrentTime(null);
        String createTime  = TimeUtil.getStrTime(news.getCreatedTimestamp()+"",null);
        Date from = TimeUtil.getTimeFromString(current,null);
        Date to = TimeUtil.getTimeFromString(createTime,null);
        // The age in milliseconds, current minus creation; it is negative if the creation time
        // lies ahead of the device clock.
        long diff = from.getTime() - to.getTime();
        // Each unit uses truncating integer division. For example, 90 minutes is 5,400,000 ms,
        // giving minutes 90, hours 1 and days 0, so the label reads 1 plus the hour suffix.
        long days = diff / (1000 * 60 * 60 * 24);
        long hours = diff / (1000 * 60 * 60);
        long minutes=diff/(1000*60);
        //如果少于一分钟，就显示1分钟，大于1分钟少于一小时，显示分钟，大于1小时，少于一天，显示小时，否则显示天
        if(minutes < 1){
            holder.tvTime.setText("1"+context.getString(R.string.news_min));
        }else if(minutes >=1 && minutes < 60){
            holder.tvTime.setText(minutes+context.getString(R.string.news_min));
        }else if(hours>=1 && hours <24){
            holder.tvTime.setText(hours+context.getString(R.string.news_hour));
        }else{
            holder.tvTime.setText(days+context.getString(R.string.news_day));
        }

        return convertView;
    }

    class ViewHolder {
        TextView tvTitle;//标题
        SimpleDraweeView ivItemImage;//图片
        TextView tvCollege;//学院
        TextView tvTime;//时间
    }
}
