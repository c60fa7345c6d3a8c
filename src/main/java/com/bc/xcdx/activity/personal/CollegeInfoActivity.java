/*
 * Shows the member's bound college, or lets them bind one by invite code, or unbind it. onCreate
 * restores the member from TAG_MEMBER; initView shows the bind area when the member has no
 * enterprise id, otherwise loads the college by id and shows its logo, name and introduction.
 * Binding runs invite-code popup, viewEnterpriseByCode, a confirm popup, bindEnterprise and
 * getCollegeInfoById; 500 ms later the member is updated and saved and the app reopens
 * MixMainActivity with startCode 1. Unbinding clears the member's enterprise id and reopens it
 * with startCode 0. The fields enterprise, inviteCode and enterpriseId carry state between these
 * asynchronous steps.
 */
package com.bc.xcdx.activity.personal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bc.xcdx.BaseActivity;
import com.bc.xcdx.R;
import com.bc.xcdx.activity.login.LoginActivity;
import com.bc.xcdx.activity.maintabs.MixMainActivity;
import com.bc.xcdx.base.BaseApplication;
import com.bc.xcdx.model.Enterprise;
import com.bc.xcdx.model.Member;
import com.bc.xcdx.request.RequestResultListener;
import com.bc.xcdx.request.college.CollegeController;
import com.bc.xcdx.utils.ActivityStack;
import com.bc.xcdx.utils.BCL;
import com.bc.xcdx.utils.CommonMethod;
import com.bc.xcdx.utils.ImageLoad;
import com.bc.xcdx.utils.JsonUtil;
import com.bc.xcdx.utils.SharedUtil;
import com.bc.xcdx.utils.StringUtil;
import com.bc.xcdx.widget.popupWindow.BindCollegePopUpWindow;
import com.bc.xcdx.widget.popupWindow.InviteCodePopUpWindow;
import com.bc.xcdx.widget.popupWindow.UnBindCollegePopUpWindow;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;

public class CollegeInfoActivity extends BaseActivity {

	private LayoutInflater inflater;
	/** 学院id*/
	private String enterpriseId;
	/** 返回*/
	private ImageView ivBack;
	/** 绑定按钮*/
	private TextView tvBindCollege;
	/** 解除绑定按钮*/
	private TextView tvUnbindCollege;
	/** 绑定区域*/
	private LinearLayout llBindCollege;
	/** 解除绑定区域*/
	private LinearLayout llUnBindCollege;
	/** 学院介绍*/
	private TextView tvCollegeIntroduce;
	/** 学院logo*/
	private SimpleDraweeView ivCollegeIcon; 
	/** 用户对象*/
	private Member member;
	/** 学院对象*/
	private Enterprise enterprise;
	/** 学院名称*/
	private TextView tvCollegeName;
	/** 学院邀请码弹窗对象*/
	private InviteCodePopUpWindow codePopUpWindow;
	/** 输入邀请码*/
	private String inviteCode;
	/** 绑定学院弹窗*/
	private BindCollegePopUpWindow bindPopUpWindow;
	/** 解除绑定学院弹窗*/
	private UnBindCollegePopUpWindow unBindPopUpWindow;
	/** 布局*/
	private View view;
	/** 延时任务处理*/
	private Handler handler = new Handler();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inflater = BaseApplication.getLayoutInflater();
	    // The inflated root is kept in a field because every popup is anchored to it with
	    // showAtLocation.
	    view = inflater.inflate(R.layout.activity_college_info, null);
	    setContentView(view);
	    
	    // Gson returns null for null JSON, so member is null when nothing is stored; the login
	    // page is then started, but onCreate carries on.
	    member = new Gson().fromJson(SharedUtil.getInstance().getTagSp("TAG_MEMBER"), Member.class);
	    if (member == null) {
			// 判断用户登陆对象是否为空
	    	CommonMethod.startCommonActivity(mContext, LoginActivity.class);
		}
	    initView();
	    initListener();
	    BCL.e("CollegeInfoActivity_member==="+new Gson().toJson(member));
	}
	/**
	 * 初始化控件
	 */
	private void initView() {
		initTopBar(getString(R.string.college_info_title),null,true,false);
		tvCollegeIntroduce = (TextView) findViewById(R.id.tvCollegeIntroduce);
		tvUnbindCollege = (TextView) findViewById(R.id.tvUnbindCollege);
		tvCollegeName = (TextView) findViewById(R.id.tvCollegeName);
		ivCollegeIcon = (SimpleDraweeView) findViewById(R.id.ivCollegeIcon);
		llBindCollege = (LinearLayout) findViewById(R.id.llBindCollege);
		llUnBindCollege = (LinearLayout) findViewById(R.id.llUnBindCollege);
		tvBindCollege = (TextView) findViewById(R.id.tvBindCollege);	
		// This local Integer hides the String field of the same name; null means no college is
		// bound.
		Integer enterpriseId = member.getEnterpriseId();
		// A null id shows the bind area at once; in the bound case the two areas are switched only
		// when getCollegeInfoById succeeds, so until then the layout's own visibility applies.
		if (enterpriseId == null) {
			//用户没有绑定学院
			llBindCollege.setVisibility(View.VISIBLE);
			llUnBindCollege.setVisibility(View.GONE);
			tvBindCollege.setOnClickListener(this);
		} else {
			//用户已经绑定了学院
			getCollegeInfoById(enterpriseId+"");		
			tvUnbindCollege.setOnClickListener(this);
		}
	}
	/**
	 * 初始化监听
	 */
	private void initListener() {
		// Both listeners are set whatever the binding state, so each button is clickable even when
		// its area is hidden.
		tvBindCollege.setOnClickListener(this);
		tvUnbindCollege.setOnClickListener(this);
	}
	@Override
	public void OnClick(View v) {
		switch (v.getId()) {
		case R.id.tvBindCollege:			
			//绑定学院
			codePopUpWindow = new InviteCodePopUpWindow(CollegeInfoActivity.this, new InviteCodePopUpWindow.ClickResultListener() {
				
				@Override
				public void ClickResult(boolean tag) {
					// Only a true result (confirm) moves on to the lookup and closes the popup;
					// false leaves it open here.
					if(tag){
						//确认
						getCollegeInfoByInviteCode();
						codePopUpWindow.dismiss();		
					}
				}
			});
			codePopUpWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
			codePopUpWindow.update();
			//默认弹起软键盘
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE); 
			// The soft keyboard is forced up for the invite-code field right after the popup is
			// shown.
			imm.showSoftInput(codePopUpWindow.etCollegeInviteCode, InputMethodManager.SHOW_FORCED);
			imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,InputMethodManager.HIDE_IMPLICIT_ONLY);
			break;
		case R.id.tvUnbindCollege:
			//解绑学院
			unBindPopUpWindow  = new UnBindCollegePopUpWindow (CollegeInfoActivity.this);
			unBindPopUpWindow.setListener(new UnBindCollegePopUpWindow.ClickResultListener() {
				
				@Override
				public void ClickResult(boolean tag) {
					if(tag){
						//确认解绑
						unBindCollege();
						unBindPopUpWindow.dismiss();
					}
				}
			});
			unBindPopUpWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
			break;
		}
	}

	/**
	 * 根据邀请码获取学院信息
	 */
	private void getCollegeInfoByInviteCode() {
		// The code is kept in a field because bindCollege later sends the same code to
		// bindEnterprise.
		inviteCode = codePopUpWindow.getInviteCode();
		if (StringUtil.isEmpty(inviteCode)) {
			//邀请码不能为空
			showInfoWithStatus(getString(R.string.input_invite_code));
		}else{
			CollegeController.getInstance().viewEnterpriseByCode(this, inviteCode, new RequestResultListener() {
				
				@Override
				public void onSuccess(String Json) {
					BCL.e("getCollegeInfo_Json==="+Json);
					if(JsonUtil.parseStateCode(Json)){
						// The looked-up enterprise is kept so the delayed step after binding can
						// read its company name.
						enterprise = JsonUtil.parseDataObject(Json, Enterprise.class);
						initPopup(enterprise.getCompanyName());
					}else{
						//获取数据错误,提示错误信息
						showErrorWithStatus(JsonUtil.ShowMessage(Json));							
					}
				}
				
				@Override
				public void onFailed() {
					
				}
			});
		}		
	}
	
	/**
	 * 显示绑定学院信息弹窗
	 */
	private void initPopup(String companyName) {
		bindPopUpWindow = new BindCollegePopUpWindow(CollegeInfoActivity.this);
		// With no company name the confirm popup keeps its default text.
		if (companyName != null) {
			bindPopUpWindow.tvBindCollegeName.setText(getResources().getString(R.string.confirm_bind_tip2, companyName));
		}
		bindPopUpWindow.setListener(new BindCollegePopUpWindow.ClickResultListener() {
			
			// The tag is not checked, so any result from this popup starts the bind request.
			@Override
			public void ClickResult(boolean tag) {
				//绑定学院
				bindCollege();						
			}
		});
		bindPopUpWindow.showAtLocation(view, Gravity.CENTER, 0, 0);	
	}
	/**
	 * 绑定学院
	 */
	private void bindCollege() {
		CollegeController.getInstance().bindEnterprise(this, member.getMemberId(), inviteCode, 
				new RequestResultListener() {
			
			@Override
			public void onSuccess(String Json) {
				BCL.e("bindCollege_Json==="+Json);
				if(JsonUtil.parseStateCode(Json)){
						// The response data is the new college id as a string; it is parsed with
						// Integer.parseInt both in getCollegeInfoById and in the delayed task
						// below.
						enterpriseId =JsonUtil.parseDataString(Json);
						BCL.e("collegeId==="+enterpriseId);
						getCollegeInfoById(enterpriseId);	
						
						// This runs 500 ms after getCollegeInfoById is issued; the enterprise it
						// reads is whichever object the latest successful lookup stored.
						handler.postDelayed(new Runnable() {
							
							@Override
							public void run() {
								//保存学院,绑定学院
								member.setIsHaveEnterprise((short)1);
								member.setEnterpriseId(Integer.parseInt((enterpriseId)));
								member.setEnterpriseName(enterprise.getCompanyName());
								//更新member
								SharedUtil.getInstance().saveJsonByTag("TAG_MEMBER", new Gson().toJson(member));
								BCL.e("绑定学院成功——member==="+new Gson().toJson(member));
								Intent intent = new Intent(mContext, MixMainActivity.class);
								intent.putExtra("startCode", 1);
								// Other instances of this activity are finished, the main screen
								// is started with startCode 1, this instance is popped from the
								// stack, and BaseApplication.isRestart is set to true.
								ActivityStack.getInstance().finishActivities(new String[] { CollegeInfoActivity.this.getClass()
										.getName()});
								startActivity(intent);
								ActivityStack.getInstance().popActivity(CollegeInfoActivity.this);
								BaseApplication.isRestart = true;
							}
						}, 500);
				}else{
					ShowErrorMessage(Json);
				}				
			}
			
			@Override
			public void onFailed() {
				
			}
		});
	}
	/**
	 * 根据学院id获取学院信息
	 */
	private void getCollegeInfoById(String enterpriseId) {
		CollegeController.getInstance().viewEnterprise(this, Integer.parseInt(enterpriseId), 
				new RequestResultListener() {
			
			@Override
			public void onSuccess(String Json) {
				BCL.e("getCollegeInfoById_Json==="+Json);
				// The bind confirmation popup, if one was created, is closed as soon as the lookup
				// returns, whether or not it succeeded.
				if(bindPopUpWindow!=null)
					bindPopUpWindow.dismiss();
				if(JsonUtil.parseStateCode(Json)){
					enterprise = JsonUtil.parseDataObject(Json, Enterprise.class);
					// The college is cached as JSON under "ENTERPRISE" before the view is updated.
					SharedUtil.getInstance().saveJsonByTag("ENTERPRISE", new Gson().toJson(enterprise));
					llUnBindCollege.setVisibility(View.VISIBLE);
					llBindCollege.setVisibility(View.GONE);
					//更新学院信息界面															
					updateView(enterprise);							
				}else{
					ShowErrorMessage(Json);
				}
			}

			
			@Override
			public void onFailed() {
				
			}
		});
	}
	
	/**
	 * 解除绑定学院
	 */
	private void unBindCollege() {
		Integer enterpriseId = member.getEnterpriseId();
		BCL.e("enterpriseId----------------"+enterpriseId);
		// When the member has no enterprise id nothing is sent and the page stays as it is.
		if (enterpriseId != null) {
			//enterpriseId存在则该用户绑定了学院
			CollegeController.getInstance().unbindEnterprise(this, member.getMemberId(),
					member.getEnterpriseId(), new RequestResultListener() {
				
				@Override
				public void onSuccess(String Json) {
					BCL.e("unBindCollege_Json==="+Json);
					if(JsonUtil.parseStateCode(Json)){
						llUnBindCollege.setVisibility(View.GONE);
						llBindCollege.setVisibility(View.VISIBLE);
						//解绑学院,更新member
						member.setIsHaveEnterprise((short)0);
						member.setEnterpriseId(null);				
						SharedUtil.getInstance().saveJsonByTag("TAG_MEMBER",
								 new Gson().toJson(member));				
						//解绑成功，跳转到首页																	
						Intent intent = new Intent(CollegeInfoActivity.this, MixMainActivity.class);
						// startCode 0 here, against 1 after binding, tells MixMainActivity which
						// case it was started from.
						intent.putExtra("startCode", 0);
						ActivityStack.getInstance().finishActivities(new String[] { CollegeInfoActivity.this.getClass()
								.getName()});
						startActivity(intent);
						ActivityStack.getInstance().popActivity(CollegeInfoActivity.this);
						BaseApplication.isRestart = true;
					}else{
						ShowErrorMessage(Json);
					}
				}
				
				@Override
				public void onFailed() {
					
				}
			});
		}
	}
	
	/**
	 * 更新学院信息界面
	 * @param enterprise 学院对象
	 */
	private void updateView(Enterprise enterprise) {
		// The logo URL is loaded into the Fresco view through ImageLoad, and name and introduction
		// are shown as plain text.
		ImageLoad.loadURL(ivCollegeIcon, enterprise.getLogoPic());
		tvCollegeName.setText(enterprise.getCompanyName());
		tvCollegeIntroduce.setText(enterprise.getIntroduce());
	}
}
