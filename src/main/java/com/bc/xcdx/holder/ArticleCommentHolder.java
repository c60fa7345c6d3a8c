/*
 * Looks up the child views of one comment row once, in the constructor, and stores them in fields
 * that the getters return as they are. Later reads are field accesses instead of searches of the
 * view tree, and nothing else is kept or changed.
 */
package com.bc.xcdx.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bc.xcdx.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class ArticleCommentHolder {

    private ImageView ivType;
    private SimpleDraweeView ivPortrait;
    private TextView tvCommentName;
    private TextView tvCommentTime;
    private TextView tvRewardNum;
    private TextView tvCommentContent;
    private LinearLayout llAll;
    private View vLine;

    /**
     * Each lookup searches only the given view and its descendants. A missing id leaves the field
     * null, and a match of another widget class throws ClassCastException at the cast.
     */
    public ArticleCommentHolder(View view) {
        ivPortrait = (SimpleDraweeView) view.findViewById(R.id.ivPortrait);
        tvCommentName = (TextView) view.findViewById(R.id.tvCommentName);
        tvCommentTime = (TextView) view.findViewById(R.id.tvCommentTime);
        tvRewardNum = (TextView) view.findViewById(R.id.tvRewardNum);
        tvCommentContent = (TextView) view.findViewById(R.id.tvCommentContent);
        llAll = (LinearLayout) view.findViewById(R.id.llAll);
        // vLine is not cast, so a view of any class with this id is accepted.
        vLine = view.findViewById(R.id.vLine);
    }

    public TextView getTvRewardNum() {
        return tvRewardNum;
    }

    public TextView getTvCommentContent() {
        return tvCommentContent;
    }

    public SimpleDraweeView getIvPortrait() {
        return ivPortrait;
    }

    public TextView getTvCommentTime() {
        return tvCommentTime;
    }

    public TextView getTvCommentName() {
        return tvCommentName;
    }

    public LinearLayout getLlAll() {
        return llAll;
    }

    public View getvLine() {
        return vLine;
    }

}
