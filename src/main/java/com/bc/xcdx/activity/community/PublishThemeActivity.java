/*
 * Lets a logged-in member write a post with text and up to nine pictures and publish it. pathList
 * backs the picture grid: real file paths followed by a single add-button entry whose path
 * contains "drawable". Camera, album and crop results (request codes 10000, 20000, 30000) insert
 * before that entry, and removePics deletes. check turns every real path into a numbered
 * ContentPic and sends only when contentType is 1. member is re-read in each onResume.
 */
package com.bc.xcdx.activity.community;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.bc.xcdx.BaseActivity;
import com.bc.xcdx.R;
import com.bc.xcdx.activity.community.album.AlbumActivity;
import com.bc.xcdx.activity.community.slide.SlidePagerDeleteActivity;
import com.bc.xcdx.adapter.WriteContentAdapter;
import com.bc.xcdx.base.BaseApplication;
import com.bc.xcdx.model.ContentPic;
import com.bc.xcdx.model.Member;
import com.bc.xcdx.request.RequestResultListener;
import com.bc.xcdx.request.content.ContentController;
import com.bc.xcdx.utils.BCL;
import com.bc.xcdx.utils.JsonUtil;
import com.bc.xcdx.utils.PhotoUtil;
import com.bc.xcdx.utils.StringUtil;
import com.bc.xcdx.widget.MyGridView;
import com.bc.xcdx.widget.popupWindow.TakePhotoPopupWindow;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The class itself handles taps on the picture grid.
 */
public class PublishThemeActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private MyGridView gvPic;
    private EditText etContent;
    private WriteContentAdapter mAdapter;
    private List<String> pathList = new ArrayList<>();
    /**
     * Kept across recreation through onSaveInstanceState; the only assignment shown comes from the
     * restored bundle.
     */
    private String tempImagePath = "";
    private File imageFile;
    // 添加按钮的图片
    private String addPath = "drawable://2130837643";
    private Member member;
    private int contentType;//内容类型

    /**
     * Static handle to the live instance; onDestroy clears it only if it still points here.
     */
    public static PublishThemeActivity instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated instance whose saved image file exists returns that path as its result and
        // finishes, but the rest of onCreate still runs.
        if (savedInstanceState != null) {
            tempImagePath = savedInstanceState.getString("ImageFilePath");
            File mFile = new File(tempImagePath);
            if (mFile.exists()) {
                Intent rsl = new Intent();
                rsl.putExtra("image_path", tempImagePath);
                setResult(RESULT_OK, rsl);
                finish();
            }
        }
        instance = this;
        initIntent();
        setContentView(R.layout.activity_publish_theme);
        initView();
    }

    /**
     * 初始化意图
     */
    private void initIntent() {
        if (getIntent() != null) {
            contentType = getIntent().getIntExtra("contentType", -1);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read on every resume, so a login finished elsewhere is seen on return.
        member = getMemberObject();
    }

    private void initView() {
        initTopBar(getString(R.string.publish), getString(R.string.dis_send), true, false);

        gvPic = (MyGridView) findViewById(R.id.gvPic);
        etContent = (EditText) findViewById(R.id.etContent);

        mAdapter = new WriteContentAdapter(mContext, pathList);
        gvPic.setAdapter(mAdapter);
        // The list is still empty here, so this appends the add entry as the grid's only cell.
        pathList.add(pathList.size() < 9 ? addPath : null);
        mAdapter.notifyDataSetChanged();
        gvPic.setOnItemClickListener(this);

        tvRight.setOnClickListener(this);
        ivBack.setOnClickListener(this);
    }

    /**
     * -99 clears every picture. Any other value removes one entry and puts the add entry back if
     * it was gone. For example, nine pictures with no add entry, minus one, gives eight pictures
     * plus add.
     */
    public void removePics(int position) {
        if (position == -99) {
            pathList.clear();
            pathList.add(addPath);
        } else {
            pathList.remove(position);
            if (!pathList.contains(addPath)) pathList.add(addPath);
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void OnClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                hideInput();
                finish();
                break;
            case R.id.tvRight:
                hideInput();
                check();
                break;
            default:
                break;
        }
    }

    /**
     * "发送" 操作
     */
    private void check() {
        String content = StringUtil.getTextViewString(etContent);
        // Publishing needs text or more than one grid entry, which means at least one picture
        // besides the add entry.
        if ((pathList != null && pathList.size() > 1) || !StringUtil.isEmpty(content)) {
            showProgress("正在发布，请稍后...");
            List<ContentPic> list = new ArrayList<>();
            // Pictures are numbered 0, 1, 2 in grid order, skipping the placeholder and empty
            // paths.
            int i = 0;
            for (String s : pathList) {
                if (!StringUtil.isEmpty(s) && !s.contains("drawable")) {
                    ContentPic contentPic = new ContentPic();
                    contentPic.setPicId(i);
                    contentPic.setPicture(s);
                    list.add(contentPic);
                    i++;
                }
            }
            // 添加文章
            if (contentType == 1) {
                ContentController.getInstance().addContent(mContext, member.getMemberId(), content,
                        contentType,list,null,null,null,null, new RequestResultListener() {
                            @Override
                            public void onSuccess(String Json) {
                                dismiss();
                                BCL.e("addContent_Json===" + Json);
                                if (JsonUtil.parseStateCode(Json)) {
                                    showSuccessWithStatus(getString(R.string.send_success));
                                    finish();
                                } else {
                                    showInfoWithStatus(JsonUtil.ShowMessage(Json));
                                }
                            }

                            @Override
                            public void onFailed() {
                                dismiss();
                                showInfoWithStatus("发布失败，请重试");
                            }
                        });
            }
        } else {
            showInfoWithStatus(getString(R.string.tip));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        hideInput();

        String path = (String) mAdapter.getItem(position);
        if (!StringUtil.isEmpty(path)) {
            if (path.contains("drawable")) { // 添加按钮
                TakePhotoPopupWindow popupWindow = new TakePhotoPopupWindow(mContext, new TakePhotoPopupWindow.ClickResultListener() {
                    @Override
                    public void ClickResult(boolean tag) {
                        // Index of the last entry, normally the add button; the album receives it
                        // as "select".
                        int pathPosition = pathList.size() - 1;
                        if (tag) {
                            // 拍照选取
                            if (PhotoUtil.sdCardState()) PhotoUtil.getPhoto(imageFile, PublishThemeActivity.this);
                        } else {
                            // 本地选取
                            Intent intent = new Intent(mContext, AlbumActivity.class);
                            intent.putExtra("select", pathPosition);
                            startActivityForResult(intent, 20000);
                        }
                    }
                });
                popupWindow.showAtLocation(tvRight, Gravity.CENTER, 0, 0);
            } else {
                List<String> list = new ArrayList<>();
                for (String picUrl : pathList) {
                    if (!StringUtil.isEmpty(picUrl) && !picUrl.contains("drawable")) {
                        list.add("file://" + picUrl);
                    }
                }
                Intent intent = new Intent(mContext, SlidePagerDeleteActivity.class);
                intent.putExtra("pictures", (Serializable) list);
                intent.putExtra("currentPosition", position);
                startActivity(intent);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results go in at the last index, ahead of the add entry, so the add entry stays at the
        // end.
        int size = pathList.size();
        int position = size - 1;
        switch (requestCode) {
            case 10000: // 拍照回调
                if (resultCode == RESULT_OK) {
                    // 无回调data时，相机文件手动赋值
                    if (data == null || imageFile == null) {
                        // When the camera returns no data, or no file is known yet, the photo is
                        // read from the app's fixed save path.
                        imageFile = new File(BaseApplication.SD_SAVEDIR, BaseApplication.ImagePath);
                    }
                    // At nine entries the last one is dropped first, so the grid stays at nine.
                    // For example, eight photos plus add become nine photos and no add button.
                    if (size >= 9) pathList.remove(position);
                    pathList.add(position, imageFile.getAbsolutePath());
                    mAdapter.notifyDataSetChanged();
                }
                break;
            case 20000: // 相册选择回调
                if (resultCode == RESULT_OK && data != null) {
                    List<String> list = (List<String>) data.getSerializableExtra("path");
                    // With three pictures plus add (size 4, position 3), two picks give 3, then 5,
                    // then 6 entries with add last again.
                    if (pathList.contains(addPath)) pathList.remove(addPath);
                    if (list != null && list.size() > 0) pathList.addAll(position, list);
                    if (pathList.size() < 9) pathList.add(addPath);
                    mAdapter.notifyDataSetChanged();
                }
                break;
            case 30000: // 裁剪回调
                if (resultCode == RESULT_OK && data != null) {
                    // fromCrop returns the cropped file that replaces imageFile before the insert.
                    imageFile = PhotoUtil.fromCrop(data, imageFile, (SimpleDraweeView) ivBack,false);
                    if (size >= 9) pathList.remove(position);
                    pathList.add(position, imageFile.getAbsolutePath());
                    mAdapter.notifyDataSetChanged();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the path that onCreate checks when the activity is recreated.
        outState.putString("ImageFilePath", tempImagePath);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onDestroy() {
        // A newer instance may already have replaced the static reference, so it is cleared only
        // if it is still this one.
        if (instance == this) instance = null;
        super.onDestroy();
    }

}
