/*
 * Shows local image files full screen, one fragment per page, taking each path from the pics list
 * of SlidePagerAdapter. getItem puts the path into the fragment's arguments. PicFragment reads the
 * path back, loads the file and hands taps to the host activity's show().
 */
package com.bc.xcdx.adapter;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bc.xcdx.R;
import com.bc.xcdx.activity.community.album.AlbumPicDetailsActivity;
import com.bc.xcdx.activity.community.slide.SlidePagerDeleteActivity;
import com.bc.xcdx.activity.enterprise.SlidePagerAdapter;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 本地图片大图浏览（可删除/选择）：点击图片显示或隐藏顶部、底部栏
 */
public class SlidePagerDeleteAdapter extends SlidePagerAdapter {

    public SlidePagerDeleteAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // The path travels in the arguments Bundle rather than a field, so a fragment that the
        // FragmentManager recreates still knows its image. A new fragment is built on each call.
        Bundle arguments = new Bundle();
        arguments.putString("path", pics.get(position));
        PicFragment fragment = new PicFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * Public and static, so that the FragmentManager can recreate it by reflection.
     */
    public static class PicFragment extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.fragment_slide_page, container, false);
            SimpleDraweeView pic = (SimpleDraweeView) rootView.findViewById(R.id.pic);
            String path = getArguments().getString("path");
            pic.setImageURI(Uri.parse(path.startsWith("file://") ? path : "file://" + path));
            pic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The host must be an AlbumPicDetailsActivity or a SlidePagerDeleteActivity.
                    // Any other host falls into the second cast.
                    if (getActivity() instanceof AlbumPicDetailsActivity) {
                        ((AlbumPicDetailsActivity) getActivity()).show();
                    } else {
                        ((SlidePagerDeleteActivity) getActivity()).show();
                    }
                }
            });
            return rootView;
        }
    }
}
