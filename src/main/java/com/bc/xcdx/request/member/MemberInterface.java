/*
 * Declares the member, account, location, feedback and device-registration requests that
 * MemberController carries out. Each call takes an Android Context and a RequestResultListener and
 * returns nothing, so results come back only through the listener.
 */
package com.bc.xcdx.request.member;

import android.content.Context;

import com.bc.xcdx.model.Member;
import com.bc.xcdx.request.RequestResultListener;

import java.io.File;

public interface MemberInterface {
	
	void login(Context context, String mobilePhone, String password, RequestResultListener loginListener);
	
	void register(Context context, String mobilePhone, String password, String inviteCode, RequestResultListener listener);
	
	/**
	 * memberId is an Integer and may be null; MemberController then leaves it out of the request.
	 */
	void sendAuthCode(Context context,String mobilePhone,short operation,short codeType,Integer memberId,RequestResultListener listener);

	/**
	 * The implementation derives the request sign from mobilePhone and newPassword, so callers
	 * pass only the plain values.
	 */
	void resetMemberPwd(Context context,String mobilePhone,String newPassword,RequestResultListener listener);

	void modifyMemberBaseInfo(Context context,int memberId,File portrait,String nickName,int provinceId,int cityId,int districtId,RequestResultListener listener);

	/**
	 * member and num may each be null; the implementation then omits loginerId or num.
	 */
	void memberInfoDetail(Context context,int memberId,Member member,Integer num,RequestResultListener listener);

	void listLocationForTree(Context context,RequestResultListener listener);

	/**
	 * memberId is an Integer here, while cancelfocus takes an int.
	 */
	void focus(Context context,Integer memberId,int beFollowedId,RequestResultListener listener);

	void cancelfocus(Context context,int memberId,int beFollowedId,RequestResultListener listener);

	void viewMemberAccount(Context context,int memberId,RequestResultListener listener);

	void modifyNickname(Context context,int memberId, String nickName,RequestResultListener listener);

	void modifyTeacherIntroduce(Context context,int memberId,String teacherIntroduce, RequestResultListener listener);

	void modifyIntroduce(Context context, int memberId, String introduce, RequestResultListener listener);

	/**
	 * fileName is handed to the upload call in the position other uploads fill with "portrait".
	 */
	void modifyPortrait(Context context,int memberId, String fileName,File portrait,RequestResultListener listener);

	void modifyGender(Context context,int memberId,short gender,RequestResultListener listener);

	void modifyMobilePhone(Context context,int memberId,String mobilePhone,RequestResultListener listener);

	void listMemberAccountFlows(Context context, int memberId, int pageNo, int pageSize, RequestResultListener listener);

	/**
	 * sign must be computed by the caller; the implementation forwards it unchanged with the two
	 * passwords.
	 */
	void  modifyPassword(Context context, int memberId, String oldPwd, String newPwd, String sign, RequestResultListener listener);

	void setAccountPassword(Context context, int memberId, String accountPwd, RequestResultListener listener);

	void addFeedback(Context context, int feedbackId, String feedbackName, String feedbackQuestion, RequestResultListener listener);

	void attentionMember(Context context, int memberId, int beFollowedId, RequestResultListener listener);

	void cancelAttention(Context context, int memberId, int beFollowedId, RequestResultListener listener);

	void listFollowedMembers(Context context, int memberId, short followedMemberType, int pageNo, int pageSize, RequestResultListener listener);

	void listHomeRecommendTeachers(Context context, RequestResultListener listener);

	void loginByThird(Context context, short registerMode, String thirdId, RequestResultListener listener);

	/**
	 * portrait is uploaded in the same call as the text fields, and inviteCode may be empty.
	 */
	void registerByThird(Context context, short registerMode, String thirdId, String nickName, File portrait, String mobilePhone, String password, String inviteCode, RequestResultListener listener);

	/**
	 * receiverId may be null, in which case it is not sent.
	 */
	void setMessageDeviceInfo(Context context, Integer receiverId, String deviceId, RequestResultListener listener);

	void memberSignIn(Context context, int memberId, RequestResultListener listener);
}
