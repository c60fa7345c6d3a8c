/*
 * Caches the image and the five text views of one list item. Code that fills the item can then get
 * each widget directly through a getter instead of searching the layout again.
 */
package com.bc.xcdx.holder;

import android.view.View;
import android.widget.TextView;

import com.bc.xcdx.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class ItemDailyNewHolder {
    private SimpleDraweeView ivItemImage;
    private TextView tvItemTitle;
    private TextView tvTeacherName;
    private TextView tvTeacherHonor;
    private TextView tvItemCost;
    private TextView tvStudentNum;

    /**
     * The SimpleDraweeView cast needs the view with id ivItemImage to be a Fresco drawee view. The
     * other five ids must each resolve to a TextView, or construction throws ClassCastException.
     */
    public ItemDailyNewHolder(View view) {
        ivItemImage = (SimpleDraweeView) view.findViewById(R.id.ivItemImage);
        tvItemTitle = (TextView) view.findViewById(R.id.tvItemTitle);
        tvTeacherName = (TextView) view.findViewById(R.id.tvTeacherName);
        tvTeacherHonor = (TextView) view.findViewById(R.id.tvTeacherHonor);
        tvItemCost = (TextView) view.findViewById(R.id.tvItemCost);
        tvStudentNum = (TextView) view.findViewById(R.id.tvStudentNum);
    }

    public TextView getTvTeacherHonor() {
        return tvTeacherHonor;
    }

    public TextView getTvItemCost() {
        return tvItemCost;
    }

    public TextView getTvTeacherName() {
        return tvTeacherName;
    }

    public TextView getTvStudentNum() {
        return tvStudentNum;
    }

    public SimpleDraweeView getIvItemImage() {
        return ivItemImage;
    }

    public TextView getTvItemTitle() {
        return tvItemTitle;
    }
}
