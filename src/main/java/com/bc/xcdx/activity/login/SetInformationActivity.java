/*
 * Lets a newly registered member choose a portrait and a nickname, uploads both, and then moves on
 * to the main tab screen. initIntent reads the member id, third-party user fields and an optional
 * image path from the launching intent. A portrait can come from the camera, from the album, or
 * from a downloaded third-party icon, and each route ends by storing a File in imageFile; camera
 * and album results go through a crop step first. modifyMemberBaseInfo uploads imageFile with the
 * typed name, updates the cached member JSON and calls goToNext, which posts a delayed message to
 * handler that opens the main screen and closes the login activities.
 */
package com.bc.xcdx.activity.login;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bc.xcdx.BaseActivity;
import com.bc.xcdx.R;
import com.bc.xcdx.activity.maintabs.MixMainActivity;
import com.bc.xcdx.base.BaseApplication;
import com.bc.xcdx.model.Member;
import com.bc.xcdx.model.RefinedPersonInfo;
import com.bc.xcdx.request.RequestResultListener;
import com.bc.xcdx.request.member.MemberController;
import com.bc.xcdx.utils.ActivityStack;
import com.bc.xcdx.utils.BCL;
import com.bc.xcdx.utils.CommonMethod;
import com.bc.xcdx.utils.ImageLoad;
import com.bc.xcdx.utils.JsonUtil;
import com.bc.xcdx.utils.PhotoUtil;
import com.bc.xcdx.utils.SharedUtil;
import com.bc.xcdx.utils.StringUtil;
import com.bc.xcdx.widget.popupWindow.TakePhotoPopupWindow;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;

public class SetInformationActivity extends BaseActivity {

    private TextView tvComplete, tvLocation;
    private EditText etName;
    private LinearLayout llPortrait, llLocation;
    private SimpleDraweeView ivPortrait;

    /**
     * Assigned only from the saved bundle in onCreate and written back in onSaveInstanceState, so
     * it carries a path across activity recreation.
     */
    private String tempImagePath = "";
    private int memberId, registerMode, third;
    /**
     * The file that gets uploaded as the portrait; whichever writer runs last wins: the intent's
     * imagePath, the camera target set in getPhoto, the cropped file from onActivityResult, or the
     * icon downloaded in loadIcon.
     */
    private File imageFile;

    private String userId, userName, userIcon;
    private String imagePath;
    private Member member;

    /**
     * Request codes that onActivityResult switches on to tell camera, album and crop results
     * apart.
     */
    private static final int PHOTO = 10000;
    private static final int ALBUM = 20000;
    private static final int CROP = 30000;
    /**
     * Becomes true only after a crop result arrives; checkOut accepts either this flag or a
     * non-empty imagePath from the intent as proof of a portrait.
     */
    private boolean isSetPortrait = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When the activity is recreated and the saved path points to an existing file, it hands
        // that path back to the caller with RESULT_OK and finishes; finish does not return from
        // onCreate, so the setup below still runs.
        if (savedInstanceState != null) {
            tempImagePath = savedInstanceState.getString("ImageFilePath");
            File mFile = new File(tempImagePath);
            if (mFile.exists()) {
                Intent result = new Intent();
                result.putExtra("image_path", tempImagePath);
                setResult(RESULT_OK, result);
                finish();
            }
        }
        setContentView(R.layout.activity_set_infomation);
        ActivityStack.getInstance().addActivity(this);
        // initIntent must run before initView, because initView reads userName and member.
        initIntent();
        initView();
        initListener();
    }


    /**
     * 下载第三方头像并提交
     */
    private void loadIcon() {
        // The download and file writing run on a worker thread; only the name check and the upload
        // are posted back to the UI thread.
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    URL picUrl = new URL(userIcon);
                    Bitmap bitmap = null;
                    bitmap = BitmapFactory.decodeStream(picUrl.openStream());
                    FileOutputStream b = null;
                    try {
                        // Each download is written to the same fixed name under SD_SAVEDIR,
                        // replacing the previous one, and is encoded as JPEG at quality 100
                        // whatever the extension says.
                        b = new FileOutputStream(BaseApplication.SD_SAVEDIR + "/thirdIcon.png");
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, b);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } finally {
                        try {
                            b.flush();
                            b.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        // Runs in the finally block after the stream is closed, pointing imageFile
                        // at the fixed icon path for the upload.
                        imageFile = new File(BaseApplication.SD_SAVEDIR + "/thirdIcon.png");
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // With an empty name the user only sees the name hint; otherwise
                                // the downloaded icon is uploaded through modifyMemberBaseInfo.
                                if (StringUtil.isEmpty(StringUtil.getTextViewString(etName)))
                                    showInfoWithStatus(getString(R.string.set_hint_name));
                                else modifyMemberBaseInfo();
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * 初始化Intent
     */
    private void initIntent() {
        //获取member对象
        member = getMemberObject();
        BCL.e("third member===" + new Gson().toJson(member));
        if (getIntent() != null) {
            // Bundle.getInt yields 0 for a missing key, so an absent memberId or registerMode
            // reads as 0.
            memberId = getIntent().getExtras().getInt("memberId");
            userId = getIntent().getExtras().getString("userId");
            userName = getIntent().getExtras().getString("userName");
            userIcon = getIntent().getExtras().getString("userIcon");
            registerMode = getIntent().getExtras().getInt("registerMode");
            third = getIntent().getExtras().getInt("third");
            imagePath = getIntent().getExtras().getString("imagePath");
            // A non-empty imagePath also lets checkOut pass its portrait check without any crop.
            if (!StringUtil.isEmpty(imagePath))
                imageFile = new File(imagePath);
            BCL.e("SetInformation===userName===" + userName + "imagePath===" + imagePath);
        } else
            CommonMethod.startCommonActivity(mContext, LoginActivity.class);

    }

    private void initView() {
        initTopBar(getString(R.string.register_modify_info), getString(R.string.register_pass), false, true);
        ivBack.setVisibility(View.GONE);
        tvComplete = (TextView) findViewById(R.id.tvComplete);
        tvLocation = (TextView) findViewById(R.id.tvLocation);
        llLocation = (LinearLayout) findViewById(R.id.llLocation);
        etName = (EditText) findViewById(R.id.etName);
        llPortrait = (LinearLayout) findViewById(R.id.llPersonPortrait);
        ivPortrait = (SimpleDraweeView) findViewById(R.id.ivPortrait);

        if (!StringUtil.isEmpty(userName))
            etName.setText(userName);
        // Shows the portrait already stored in the cached member until a new one is picked.
        ImageLoad.loadURL(ivPortrait, member.getPortrait());

    }

    private void initListener() {
        llPortrait.setOnClickListener(this);
        tvComplete.setOnClickListener(this);
        // The right top-bar button skips editing: OnClick sends it straight to goToNext without
        // any upload.
        ivRight.setOnClickListener(this);
        llLocation.setOnClickListener(this);
    }

    @Override
    public void OnClick(View v) {
        switch (v.getId()) {

            case R.id.ivRight:
                hideInput();
                goToNext();
                break;
            case R.id.llPersonPortrait://修改头像
                hideInput();
                // tag true starts the camera and false opens the album; in both cases nothing
                // happens unless PhotoUtil.sdCardState() returns true.
                TakePhotoPopupWindow popupWindow = new TakePhotoPopupWindow(mContext, new TakePhotoPopupWindow.ClickResultListener() {
                    @Override
                    public void ClickResult(boolean tag) {
                        if (tag) {
                            if (PhotoUtil.sdCardState()) {
                                BCL.e("SetInformationActivity 相机拍照");
                                getPhoto();
                            }
                        } else {
                            if (PhotoUtil.sdCardState()) {
                                BCL.e("SetInformationActivity 相册获取");
                                getPicture();
                            }
                        }
                    }
                });
                // The popup is anchored to tvComplete with NO_GRAVITY at offset 0,0.
                popupWindow.showAtLocation(tvComplete, Gravity.NO_GRAVITY, 0, 0);
                break;
            case R.id.tvComplete://完成

                hideInput();
                checkOut();
                break;
            // The location row only closes the keyboard.
            case R.id.llLocation:
                hideInput();
                break;
            default:
                break;
        }
    }

    private void checkOut() {
        // The portrait is checked before the name, so with no intent image and no crop the
        // portrait prompt appears even if a name was typed.
        if (!isSetPortrait && StringUtil.isEmpty(imagePath))//没有设置头像
            showInfoWithStatus(getString(R.string.register_set_portrait));
        else if (StringUtil.isEmpty(StringUtil.getTextViewString(etName)))
            showInfoWithStatus(getString(R.string.set_hint_name));
        else
            modifyMemberBaseInfo();
    }

    /**
     * 修改会员基本信息
     */
    private void modifyMemberBaseInfo() {
        // The progress indicator is dismissed in both onSuccess and onFailed; the three numeric
        // arguments after the name are fixed values passed on every call.
        showProgress("");
        MemberController.getInstance().modifyMemberBaseInfo(mContext, memberId
                , imageFile, StringUtil.getTextViewString(etName), 19, 4648, 2622, new RequestResultListener() {
                    @Override
                    public void onSuccess(String mResultJson) {
                        BCL.e("SetInformationActivity modifyMemberBaseInfo Json===" + mResultJson);
                        dismiss();
                        //解析json
                        if (JsonUtil.parseStateCode(mResultJson)) {
                            Gson gson = new Gson();
                            RefinedPersonInfo baseInfo = gson.fromJson(mResultJson, RefinedPersonInfo.class);
                            // The cached member is changed only when the response has a data
                            // block, but goToNext runs for any response whose state code parses as
                            // success.
                            if (baseInfo != null && baseInfo.data != null) {
                                member.setPortrait(baseInfo.data.portrait);//头像

                                member.setNickName(StringUtil.getTextViewString(etName));//昵称
                                // Writing the member under TAG_MEMBER keeps later reads of the
                                // cache in line with the new portrait and nickname.
                                SharedUtil.getInstance().saveJsonByTag("TAG_MEMBER", new Gson().toJson(member));//更新数据
                            }
                            goToNext();
                        } else {
                            String showMessage = JsonUtil.ShowMessage(mResultJson);
                            // A response with no message still shows the error state, through an
                            // empty string.
                            if (StringUtil.isEmpty(showMessage))
                                showErrorWithStatus("");
                            else
                                showErrorWithStatus(showMessage);
                        }
                    }

                    @Override
                    public void onFailed() {
                        dismiss();
                        showErrorWithStatus("");
                    }
                });

    }

    /**
     * 进入主界面
     */
    private void goToNext() {

        // Example: getIsHaveEnterprise() of 0 sends message 1, which opens the main screen with
        // startCode 0; any other value sends message 2 with startCode 1; both are delivered after
        // 1000 ms.
        if (member.getIsHaveEnterprise() == 0) {
            handler.sendEmptyMessageDelayed(1, 1000);
        } else {
            handler.sendEmptyMessageDelayed(2, 1000);
        }
    }

    /**
     * The two cases differ only in startCode. Each records LOADFILE as "1", opens MixMainActivity
     * on page 3, finishes the login and this activity through ActivityStack, and sets
     * BaseApplication.isRestart.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Intent intent;
            switch (msg.what) {
                case 1:
                    SharedUtil.getInstance().saveJsonByTag("LOADFILE", "1");
                    intent = new Intent(mContext, MixMainActivity.class);
                    intent.putExtra("startCode", 0);
                    intent.putExtra("currentPage", 3);
                    ActivityStack.getInstance().finishActivities(new String[]{LoginActivity.instance.getClass().toString()});
                    ActivityStack.getInstance().finishActivities(new String[]{SetInformationActivity.this.getClass().getName()});
                    mContext.startActivity(intent);
                    // Removes this activity from ActivityStack once the main screen has been
                    // started.
                    ActivityStack.getInstance().popActivity(SetInformationActivity.this);
                    BaseApplication.isRestart = true;
                    break;
                case 2:
                    SharedUtil.getInstance().saveJsonByTag("LOADFILE", "1");
                    intent = new Intent(mContext, MixMainActivity.class);
                    intent.putExtra("startCode", 1);
                    intent.putExtra("currentPage", 3);
                    ActivityStack.getInstance().finishActivities(new String[]{LoginActivity.instance.getClass().toString()});
                    ActivityStack.getInstance().finishActivities(new String[]{SetInformationActivity.this.getClass().getName()});
                    mContext.startActivity(intent);
                    ActivityStack.getInstance().popActivity(SetInformationActivity.this);
                    BaseApplication.isRestart = true;
                    break;
            }
        }
    };

    /**
     * 外部图库获取图片
     */
    protected void getPicture() {
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_PICK);
            intent.setType("image/*");
            // If no app can handle the pick intent, the exception is caught and only logged.
            startActivityForResult(intent, ALBUM);
        } catch (Exception e) {
            BCL.e(e);
        }
    }


    /**
     * 相机拍摄图片
     */
    protected void getPhoto() {
        try {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The new file name is kept in the static BaseApplication.ImagePath so that
            // onActivityResult can rebuild the file when the camera returns no data.
            BaseApplication.ImagePath = PhotoUtil.newFileName();
            imageFile = new File(BaseApplication.SD_SAVEDIR, BaseApplication.ImagePath);
            //将存储图片的uri读出来
            Uri uri = Uri.fromFile(imageFile);
            intent.putExtra("orientation", 0);
            //将拍照获得的图片存储在指定uri中
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            startActivityForResult(intent, PHOTO);

        } catch (Exception e) {
            BCL.e(e);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results that are not RESULT_OK are ignored in every branch, so a cancelled camera, album
        // or crop leaves imageFile and isSetPortrait as they were.
        switch (requestCode) {
            case PHOTO:
                if (resultCode == RESULT_OK) {
                    try {
                        //没有返回数据时使用拍照前指定的文件
                        if (data == null)
                            imageFile = new File(BaseApplication.SD_SAVEDIR, BaseApplication.ImagePath);

                        //跳转到裁剪
                        PhotoUtil.goToCrop(imageFile.getAbsolutePath(), this);
                    } catch (Exception e) {
                        BCL.e(e);
                    }

                }
                break;
            case ALBUM:
                if (resultCode == RESULT_OK) {
                    // Only a non-null album result is passed to PhotoUtil.fromAlbum; failures
                    // there are logged.
                    if (data != null) {
                        try {
                            PhotoUtil.fromAlbum(this, data);
                        } catch (Exception e) {
                            BCL.e(e);
                        }
                    }
                }
                break;
            case CROP:
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        // The cropped image replaces imageFile and is shown in ivPortrait;
                        // isSetPortrait is set here and nowhere else, which is what later
                        // satisfies checkOut.
                        imageFile = PhotoUtil.fromCrop(data, imageFile, ivPortrait, true);
                        ImageLoad.loadFile(ivPortrait, imageFile.getAbsolutePath());
                        isSetPortrait = true;
                    }
                }
                break;
            default:
                break;
        }
    }

    /***
     * 保存临时图片路径
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // The concatenation always stores a String, so a null field is saved as the text "null".
        outState.putString("ImageFilePath", "" + tempImagePath);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }

}
