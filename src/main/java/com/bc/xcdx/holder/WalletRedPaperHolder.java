/*
 * Resolves five TextViews and one ImageView from a single row view and returns them unchanged
 * through getters. Nothing else is stored or computed.
 */
package com.bc.xcdx.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bc.xcdx.R;

public class WalletRedPaperHolder {
    private TextView tvName;
    private TextView tvWaterNum;
    private TextView tvTime;
    private TextView tvGetDown;
    private TextView tvPaperNumber;
    private ImageView ivRandom;

    /**
     * The lookups run in a different order from the field declarations. This has no effect,
     * because each assignment depends only on v and its own id.
     */
    public WalletRedPaperHolder(View v) {
        tvName = (TextView) v.findViewById(R.id.tvName);
        tvTime = (TextView) v.findViewById(R.id.tvTime);
        tvWaterNum = (TextView) v.findViewById(R.id.tvWaterNum);
        ivRandom = (ImageView) v.findViewById(R.id.ivRandom);
        tvGetDown = (TextView) v.findViewById(R.id.tvGetDown);
        tvPaperNumber = (TextView) v.findViewById(R.id.tvPaperNumber);

    }

    public TextView getTvName() {
        return tvName;
    }

    public TextView getTvWaterNum() {
        return tvWaterNum;
    }

    public ImageView getIvRandom() {
        return ivRandom;
    }

    public TextView getTvTime() {
        return tvTime;
    }

    public TextView getTvGetDown() {
        return tvGetDown;
    }

    public TextView getTvPaperNumber() {
        return tvPaperNumber;
    }
}
