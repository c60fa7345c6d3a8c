/*
 * Lists followed members with portrait, nickname and introduction, plus course and student totals
 * for members of type 2. setData swaps the backing list without notifying the view, so the caller
 * triggers the refresh. Each row's cancel button opens a confirmation popup. Its callback calls
 * cancelAttention on the static ListAttentionActivity.instance, so that activity instance must be
 * set while this adapter is shown.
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
import com.bc.xcdx.activity.personal.ListAttentionActivity;
import com.bc.xcdx.model.Member;
import com.bc.xcdx.utils.BCL;
import com.bc.xcdx.utils.ImageLoad;
import com.bc.xcdx.utils.StringUtil;
import com.bc.xcdx.widget.popupWindow.CustomPopUpWindow;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;

import java.util.List;

/**
 * Description:关注列表adapter
 */

public class ListAttentionAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<Member> followedMembersList;
    private Context context;

    public ListAttentionAdapter(Context context, List<Member> followedMembersList) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.followedMembersList = followedMembersList;
    }

    public void setData(List<Member> followedMembersList){
        this.followedMembersList = followedMembersList;
        // Serialises the whole new list to JSON with Gson and logs it on every call.
        BCL.e("ListAttentionAdapter followedMembersList==="+new Gson().toJson(followedMembersList));
    }


    @Override
    public int getCount() {
        // The list must not be null, either from the constructor or from setData.
        return followedMembersList.size();
    }

    @Override
    public Object getItem(int i) {
        return followedMembersList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row position doubles as its id, so ids are not stable across data changes.
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_list_attention, null);
            holder.ivItemImage = (SimpleDraweeView) convertView.findViewById(R.id.ivItemImage);
            holder.tvItemTitle = (TextView) convertView.findViewById(R.id.tvItemTitle);
            holder.tvTeacherIntroduce = (TextView) convertView.findViewById(R.id.tvTeacherIntroduce);
            holder.tvCourseNum = (TextView) convertView.findViewById(R.id.tvCourseNum);
            holder.tvStudentNum = (TextView) convertView.findViewById(R.id.tvStudentNum);
            holder.tvCancelAttention = (TextView) convertView.findViewById(R.id.tvCancelAttention);
            holder.llBottom = (LinearLayout) convertView.findViewById(R.id.llBottom);
            holder.itemLine = convertView.findViewById(R.id.itemLine);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The divider is hidden on the first row only, and it is set both ways so recycled rows do
        // not keep the wrong visibility.
        if(position == 0){
            holder.itemLine.setVisibility(View.GONE);
        }else{
            holder.itemLine.setVisibility(View.VISIBLE);
        }

        final Member member = followedMembersList.get(position);
        // An empty portrait clears the image controller so a recycled row does not keep the
        // previous member's picture.
        if (!StringUtil.isEmpty(member.getPortrait())) {
            ImageLoad.loadURL(holder.ivItemImage, member.getPortrait());
        } else {
            holder.ivItemImage.setController(null);
        }

        holder.tvItemTitle.setText(member.getNickName());
        holder.tvTeacherIntroduce.setText(member.getSelfIntroduce());
        // Only member type 2 gets the bottom bar with totals; the numbers are concatenated with an
        // empty string so setText receives text rather than a resource id.
        if (member.getMemberType() == 2) {
            holder.tvCourseNum.setText(member.getTotalCourseNum() + "");
            holder.tvStudentNum.setText(member.getTotalStudentNum() + "");
            holder.llBottom.setVisibility(View.VISIBLE);
        } else {
            holder.llBottom.setVisibility(View.GONE);
        }

        // The listener is replaced on every bind, so it always captures the member at the current
        // position rather than the one a recycled row first showed.
        holder.tvCancelAttention.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CustomPopUpWindow popUpWindow = new CustomPopUpWindow(context,context.getResources().getString(R.string.me_focus_tip, member.getNickName()), new CustomPopUpWindow.ClickResultListener() {
                    @Override
                    public void ClickResult(boolean tag) {
                        // Runs whatever boolean the popup passes, removing the member by id
                        // through the activity's static instance.
                        ListAttentionActivity.instance.cancelAttention(member.getMemberId());//取消关注
                    }
                });
                //参一是任意控件
                popUpWindow.showAtLocation(holder.tvItemTitle,0,0,0);
            }
        });

        return convertView;
    }

    class ViewHolder {
        public SimpleDraweeView ivItemImage;
        public TextView tvItemTitle;
        public TextView tvTeacherIntroduce;
        public TextView tvCourseNum;
        public TextView tvStudentNum;
        public TextView tvCancelAttention;
        public LinearLayout llBottom;
        public View itemLine;
    }
}
