/*
 * Fills a grid with the photos of one folder, chosen by currentIndex from the directories list.
 * Each cell shows a square thumbnail and a check icon. Whether a cell is selected is asked of the
 * host AlbumActivity, and taps on the check are passed back to it. The caller changes folders with
 * setCurrentIndex, then refreshes the grid.
 */
package com.bc.xcdx.adapter.album;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.bc.xcdx.R;
import com.bc.xcdx.activity.community.album.AlbumActivity;
import com.bc.xcdx.model.album.PhotoDirectory;
import com.bc.xcdx.utils.album.ImageLoader;

import java.util.List;

/**
 * 相册照片九宫格：显示当前文件夹的照片，右上角勾选
 */
public class AlbumAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<PhotoDirectory> directories;
    private GridView gridView;
    /**
     * Index into directories of the folder being shown. It starts at the first folder.
     */
    private int currentIndex = 0;

    public AlbumAdapter(Context context, List<PhotoDirectory> directories, GridView gridView) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.directories = directories;
        this.gridView = gridView;
    }

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }

    @Override
    public int getCount() {
        // An index past the end of directories yields an empty grid instead of a lookup. For
        // example, with 0 folders and index 0, the count is 0.
        return directories.size() > currentIndex ? directories.get(currentIndex).getPhotos().size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return directories.get(currentIndex).getPhotos().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The height is set to the grid's column width only when a cell is inflated. Recycled
            // cells keep it, so every cell stays square.
            convertView = inflater.inflate(R.layout.item_album_photo, parent, false);
            // 正方形格子
            convertView.getLayoutParams().height = gridView.getColumnWidth();
        }
        ImageView ivPic = (ImageView) convertView.findViewById(R.id.ivPic);
        ImageView ivCheck = (ImageView) convertView.findViewById(R.id.ivCheck);
        // The adapter's context must be an AlbumActivity, which owns the selection.
        final AlbumActivity activity = (AlbumActivity) context;
        String path = directories.get(currentIndex).getPhotos().get(position).getPath();
        // The thumbnail is requested at column width on both sides, matching the square cell.
        ImageLoader.getInstance(3, ImageLoader.Type.LIFO).loadImageThumbnail(path, ivPic,
                gridView.getColumnWidth(), gridView.getColumnWidth());
        ivCheck.setImageResource(activity.isContains(position) ? R.drawable.icon_selected : R.drawable.icon_unselected);
        // The listener is replaced on each bind, so a recycled cell's check icon acts on the
        // position it shows now.
        ivCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.changeSelected(position);
            }
        });
        return convertView;
    }
}
