/*
 * Shows newly added courses with an image, name, teacher, teacher introduction, price and a
 * relative creation time. Rows are recycled through an ItemDailyNewHolder stored as the view's
 * tag, and each bind rewrites every view, the price color included. setData only swaps the list
 * reference and logs it as JSON.
 */
package com.bc.xcdx.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bc.xcdx.R;
import com.bc.xcdx.holder.ItemDailyNewHolder;
import com.bc.xcdx.model.HomeNewCourse;
import com.bc.xcdx.utils.BCL;
import com.bc.xcdx.utils.ImageLoad;
import com.bc.xcdx.utils.TimeUtil;
import com.google.gson.Gson;

import java.text.DecimalFormat;
import java.util.List;

public class DailyNewAdapter extends BaseAdapter {

    private Context context;

    private List<HomeNewCourse> dailyNewList;

    private LayoutInflater inflater;

    public DailyNewAdapter(Context context, List<HomeNewCourse> courseList) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.dailyNewList = courseList;
    }

    /**
     * The new list is read the next time getCount or getView runs; nothing here triggers that.
     */
    public void setData(List<HomeNewCourse> courseList){
        this.dailyNewList=courseList;
        BCL.e("CourseListAdapter courseList==="+new Gson().toJson(courseList));

    }



    @Override
    public int getCount() {
        return dailyNewList.size();
    }

    @Override
    public Object getItem(int position) {
        return dailyNewList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemDailyNewHolder holder=null;
        if(convertView==null){
            convertView=View.inflate(context, R.layout.item_daily_new,null);
            holder=new ItemDailyNewHolder(convertView);
            convertView.setTag(holder);
        }else{
            holder= (ItemDailyNewHolder) convertView.getTag();
        }
        HomeNewCourse dataItem=dailyNewList.get(position);
        ImageLoad.loadURL(holder.getIvItemImage(),dataItem.getCoursePic());
        holder.getTvItemTitle().setText(dataItem.getCourseName());
        holder.getTvTeacherName().setText(dataItem.getTeacherName());
        holder.getTvTeacherHonor().setText(dataItem.getSelfIntroduce());
        // A price of exactly 0 is shown as a fixed free label in one color. Any other value is
        // formatted with two decimals, e.g. 12.5 becomes ￥12.50, in a second color. Setting the
        // color in both branches stops a recycled row keeping the other color.
        Double totalPriceYuan=dataItem.getTotalPriceYuan();
        if(totalPriceYuan==0){
            holder.getTvItemCost().setText("免费");
            holder.getTvItemCost().setTextColor(Color.parseColor("#5FCE8D"));
        }else{
            DecimalFormat df = new DecimalFormat("0.00");
            holder.getTvItemCost().setText("￥"+df.format(dataItem.getTotalPriceYuan()));
            holder.getTvItemCost().setTextColor(Color.parseColor("#F85617"));
        }
        // The view returned by getTvStudentNum gets a text that TimeUtil builds from the course's
        // creation timestamp.
        holder.getTvStudentNum().setText(TimeUtil.getDescriptionTimeFromTimestamp(dataItem.getCreatedTime()));




        return convertView;
    }


}
