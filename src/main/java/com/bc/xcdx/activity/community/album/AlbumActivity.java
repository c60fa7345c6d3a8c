/*
 * Lets the user pick up to nine photos from the device's albums and returns their file paths under
 * "path". Photos the caller has already chosen (the "select" extra) count toward that limit.
 * MediaStoreHelper fills the shared directories list asynchronously, and both the grid adapter and
 * the popup directory list read that same list. Choosing a folder in the popup sets currentIndex,
 * which every position-based lookup uses. Tapping a grid cell opens AlbumPicDetailsActivity, which
 * reads and changes the selection through the static instance; when that screen reports success,
 * this one returns its result and finishes.
 */
package com.bc.xcdx.activity.community.album;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.ListPopupWindow;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bc.xcdx.BaseActivity;
import com.bc.xcdx.R;
import com.bc.xcdx.adapter.album.AlbumAdapter;
import com.bc.xcdx.model.album.Photo;
import com.bc.xcdx.model.album.PhotoDirectory;
import com.bc.xcdx.utils.BCL;
import com.bc.xcdx.utils.album.MediaStoreHelper;
import com.bc.xcdx.utils.album.PopupDirectoryListAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 社区发布照片
 */
public class AlbumActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Static handle read by AlbumPicDetailsActivity. onDestroy clears it only if it still points
     * at this object, so an older instance being destroyed never wipes a newer one.
     */
    public static AlbumActivity instance = null;
    private List<PhotoDirectory> directories = new ArrayList<PhotoDirectory>();
    /**
     * Photos picked on this screen only; selectNum holds the count already picked by the caller,
     * and their sum is what the 9-photo limit and the counters use.
     */
    private List<Photo> selected = new ArrayList<Photo>();
    /**
     * Index into directories of the folder shown in the grid; it starts at 0 to match the
     * adapter's initial index.
     */
    private int currentIndex = 0;
    private int selectNum = 0;
    private GridView gvPic;
    private Button tvChooseDir;
    private PopupDirectoryListAdapter listAdapter;
    private TextView tvNum;
    private LinearLayout llSend;
    private AlbumAdapter mAdapter;
    private boolean fromWrite = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album);
        instance = this;
        // initIntent must run before initView, because initView builds the "n/9" top-bar text from
        // selectNum.
        initIntent();
        initView();
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (instance == this) {
            instance = null;
        }
    }

    private void initIntent() {
        selectNum = getIntent().getIntExtra("select", 0);
        fromWrite = getIntent().getBooleanExtra("fromWrite",false);
    }

    /**
     * Resolves position against the folder at currentIndex; any failure, such as folders not
     * loaded yet or an index out of range, is swallowed and reported as not selected.
     */
    public boolean isContains(int position) {
        boolean isSelected = false;
        try {
            PhotoDirectory directory = directories.get(currentIndex);
            Photo mPhoto = directory.getPhotos().get(position);
            isSelected = isSelected(mPhoto);
        } catch (Exception e) {
        }

        return isSelected;
    }

    public boolean isSelected(Photo photo) {
        boolean isSelected = false;
        try {
            // List.contains matches by Photo.equals.
            isSelected = selected.contains(photo);
        } catch (Exception e) {
        }
        return isSelected;
    }

    public int getSelectedNum() {
        return selected.size() + selectNum;
    }

    /**
     * Toggles a photo: it is removed if present, and otherwise added unless the combined count is
     * already 9. For example, with selectNum 3 and six picked here, a seventh add is refused with
     * a message. The grid, the "n/9" text and the badge refresh either way; the badge shows the
     * combined count but is hidden whenever nothing is picked here, even if selectNum is above 0.
     */
    public void changeSelected(Photo photo) {
        if (isSelected(photo)) {
            selected.remove(photo);
        } else {
            if(selected.size() + selectNum == 9) {
                showInfoWithStatus("最多添加9张图片");
            } else {
                selected.add(photo);
            }
        }
        mAdapter.notifyDataSetChanged();
        tvRight.setText(selected.size() + selectNum + "/9");
        if(selected.size() > 0) {
            tvNum.setVisibility(View.VISIBLE);
            tvNum.setText("" + (selected.size() + selectNum));
        } else {
            tvNum.setVisibility(View.GONE);
        }
    }

    /**
     * Position-based form used by the details screen; a missing folder or index is logged rather
     * than thrown and leaves the selection unchanged.
     */
    public void changeSelected(int position) {
        try {
            PhotoDirectory directory = directories.get(currentIndex);
            Photo photo = directory.getPhotos().get(position);
            changeSelected(photo);
        } catch (Exception e) {
            BCL.e(e);
        }
    }

    private void initData() {
        Bundle mediaStoreArgs = new Bundle();
        // Passes an empty args bundle. The callback replaces the contents of directories in place
        // rather than swapping the list, so both adapters, which hold that same list object, see
        // the new folders after being notified.
        MediaStoreHelper.getPhotoDirs(this, mediaStoreArgs,
                new MediaStoreHelper.PhotosResultCallback() {
                    @Override
                    public void onResultCallback(List<PhotoDirectory> dirs) {
                        directories.clear();
                        directories.addAll(dirs);
                        mAdapter.notifyDataSetChanged();
                        listAdapter.notifyDataSetChanged();
                    }
                });
    }

    /**
     * 初始化view
     */
    private void initView() {
        initTopBar("相册", selectNum + "/9", true, false);
        gvPic = (GridView) findViewById(R.id.gvPic);
        // The grid adapter shares the directories list, so the loader's later changes appear once
        // notifyDataSetChanged runs.
        mAdapter = new AlbumAdapter(mContext, directories, gvPic);
        mAdapter.setCurrentIndex(0);
        gvPic.setAdapter(mAdapter);
        gvPic.setOnItemClickListener(this);
        tvChooseDir = (Button) findViewById(R.id.tvChooseDir);
        tvNum = (TextView) findViewById(R.id.tvNum);
        llSend = (LinearLayout) findViewById(R.id.llSend);
        llSend.setOnClickListener(this);

        listAdapter = new PopupDirectoryListAdapter(directories);
        final ListPopupWindow listPopupWindow = new ListPopupWindow(this);
        listPopupWindow.setWidth(ListPopupWindow.MATCH_PARENT);
        listPopupWindow.setAnchorView(tvChooseDir);
        listPopupWindow.setAdapter(listAdapter);
        listPopupWindow.setModal(true);
        listPopupWindow.setDropDownGravity(Gravity.BOTTOM);
        listPopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                listPopupWindow.dismiss();

                // A popup position is an index into directories, because listAdapter is built on
                // that list.
                PhotoDirectory directory = directories.get(position);
                tvChooseDir.setText(directory.getName());

                // The adapter and currentIndex must change together, or isContains and
                // changeSelected would resolve positions against a different folder from the one
                // on screen.
                mAdapter.setCurrentIndex(position);
                currentIndex = position;
                mAdapter.notifyDataSetChanged();
            }
        });
        tvChooseDir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listPopupWindow.isShowing()) {
                    listPopupWindow.dismiss();
                } else if (!isFinishing()) {
                    listPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                    listPopupWindow.setWidth(ListPopupWindow.MATCH_PARENT);
                    listPopupWindow.show();
                }
            }
        });
    }

    @Override
    public void OnClick(View v) {
        switch(v.getId()) {
            case R.id.llSend:
                setPicResult();
                break;
        }
    }

    /**
     * Turns the selection into a list of file paths, returned with RESULT_OK as a Serializable
     * "path" extra. Only photos picked here are included. With nothing picked, it shows a prompt
     * and the screen stays open.
     */
    private void setPicResult() {
        if(selected == null || selected.size() == 0) {
            showInfoWithStatus("请选择一张图片");
            return;
        }
        List<String> list = new ArrayList<String>();
        for (Photo photo : selected) {
            list.add(photo.getPath());
        }
        Intent i = new Intent();
        i.putExtra("path", (Serializable) list);
        setResult(RESULT_OK, i);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(data==null || resultCode!=RESULT_OK) {
            return;
        }
        switch (requestCode) {
            // 1024 is the request code used to open the details screen; a "success" extra above 0
            // means send was pressed there.
            case 1024:
                int success = data.getIntExtra("success",0);
                if(success>0) {
                    setPicResult();
                }
                break;
        }

    }

    /**
     * Opens the viewer over every path in the current folder, in the same order, starting at the
     * tapped cell, so pager positions there equal grid positions here.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        PhotoDirectory directory = directories.get(currentIndex);

        List<String> list = new ArrayList<String>();
        for (Photo pho : directory.getPhotos()) {
            list.add(pho.getPath());
        }
        Intent intent = new Intent(mContext, AlbumPicDetailsActivity.class);
        intent.putExtra("pictures", (Serializable) list);
        intent.putExtra("currentPosition", position);
        startActivityForResult(intent,1024);
    }
}
