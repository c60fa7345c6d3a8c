/*
 * Wrap-content popup offering reward, dig and comment actions for an item, with the dig label
 * chosen by the caller's isDigged flag. The constructor inflates popup_dig, applies the window
 * settings including the social_pop_anim animation style, and builds the rows in initView. Every
 * click, the cancel area included, first runs out, which starts a slide animation on the content
 * and dismisses. It then reports an int code: 0 for reward, 1 for dig or 2 for comment. The cancel
 * area reports nothing.
 */
package com.bc.xcdx.widget.popupWindow;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bc.xcdx.R;
import com.bc.xcdx.base.BaseApplication;

public class DigPopupWindow extends PopupWindow implements View.OnClickListener {
    Context context;
    ClickResultListener listener;
    LayoutInflater inflater;
    View view;
    View vCancel;
    /**
     * A value of 0 shows the content_dig label and 1 shows content_dig_cancel. Any other value
     * leaves the label as inflated.
     */
    short isDigged;
    TextView tvCancel;

    public DigPopupWindow(Context context, short isDigged, ClickResultListener listener) {
        super(context);
        this.context = context;
        this.isDigged = isDigged;
        this.listener = listener;
        inflater = BaseApplication.getLayoutInflater();
        view = inflater.inflate(R.layout.popup_dig, null);
        setContentView(view);
        setProperty();
        initView();
    }

    /**
     * 设置属性
     */
    private void setProperty() {
        // 设置弹出窗体的宽
        this.setWidth(LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体的高
        this.setHeight(LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体可点击
        this.setFocusable(true);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(new BitmapDrawable());
        //设置弹出窗体动画效果
        this.setAnimationStyle(R.style.social_pop_anim);
    }

    /**
     * 初始化控件
     */
    private void initView() {
        LinearLayout llReward = (LinearLayout) view.findViewById(R.id.llReward);
        LinearLayout llDig = (LinearLayout) view.findViewById(R.id.llDig);
        LinearLayout llComment = (LinearLayout) view.findViewById(R.id.llComment);
        View vCancel = view.findViewById(R.id.vCancel);
        vCancel.setOnClickListener(this);
        llReward.setOnClickListener(this);
        llDig.setOnClickListener(this);
        llComment.setOnClickListener(this);

        ImageView ivDig = (ImageView) view.findViewById(R.id.ivDig);
        TextView tvDig = (TextView) view.findViewById(R.id.tvDig);
        // The icon is always set to the unchecked drawable whatever isDigged is. Only the text
        // follows the flag.
        ivDig.setImageResource(R.drawable.ic_digg_uncheck);
        switch (isDigged) {
            case 0:
                tvDig.setText(context.getString(R.string.content_dig));
                break;
            case 1:
                tvDig.setText(context.getString(R.string.content_dig_cancel));
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // out runs before the switch, so every click closes the window before any listener call.
        out();
        switch (v.getId()) {
            case R.id.llDig:
                listener.ClickResult(1);
                break;
            case R.id.llComment:
                listener.ClickResult(2);
                break;
            case R.id.llReward:
                // Reward is code 0, dig is 1 and comment is 2. Callers switch on these literal
                // values.
                listener.ClickResult(0);
                break;
            default:
                break;
        }
    }

    private void out() {
        AnimationSet set = new AnimationSet(true);//特效影响已匹配
        // Moves from the view's own position to one full view width to the right, with no vertical
        // movement. fillAfter keeps the end position, and the set runs for 1000 ms.
        TranslateAnimation translate = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        set.addAnimation(translate);
        set.setFillAfter(true);//设置动画结束位置
        set.setDuration(1000);//设置动画时间
        // Shifts the content up by its own height before animating. For example, a 300 px tall
        // view moves 300 px up.
        view.offsetTopAndBottom(-view.getHeight());
        view.startAnimation(set);
        dismiss();
    }

    public interface ClickResultListener {
        public void ClickResult(int type);
    }

}
