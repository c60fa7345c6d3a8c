/*
 * Provides one page of the full-screen picture viewer, showing the single image URL stored in its
 * arguments. A tap closes SlidePagerActivity through its static instance. A long press opens a
 * popup offering to save the picture. On confirmation, the picture's full URL is passed to
 * IconUtils.loadIcon and a success status is shown.
 */
package com.bc.xcdx.activity.enterprise;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bc.xcdx.BaseActivity;
import com.bc.xcdx.R;
import com.bc.xcdx.base.URLConfig;
import com.bc.xcdx.utils.IconUtils;
import com.bc.xcdx.utils.PortraitLoad;
import com.bc.xcdx.widget.popupWindow.BottomPopupClearWindow;
import com.facebook.drawee.view.SimpleDraweeView;

public class SlidePageFragment extends Fragment {
    private static final String PIC_URL = "pic_url";

    /**
     * The URL goes into the arguments Bundle rather than a field, so the fragment framework keeps
     * it when it recreates the fragment.
     */
    public static SlidePageFragment newInstance(@NonNull String picUrl) {
        Bundle arguments = new Bundle();
        arguments.putString(PIC_URL, picUrl);
        SlidePageFragment fragment = new SlidePageFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_slide_page, container, false);
        final SimpleDraweeView view = (SimpleDraweeView) rootView.findViewById(R.id.pic);
        final Bundle arguments = getArguments();
        if (arguments != null) {
            String url = arguments.getString(PIC_URL);
            PortraitLoad.frescoImage(url, view);
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This depends on SlidePagerActivity.instance still being set, which onDestroy
                // clears.
                SlidePagerActivity.instance.finish();
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                BottomPopupClearWindow bottomPopupClearWindow = new BottomPopupClearWindow(getActivity(), getActivity().getString(R.string.save_pic), new BottomPopupClearWindow.ClickResultListener() {
                    @Override
                    public void ClickResult(boolean tag) {
                        if (tag && arguments != null) {
                            String picPath = arguments.getString(PIC_URL);
                            String s = (picPath.contains("http://") || picPath.contains("https://")) ? picPath : URLConfig.baseUrl_pic_oss + picPath;
                            IconUtils.loadIcon(getActivity(), s);
                            BaseActivity.instance.showSuccessWithStatus(getString(R.string.tip_pic_success));
                        }
                    }
                });
                bottomPopupClearWindow.showAtLocation(view, Gravity.NO_GRAVITY, 0, 0);
                // Returning true consumes the long press.
                return true;
            }
        });
        return rootView;
    }
}
