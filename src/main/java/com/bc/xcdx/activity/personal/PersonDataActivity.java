/*
 * Shows the member's profile (portrait, nickname, gender, teacher introduction and signature) and
 * lets each one be edited. The member is read through getMemberObject in onCreate and onResume,
 * and initData copies it into the views once. Text edits go to editor activities started for a
 * result; onActivityResult sends the new value through MemberController and writes the member,
 * serialized with Gson, to SharedUtil under "TAG_MEMBER". A portrait change goes through camera or
 * album, then crop, then upload, and after that the member details are fetched again and stored.
 * Gender changes come from a wheel popup and are sent to the server directly.
 */
package com.bc.xcdx.activity.personal;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bc.xcdx.BaseActivity;
import com.bc.xcdx.R;
import com.bc.xcdx.activity.enterprise.SlidePagerActivity;
import com.bc.xcdx.base.BaseApplication;
import com.bc.xcdx.model.Member;
import com.bc.xcdx.request.RequestResultListener;
import com.bc.xcdx.request.member.MemberController;
import com.bc.xcdx.utils.BCL;
import com.bc.xcdx.utils.ImageLoad;
import com.bc.xcdx.utils.JsonUtil;
import com.bc.xcdx.utils.PhotoUtil;
import com.bc.xcdx.utils.SharedUtil;
import com.bc.xcdx.utils.StringUtil;
import com.bc.xcdx.widget.popupWindow.TakePhotoPopupWindow;
import com.bc.xcdx.widget.whellviewWindow.GenderWheel;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Describe:个人资料Activity
 */
public class PersonDataActivity extends BaseActivity {
    //SimpleDraweeView 使用Fresco加载网络图片
    private SimpleDraweeView ivPersonPortrait;
    private LinearLayout llPersonPortrait, llPersonName, llPersonSex, llPersonSign, llPersonTeacherInfo,llPersonArea;
    private TextView tvPersonRealName, tvPersonSex, tvPersonSign, tvPersonTeacherInfo ,tvPersonArea;
    private Member member;

    /**
     * Image file shared by the photo steps. It is handed to the camera call, set to a default path
     * under BaseApplication.SD_SAVEDIR when the camera returns without it, replaced by the crop
     * result, and then uploaded.
     */
    private File imageFile;
    //拍照的临时图片路径
    private String tempImagePath = "";


	/**
	 * Request codes for the editor activities. They must differ from the photo codes 10000, 20000
	 * and 30000 that onActivityResult also handles.
	 */
	private static final int REQUEST_REAL = 1;  // 真实姓名
	private static final int REQUEST_TEACHER = 2;
	private static final int REQUEST_SELF = 3;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_data);
        // Must run before initData, which reads the member's fields.
        member = getMemberObject();
        initView();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reads the stored member so that later clicks use its current values.
        member = getMemberObject();
    }
	private void initView() {
		initTopBar( getString(R.string.person_center_title) ,null,true,false);
		llPersonSex   = (LinearLayout) findViewById(R.id.llPersonSex);
		tvPersonSex   = (TextView) findViewById(R.id.tvPersonSex);
		llPersonTeacherInfo   = (LinearLayout) findViewById(R.id.llPersonTeacherInfo);
		tvPersonTeacherInfo   = (TextView) findViewById(R.id.tvPersonTeacherInfo);
		llPersonSign   = (LinearLayout) findViewById(R.id.llPersonSign);
		tvPersonSign   = (TextView) findViewById(R.id.tvPersonSign);
		llPersonName   = (LinearLayout) findViewById(R.id.llPersonName);
		tvPersonRealName   = (TextView) findViewById(R.id.tvPersonRealName);
		llPersonPortrait   = (LinearLayout) findViewById(R.id.llPersonPortrait);
		ivPersonPortrait = (SimpleDraweeView) findViewById(R.id.ivPersonPortrait);


		// Registers this activity as the listener for each row and the portrait. OnClick below
		// switches on the clicked view's id.
		llPersonSex.setOnClickListener(this);
		llPersonTeacherInfo.setOnClickListener(this);
		llPersonSign.setOnClickListener(this);
		llPersonName.setOnClickListener(this);
		llPersonPortrait.setOnClickListener(this);
		ivPersonPortrait.setOnClickListener(this);

	}

	private void initData() {
		// A gender of 1 shows male. Any other value, including 0, shows female.
		tvPersonSex.setText(member.getGender() == 1 ? "男" :"女");
		tvPersonRealName.setText( StringUtil.isEmpty(member.getNickName()) ? "" : member.getNickName());
		ImageLoad.loadURL(ivPersonPortrait, member.getPortrait());
		// Shows only whether a teacher introduction exists, as a set or unset label, not its text.
		tvPersonTeacherInfo.setText( StringUtil.isEmpty( member.getTeacherIntroduce() ) ? getString(R.string.person_unset) : getString(R.string.person_set) );
		tvPersonSign.setText( member.getSelfIntroduce());
	}


	@Override
    public void OnClick(View v) {
        switch (v.getId()) {
            case R.id.ivPersonPortrait:
                //头像点击放大效果
                member = getMemberObject();
                Intent intent = new Intent( mContext, SlidePagerActivity.class);
                List<String> list = new ArrayList<>();
                list.add(member.getPortrait());
				// ArrayList is Serializable, so this one-element list can travel as the extra
				// "pictures".
				intent.putExtra("pictures", (Serializable) list);
				startActivity(intent);
				break;
            case R.id.llPersonPortrait:
                //个人头像点击事件
                TakePhotoPopupWindow mPopUp = new TakePhotoPopupWindow(mContext, new TakePhotoPopupWindow.ClickResultListener() {
                    @Override
                    public void ClickResult(boolean tag) {
                        // A tag of true picks the camera and false picks the album. Both paths do
                        // nothing when PhotoUtil.sdCardState() returns false.
                        if (tag) {
                            //相机
                            if (PhotoUtil.sdCardState()) {
                                PhotoUtil.getPhoto(imageFile, PersonDataActivity.this);
                            }
                        } else {
                            //相册
                            if (PhotoUtil.sdCardState()) {
                                PhotoUtil.getPicture(PersonDataActivity.this);
                            }
                        }
                    }
                });
                mPopUp.showAtLocation(tvPersonRealName, Gravity.NO_GRAVITY, 0, 0);
                break;
            case R.id.llPersonName:
                //个人姓名
                Intent nick = new Intent( mContext, ModifyInfoActivity.class );
                nick.putExtra("TAG", "MODIFY_REALNAME");
                // Prefills the editor with the displayed nickname. modifyReal changes that label
                // only after the server accepts a new name.
                nick.putExtra("content", StringUtil.getTextViewString(tvPersonRealName) );
                startActivityForResult(nick, REQUEST_REAL);
                break;
            case R.id.llPersonSign:
                //个人签名编辑
                Intent self = new Intent( mContext, ModifySimpleInfoActivity.class );
                self.putExtra("TAG", "MODIFY_SELF");
                // A null introduction is passed as an empty string, so the editor always receives
                // text.
                self.putExtra("content" , (member.getSelfIntroduce() == null ? "" : member.getSelfIntroduce()) );
                startActivityForResult(self, REQUEST_SELF);
                break;
            case R.id.llPersonTeacherInfo:
                //老师详情编辑
                Intent teacher = new Intent( mContext, ModifySimpleInfoActivity.class);
                teacher.putExtra("TAG", "MODIFY_TEACHER");
                teacher.putExtra("content", (member.getTeacherIntroduce() == null ? "" : member.getTeacherIntroduce() ) );
                startActivityForResult(teacher,REQUEST_TEACHER);
                break;
            case R.id.llPersonSex:
                //弹出性别选择框
                GenderWheel genderWheel = new GenderWheel(mContext, member.getGender(), new GenderWheel.GenderResultListener() {
                    @Override
                    public void onClick(String gender, short genderId) {
                        //修改 性别
                        modifyGender(genderId);

                        tvPersonSex.setText(gender);
                    }
                });
                genderWheel.showAtLocation(tvPersonRealName, Gravity.BOTTOM,0,0);
                break;
            default:
                break;
        }
    }



	@Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        // Photo results that are not OK return early and skip the member save at the end. Every
        // other case breaks out of the switch and reaches that save, including a cancelled editor.
        switch (requestCode) {
            case 10000:
                //调用相机
                if( resultCode == Activity.RESULT_OK){
                    // When the camera returns no data or no file was set, the picture is taken
                    // from the fixed path BaseApplication.ImagePath under SD_SAVEDIR.
                    if ( data == null || imageFile == null){
                        imageFile = new File(BaseApplication.SD_SAVEDIR, BaseApplication.ImagePath);
                    }
                    PhotoUtil.goToCrop(imageFile.getAbsolutePath(), this);
                    break;
                }
                return;
            case 20000:
                //调用相册
                if (resultCode == Activity.RESULT_OK && data != null) {
                    // The chosen image is handed to PhotoUtil.fromAlbum; this case keeps no file
                    // of its own.
                    PhotoUtil.fromAlbum(this,data);
                    break;
                }
                return;
            case 30000:
                //裁剪返回
                if (resultCode == Activity.RESULT_OK && data != null) {
                    // imageFile is replaced by the cropped file before upLoadPortrait reads it, so
                    // these two calls must stay in this order.
                    imageFile = PhotoUtil.fromCrop(data,imageFile,ivPersonPortrait,true);
                    upLoadPortrait();
					SharedUtil.getInstance().saveJsonByTag("LOADFILE","0");
                    break;
                }
                return;
            case REQUEST_REAL:
                // 姓名
                if ( resultCode == RESULT_OK && data != null ){
                    String content = data.getStringExtra("content");
                    modifyReal(content);
                }
                break;
            case REQUEST_TEACHER:
                // 老师简介
                if ( resultCode == RESULT_OK && data != null ){
                    String content = data.getStringExtra("content");
                    // The label and the member change before the reply arrives. modifyTeacher only
                    // reports the outcome.
                    tvPersonTeacherInfo.setText(StringUtil.isEmpty(content) ? getString(R.string.person_unset) : getString(R.string.person_set) );
                    modifyTeacher(content);
                    member.setTeacherIntroduce(content);
                }
                break;
            case REQUEST_SELF:
                // 个人签名
                if( resultCode == RESULT_OK && data != null){
                    String content = data.getStringExtra("content");
                    tvPersonSign.setText(content);
                    modifyIntroduce(content);
                    member.setSelfIntroduce(content);
                }
                break;
            default:
                break;
        }
		// Persists the member after every case that breaks out of the switch. A cancelled edit
		// therefore rewrites the unchanged member as well.
		SharedUtil.getInstance().saveJsonByTag("TAG_MEMBER", new Gson().toJson(member) );
	}

    //上传新头像
    private void upLoadPortrait(){
        // Uploads imageFile under the name "portrait". On a success state, the member details are
        // fetched again to pick up the new portrait URL.
        MemberController.getInstance().modifyPortrait(mContext, member.getMemberId(), "portrait", imageFile, new RequestResultListener() {
            @Override
            public void onSuccess(String Json) {
                BCL.e("PersonDataActivity upLoadPortrait Json" + Json);
                if( JsonUtil.parseStateCode(Json) ){
                    showSuccessWithStatus("");
                    getMemberInfo();
                }else{
                    ShowErrorMessage(Json);
                }
                //删除临时图片
                if( imageFile.exists()){
                    imageFile.deleteOnExit();
                }
            }

            @Override
            public void onFailed() {
                if( imageFile.exists()){
                    imageFile.deleteOnExit();
                }
            }
        });
    }

    //更新个人信息
    private void getMemberInfo(){
        // Passes the current member and null to the controller. The reply's data object replaces
        // member only when it parses to non-null, and when the state code is OK the member is
        // stored either way.
        MemberController.getInstance().memberInfoDetail(mContext, member.getMemberId(), member, null, new RequestResultListener() {
            @Override
            public void onSuccess(String Json) {
                BCL.json(Json);
                if( JsonUtil.parseStateCode(Json) ){
                    Member info = JsonUtil.parseDataObject(Json, Member.class );
                    if( info != null){
                        member = info;
                        ImageLoad.loadURL(ivPersonPortrait, member.getPortrait() );
                    }
					SharedUtil.getInstance().saveJsonByTag("TAG_MEMBER", new Gson().toJson(member) );
                }else{
                    ShowErrorMessage(Json);
                }
            }

            @Override
            public void onFailed() {

            }
        });
    }


    //修改个人简介
    private void modifyIntroduce(String content){
        // Reports success or the server message only. The caller has already changed the label and
        // the member.
        MemberController.getInstance().modifyIntroduce(mContext, member.getMemberId(), content, new RequestResultListener() {
            @Override
            public void onSuccess(String Json) {
                if( JsonUtil.parseStateCode(Json) ){
                    showSuccessWithStatus("");
                }else{
                    ShowErrorMessage(Json);
                }
            }

            @Override
            public void onFailed() {

            }
        });
    }

    //修改老师简介
    private void modifyTeacher(String content){
        MemberController.getInstance().modifyTeacherIntroduce(mContext, member.getMemberId(), content, new RequestResultListener() {
            @Override
            public void onSuccess(String Json) {
                if( JsonUtil.parseStateCode(Json) ){
                    showSuccessWithStatus("");
                }else{
                    ShowErrorMessage(Json);
                }
            }

            @Override
            public void onFailed() {

            }
        });
    }

    //修改真实姓名
    private void modifyReal(final String content){
        // content is final so the callback can write it to the label and the member once the
        // server accepts it.
        MemberController.getInstance().modifyNickname(mContext, member.getMemberId(), content, new RequestResultListener() {
            @Override
            public void onSuccess(String Json) {
                if( JsonUtil.parseStateCode(Json) ){
                    showSuccessWithStatus("");
                    tvPersonRealName.setText(content);
                    member.setNickName(content);
                    SharedUtil.getInstance().saveJsonByTag("TAG_MEMBER", new Gson().toJson(member) );
                }else{
                    ShowErrorMessage(Json);
                }
            }

            @Override
            public void onFailed() {

            }
        });
    }

    //修改性别
    private void modifyGender( final short genderId ){
        // genderId is final so the callback can use it. If the request fails or is rejected, the
        // member keeps its old gender.
        MemberController.getInstance().modifyGender(mContext, member.getMemberId(), genderId, new RequestResultListener() {
            @Override
            public void onSuccess(String Json) {
                if( JsonUtil.parseStateCode(Json) ){
                    showSuccessWithStatus("");
                    member.setGender(genderId);
					SharedUtil.getInstance().saveJsonByTag("TAG_MEMBER", new Gson().toJson(member) );
                }else{
                    ShowErrorMessage(Json);
                }
            }

            @Override
            public void onFailed() {

            }
        });
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the temporary photo path under the key "ImageFilePath".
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
