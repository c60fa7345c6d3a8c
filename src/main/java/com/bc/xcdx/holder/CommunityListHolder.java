/*
 * Finds each child view of a community list row once and hands out the cached references through
 * getters. The row view passed to the constructor must contain these ids, because every field is
 * set from it and never reassigned. Several of the fields are Fresco SimpleDraweeViews and one is
 * a GridView. Their contents are left entirely to the code that reads the getters.
 */
package com.bc.xcdx.holder;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bc.xcdx.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class CommunityListHolder {
    private SimpleDraweeView ivPortrait;
    private TextView tvName;
    private TextView tvLikeNum;
    private ImageView ivLike;
    private TextView tvCommentNum;
    private ImageView ivComment;
    private TextView tvSpace;
    private TextView tvTime;
    private TextView tvContent;
    private GridView gvPic;
    private LinearLayout llShareArticle;
    private SimpleDraweeView ivArticlePic;
    private TextView tvArticle;

    private TextView vLayout;

    /**
     * The constructor does all of the work. An id that is absent from this row makes findViewById
     * return null, and the matching getter then returns null too. A view of the wrong type with a
     * listed id fails at construction.
     */
    public CommunityListHolder(View view) {
        ivPortrait = (SimpleDraweeView) view.findViewById(R.id.ivPortrait);
        tvName = (TextView) view.findViewById(R.id.tvName);
        tvLikeNum = (TextView) view.findViewById(R.id.tvLikeNum);
        ivLike = (ImageView) view.findViewById(R.id.ivLike);
        tvCommentNum = (TextView) view.findViewById(R.id.tvCommentNum);
        ivComment = (ImageView) view.findViewById(R.id.ivComment);
        tvSpace = (TextView) view.findViewById(R.id.tvSpace);
        tvTime = (TextView) view.findViewById(R.id.tvTime);
        tvContent = (TextView) view.findViewById(R.id.tvContent);
        gvPic = (GridView) view.findViewById(R.id.gvPic);
        llShareArticle = (LinearLayout) view.findViewById(R.id.llShareArticle);
        ivArticlePic = (SimpleDraweeView) view.findViewById(R.id.ivArticlePic);
        tvArticle = (TextView) view.findViewById(R.id.tvArticle);

        // vLayout is cast to TextView, so the view with id vLayout has to be a TextView or a
        // subclass of it. Otherwise construction throws ClassCastException.
        vLayout = (TextView) view.findViewById(R.id.vLayout);
    }

    public SimpleDraweeView getIvPortrait() {
        return ivPortrait;
    }

    public TextView getTvName() {
        return tvName;
    }

    public ImageView getIvLike() {
        return ivLike;
    }

    public TextView getTvLikeNum() {
        return tvLikeNum;
    }

    public ImageView getIvComment() {
        return ivComment;
    }

    public TextView getTvCommentNum() {
        return tvCommentNum;
    }

    public TextView getTvTime() {
        return tvTime;
    }

    public TextView getTvContent() {
        return tvContent;
    }

    public GridView getGvPic() {
        return gvPic;
    }

    public LinearLayout getLlShareArticle() {
        return llShareArticle;
    }

    public SimpleDraweeView getIvArticlePic() {
        return ivArticlePic;
    }

    public TextView getTvArticle() {
        return tvArticle;
    }

    public TextView getVLayout() {
        return vLayout;
    }

    /**
     * tvSpace is looked up like the other fields, so this returns null when the row has no
     * R.id.tvSpace.
     */
    public TextView getTvSpace() {
        return tvSpace;
    }
}
