/*
 * Presents a full-screen chooser with camera, album and cancel options, and reports the choice
 * through ClickResultListener. The listener passed to the constructor gets true for the photo text
 * and false for the album text, and it is called before the window dismisses. Cancel and the
 * vCancel view dismiss without any callback. Window settings are applied before the views are
 * wired, and the enter and exit motion comes from the MyAnimationStyle resource.
 */
package com.bc.xcdx.widget.popupWindow;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bc.xcdx.R;
import com.bc.xcdx.base.BaseApplication;

/*
* 修改头像时，弹出的弹框界面：拍照，从相册中选取和取消；
* */
public class TakePhotoPopupWindow extends PopupWindow {

    //定义接口回调的监听；
    public interface ClickResultListener {
        /**
         * Receives true when tvPhoto is tapped and false when tvAlbum is tapped.
         */
        void ClickResult(boolean isCamera);
    }

    private Context context;
    private View view;
    private LayoutInflater inflater;
    private View vCancel;
    /**
     * Called on photo and album taps without a null check, so the constructor must be given a
     * non-null listener.
     */
    private ClickResultListener listener;

    public TakePhotoPopupWindow(Context context,ClickResultListener listener) {
        super();
        this.context = context;
        this.listener = listener;
        inflater = BaseApplication.getLayoutInflater();
        view = inflater.inflate(R.layout.popup_take_photo, null);
        setContentView(view);
        setProperty();
        initView();
    }

    private void setProperty() {
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setBackgroundDrawable(new BitmapDrawable());
        //设置PopupWindow弹出窗体的动画效果
        this.setAnimationStyle(R.style.MyAnimationStyle);
    }

    private void initView() {

        //对父视图的点击关闭
        vCancel = view.findViewById(R.id.vCancel);
        //创建动画对象
        Animation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        // setAnimation only attaches the fade. It plays over 1500 ms, from fully transparent to
        // opaque, starting when the view is next drawn.
        alphaAnimation.setDuration(1500);
        //给父试图设置动画
        vCancel.setAnimation(alphaAnimation);
        vCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        //对取消按钮的点击
        TextView tvCancel = (TextView) view.findViewById(R.id.tvCancel);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        //对拍照的点击
        TextView tvPhoto = (TextView) view.findViewById(R.id.tvPhoto);
        tvPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback fires before dismiss, so any code it runs sees the window still
                // showing.
                listener.ClickResult(true);
                dismiss();
            }
        });

        //对从相册中选择的点击
        TextView tvAlbum = (TextView) view.findViewById(R.id.tvAlbum);
        tvAlbum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the same order as the photo tap, with false to mark the album choice.
                listener.ClickResult(false);
                dismiss();
            }
        });
    }
}
