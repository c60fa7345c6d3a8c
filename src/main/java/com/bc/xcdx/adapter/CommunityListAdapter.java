/*
 * Binds community posts to list rows and reuses each row's holder through the view tag. Each row
 * gets the author, like and comment counts, optional text and time. The content type then picks
 * the layout: type 1 shows a picture grid backed by a new CommunityGridPicAdapter, and type 2
 * shows a shared-article card. Tapping a row opens CommunityContentActivity with the post's id.
 * The adapter and picList fields are reassigned on every bind, so they only refer to the row drawn
 * last.
 */
package com.bc.xcdx.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bc.xcdx.R;
import com.bc.xcdx.activity.community.CommunityContentActivity;
import com.bc.xcdx.base.BaseApplication;
import com.bc.xcdx.holder.CommunityListHolder;
import com.bc.xcdx.model.Content;
import com.bc.xcdx.utils.BCL;
import com.bc.xcdx.utils.ImageLoad;
import com.bc.xcdx.utils.NoDoubleClickUtil;
import com.bc.xcdx.utils.TimeUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * 内容Adapter
 */
public class CommunityListAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * The constructor replaces this empty list with the caller's list reference, so getCount and
     * getView read the caller's list directly, and a null list makes getCount fail.
     */
    private List<Content> list = new ArrayList<>();
    private CommunityGridPicAdapter adapter;
    /**
     * A new list is assigned at the start of every getView call, so this field is shared scratch
     * state and is not kept per row.
     */
    private List<String> picList;

    public CommunityListAdapter(Context context, List<Content> list) {
        this.context = context;
        inflater = BaseApplication.getLayoutInflater();
        this.list = list;
        // Serialises the whole list to JSON with Gson once per construction, and the cost grows
        // with the list size.
        BCL.e("list===" + new Gson().toJson(list));
    }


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
        // The row position doubles as the id, so ids are not stable when the list is reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CommunityListHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_community_list, null);
            holder = new CommunityListHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (CommunityListHolder) convertView.getTag();
        }
        //刷新Grid
        picList = new ArrayList<>();
        final Content content = list.get(position);
        // The grid is tagged with this row's position, so code reading the tag can tell which row
        // a grid belongs to.
        holder.getGvPic().setTag(position);
        final short contentType = content.getContentType();
        ImageLoad.loadURL(holder.getIvPortrait(), content.getCreatorPortrait());
        holder.getTvName().setText(content.getCreatorName());
        holder.getTvLikeNum().setText(content.getDiggNum() + "");
        holder.getTvCommentNum().setText(content.getCommentNum() + "");

        // Only null hides the text and its spacer; an empty string keeps both visible with blank
        // text.
        if (content.getTextContent() != null) {
            holder.getTvContent().setVisibility(View.VISIBLE);
            holder.getTvContent().setText(content.getTextContent());
            holder.getTvSpace().setVisibility(View.VISIBLE);
        } else {
            holder.getTvContent().setVisibility(View.GONE);
            holder.getTvSpace().setVisibility(View.GONE);
        }
        holder.getTvTime().setText(TimeUtil.getStandardDate(content.getCreatedTimestamp()));

        //类型 1没分享文章:2是分享文章
        if (contentType == 1) {
            //没分享
            holder.getLlShareArticle().setVisibility(View.GONE);
            picList.clear();
            // The grid adapter is built over picList before any pictures are added, and the
            // pictures are appended to that same list object below.
            adapter = new CommunityGridPicAdapter(context, picList);
            adapter.notifyDataSetChanged();
            //图片
            if (content.getContentPics() != null && content.getContentPics().size() > 0) {
                picList.addAll(content.getContentPics());
                holder.getGvPic().setVisibility(View.VISIBLE);
                holder.getGvPic().setAdapter(adapter);
                notifyDataSetChanged();
            } else {
                holder.getGvPic().setVisibility(View.GONE);
                picList.clear();
                adapter.notifyDataSetChanged();
                notifyDataSetChanged();
            }
        }
        //分享文章
        else if (contentType == 2) {
            // For any content type other than 1 or 2, neither branch runs, and a recycled row
            // keeps the grid and article visibility of its previous item.
            holder.getGvPic().setVisibility(View.GONE);
            holder.getLlShareArticle().setVisibility(View.VISIBLE);
            //显示分享的图片
            ImageLoad.loadURL(holder.getIvArticlePic(), content.getSharePic());
            holder.getTvArticle().setText(content.getShareTitle());
        }

        /**
         * 跳转到内容详情页
         *
         */
        holder.getVLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The detail screen opens only when NoDoubleClickUtil.isFastDoubleClick() returns
                // false.
                if (!NoDoubleClickUtil.isFastDoubleClick()) {
                    //内容详情
                    Content content = list.get(position);
                    // The post is read from the list again at click time using the captured
                    // position, and this local shadows the content bound above.
                    Intent intent = new Intent(context, CommunityContentActivity.class);
                    intent.putExtra("contentId", content.getContentId());
                    context.startActivity(intent);
                }

            }
        });
        return convertView;
    }


}
