/*
 * Builds and sends the app's member, account, location, feedback and message-device HTTP requests.
 * Each request method joins URLConfig.BASEADDRESS with an endpoint path and fills a fresh
 * String-to-String parameter map. It then hands the map, a tag string and the caller's
 * RequestResultListener to OKHttpRequest, as a POST or, where a File is involved, as a file
 * upload. Every request method returns void, so outcomes arrive only through the listener. Calls
 * share no state beyond the lazily created singleton. Some methods log their parameters through
 * BCL first, and some of those mask password values with hideValues.
 */
package com.bc.xcdx.request.member;

import android.content.Context;

import com.bc.xcdx.base.URLConfig;
import com.bc.xcdx.model.Member;
import com.bc.xcdx.request.OKHttpRequest;
import com.bc.xcdx.request.RequestResultListener;
import com.bc.xcdx.utils.BCL;
import com.bc.xcdx.utils.Md5Encrypt;
import com.bc.xcdx.utils.StringUtil;
import com.google.gson.Gson;

import java.io.File;
import java.util.HashMap;

public class MemberController implements MemberInterface {
	/**
	 * Holds the one shared controller. It is created on the first getInstance call, and because it
	 * is public it can also be read or replaced directly.
	 */
	public static MemberController instance = null;

	/**
	 * Checks the field both before and after taking the class lock, so concurrent first callers
	 * create only one instance and later calls skip the lock entirely.
	 */
	public static MemberController getInstance() {
		if (instance == null) {
			synchronized (MemberController.class) {
				if (instance == null) {
					instance = new MemberController();
				}
			}
		}
		return instance;
	}

	// Copy of the params for logging, with the given values masked
	private static HashMap<String, String> hideValues(HashMap<String, String> map, String... keys) {
		// Copying first leaves the map that is actually sent untouched, so only the logged copy
		// carries the mask.
		HashMap<String, String> copy = new HashMap<>(map);
		for (String key : keys) {
			// Keys that are absent are skipped, so masking never adds a key. For example,
			// {mobilePhone=a, password=b} masked with "password" logs as {mobilePhone=a,
			// password=***}.
			if (copy.containsKey(key)) {
				copy.put(key, "***");
			}
		}
		return copy;
	}

	/**
	 * Posts the phone and password exactly as given; the password is hidden only in the Gson log
	 * line, not in the request. Concatenating with "" turns a null argument into the text null
	 * instead of dropping the key.
	 */
	@Override
	public void login(Context context, String mobilePhone, String password, RequestResultListener loginListener) {
		String url = URLConfig.BASEADDRESS + "/member/login";
		HashMap<String, String> map = new HashMap<>();
		map.put("mobilePhone", "" + mobilePhone);
		map.put("password", "" + password);
		BCL.e("login params======" + new Gson().toJson(hideValues(map, "password")));
		OKHttpRequest.RequestPost(context, url, "MEMBER_LOGIN", map, loginListener);
	}

	/**
	 * inviteCode is added only when StringUtil.isEmpty reports it non-empty. The masked copy is
	 * logged through the map's own toString rather than as JSON.
	 */
	@Override
	public void register(Context context, String mobilePhone, String password, String inviteCode, RequestResultListener listener) {
		String url = URLConfig.BASEADDRESS + "/member/register";
		HashMap<String, String> map = new HashMap<>();
		map.put("mobilePhone", "" + mobilePhone);
		map.put("password", "" + password);
		if (!StringUtil.isEmpty(inviteCode)) {
			map.put("inviteCode", "" + inviteCode);
		}
		BCL.e(hideValues(map, "password"));
		OKHttpRequest.RequestPost(context, url, "MEMBER_REGISTER", map, listener);
	}

	/**
	 * operation and codeType are shorts, sent as their decimal text. memberId is optional and left
	 * out when null, and the whole map is logged unmasked.
	 */
	@Override
	public void sendAuthCode(Context context, String mobilePhone, short operation, short codeType, Integer memberId, RequestResultListener listener) {
		String url = URLConfig.BASEADDRESS + "/member/sendAuthCode";
		HashMap<String, String> map = new HashMap<>();
		map.put("mobilePhone", "" + mobilePhone);
		map.put("operation", "" + operation);
		map.put("codeType", "" + codeType);
		if (memberId != null) {
			map.put("memberId", "" + memberId);
		}
		BCL.e(""+map);
		OKHttpRequest.RequestPost(context, url, "MEMBER_SEND_CODE", map, listener);
	}

	@Override
	public void resetMemberPwd(Context context, String mobilePhone, String newPassword, RequestResultListener listener) {
		String url = URLConfig.BASEADDRESS + "/member/resetMemberPwd";
		// The sign is the two field names and values in this fixed order followed by a fixed
		// partner suffix, then MD5-hashed and upper-cased. For phone p and password q, the hashed
		// text is "mobilePhonep" + "newPasswordq" + suffix, so reordering or renaming the pieces
		// changes the sign.
		String sign = "mobilePhone" + mobilePhone + "newPassword" + newPassword + "partner1006";
		sign = Md5Encrypt.stringMD5(sign).toUpperCase();
		HashMap<String, String> map = new HashMap<>();
		map.put("mobilePhone", "" + mobilePhone);
		map.put("newPassword", "" + newPassword);
		map.put("sign", "" + sign);
		OKHttpRequest.RequestPost(context, url, "MEMBER_RESET_NEWPASSWORD", map, listener);
	}

	/**
	 * Sends the text fields together with the portrait file, under the fixed part name "portrait",
	 * in one uploadFile call. Nick name, location ids and picture therefore travel together.
	 */
	@Override
	public void modifyMemberBaseInfo(Context context, int memberId, File portrait, String nickName, int provinceId, int cityId, int districtId, RequestResultListener listener) {
		String url = URLConfig.BASEADDRESS + "/member/modifyMemberBaseInfo";
		HashMap<String, String> map = new HashMap<>();
		map.put("memberId", "" + memberId);
		map.put("nickName", "" + nickName);
		map.put("provinceId", "" + provinceId);
		map.put("cityId", "" + cityId);
		map.put("districtId", "" + districtId);
		OKHttpRequest.uploadFile(context, url, "MODIFY_PORTRAIT", map, "portrait", portrait, listener);
	}

	/**
	 * memberId names the member being viewed. loginerId is taken from the given Member and is left
	 * out when member is null, and num is likewise left out when null.
	 */
	@Override
	public void memberInfoDetail(Context context, int memberId, Member member, Integer num, RequestResultListener listener) {
		String url = URLConfig.BASEADDRESS + "/member/viewMember";
		HashMap<String, String> map = new HashMap<>();
		map.put("memberId", "" + memberId);
		if (member != null) {
			map.put("loginerId", "" + member.getMemberId());
		}
		if (num != null) {
			map.put("num", "" + num);
		}
		OKHttpRequest.RequestPost(context, url, "USER_INFO", map, listener);
	}

	/**
	 * Takes no caller input; lastModified is always sent as "0".
	 */
	@Override
	public void listLocationForTree(Context context, RequestResultListener listener) {
		String url = URLConfig.BASEADDRESS + "/location/listLocationForTree";
		HashMap<String, String> map = new HashMap<>();
		map.put("lastModified", "0");
		OKHttpRequest.RequestPost(context, url, "LOCATION_INFO", map, listener);
	}

	/**
	 * Posts to the .action path. memberId is an Integer here, so a null value is sent as the text
	 * null.
	 */
	@Override
	public void focus(Context context, Integer memberId, int beFollowedId, RequestResultListener listener) {
		String url = URLConfig.BASEADDRESS + "/member/attentionMember.action";
		HashMap<String, String> map = new HashMap<>();
		map.put("memberId", "" + memberId);
		map.put("beFollowedId", "" + beFollowedId);
		OKHttpRequest.RequestPost(context, url, "TEACHER_FOCUS", map, listener);
	}

	@Override
	public void cancelfocus(Context context, int memberId, int beFollowedId, RequestResultListener listener) {
		String url = URLConfig.BASEADDRESS + "/member/cancelAttention.action";
		HashMap<String, String> map = new HashMap<>();
		map.put("memberId", "" + memberId);
		map.put("beFollowedId", "" + beFollowedId);
		OKHttpRequest.RequestPost(context, url, "TEACHER_FOCUS", map, listener);
	}

	@Override
	public void viewMemberAccount(Context context, int memberId, RequestResultListener listener) {
		String url = URLConfig.BASEADDRESS + "/account/viewMemberAccount";
		HashMap<String, String> map = new HashMap<>();
		map.put("memberId", "" + memberId);
		OKHttpRequest.RequestPost(context, url, "MEMBER_ACCOUNT", map, listener);
	}

	@Override
	public void modifyNickname(Context context, int memberId, String nickName, RequestResultListener listener) {
		String url = URLConfig.BASEADDRESS + "/member/modifyNickname";
		HashMap<String, String> map = new HashMap<>();
		map.put("memberId", "" + memberId);
		map.put("nickName", "" + nickName);
		OKHttpRequest.RequestPost(context, url, "MODIFY_REALNAME", map, listener);
	}

	/**
	 * When teacherIntroduce is empty, only memberId is sent.
	 */
	@Override
	public void modifyTeacherIntroduce(Context context, int memberId, String teacherIntroduce, RequestResultListener listener) {
		String url = URLConfig.BASEADDRESS + "/member/modifyTeacherIntroduce";
		HashMap<String, String> map = new HashMap<>();
		map.put("memberId", "" + memberId);
		if (!StringUtil.isEmpty(teacherIntroduce)) {
			map.put("teacherIntroduce", "" + teacherIntroduce);
		}
		OKHttpRequest.RequestPost(context, url, "MODIFY_TEACHER", map, listener);
	}

	/**
	 * Same shape as modifyTeacherIntroduce: introduce is left out when empty.
	 */
	@Override
	public void modifyIntroduce(Context context, int memberId, String introduce, RequestResultListener listener) {
		String url = URLConfig.BASEADDRESS + "/member/modifyIntroduce";
		HashMap<String, String> map = new HashMap<>();
		map.put("memberId", "" + memberId);
		if (!StringUtil.isEmpty(introduce)) {
			map.put("introduce", "" + introduce);
		}
		OKHttpRequest.RequestPost(context, url, "MODIFY_SELF", map, listener);
	}

	/**
	 * fileName fills the argument position that other upload calls fill with the fixed "portrait".
	 */
	@Override
	public void modifyPortrait(Context context, int memberId, String fileName, File portrait, RequestResultListener listener) {
		String url = URLConfig.BASEADDRESS + "/member/modifyPortrait";
		HashMap<String, String> map = new HashMap<>();
		map.put("memberId", "" + memberId);
		OKHttpRequest.uploadFile(context, url, "PORTRAIT", map, fileName, portrait, listener);
	}


	@Override
	public void modifyGender(Context context, int memberId, short gender, RequestResultListener listener) {
		String url = URLConfig.BASEADDRESS + "/member/modifyGender";
		HashMap<String, String> map = new HashMap<>();
		map.put("memberId", "" + memberId);
		map.put("gender", "" + gender);
		OKHttpRequest.RequestPost(context, url, "MODIFY_GENDER", map, listener);
	}

	@Override
	public void modifyMobilePhone(Context context, int memberId, String mobilePhone, RequestResultListener listener) {
		String url = URLConfig.BASEADDRESS + "/member/modifyMobilePhone";
		HashMap<String, String> map = new HashMap<>();
		map.put("memberId", "" + memberId);
		map.put("mobilePhone", "" + mobilePhone);
		OKHttpRequest.RequestPost(context, url, "MODIFY_MOBILE", map, listener);
	}

	/**
	 * pageNo and pageSize are passed through without checks and logged unmasked.
	 */
	@Override
	public void listMemberAccountFlows(Context context, int memberId, int pageNo, int pageSize, RequestResultListener listener) {
		String url = URLConfig.BASEADDRESS + "/account/listMemberAccountFlows";
		HashMap<String, String> map = new HashMap<>();
		map.put("memberId", "" + memberId);
		map.put("pageNo", "" + pageNo);
		map.put("pageSize", "" + pageSize);
		BCL.e("listMemberAccountFlows params===" + new Gson().toJson(map));
		OKHttpRequest.RequestPost(context, url, "MEMBER_ACCOUNT_FLOWS", map, listener);
	}

	/**
	 * oldPwd, newPwd and sign are put without "" concatenation, so a null stays null in the map.
	 * sign comes from the caller and is not computed here, and both passwords are masked in the
	 * log.
	 */
	@Override
	public void modifyPassword(Context context, int memberId, String oldPwd, String newPwd, String sign, RequestResultListener listener) {
		String url = URLConfig.BASEADDRESS + "/member/modifyMemberPwd";
		HashMap<String, String> map = new HashMap<>();
		map.put("memberId", "" + memberId);
		map.put("oldPwd", oldPwd);
		map.put("newPwd", newPwd);
		map.put("sign", sign);
		BCL.e("modifyPassword params===" + new Gson().toJson(hideValues(map, "oldPwd", "newPwd")));
		OKHttpRequest.RequestPost(context, url, "MODIFY_PASSWORD", map, listener);
	}

	/**
	 * accountPwd is put as given and masked only in the logged copy.
	 */
	@Override
	public void setAccountPassword(Context context, int memberId, String accountPwd, RequestResultListener listener) {
		String url = URLConfig.BASEADDRESS + "/account/setAccountPwd";
		HashMap<String, String> map = new HashMap<>();
		map.put("memberId", "" + memberId);
		map.put("accountPwd", accountPwd);
		BCL.e("setAccountPassword params===" + new Gson().toJson(hideValues(map, "accountPwd")));
		OKHttpRequest.RequestPost(context, url, "MEMBER_ACCOUNT_PASSWORD", map, listener);
	}

	/**
	 * The map keys are feedbackerId and feebbackerName, spelled as shown, which differ from the
	 * parameter names.
	 */
	@Override
	public void addFeedback(Context context, int feedbackId, String feedbackName, String feedbackQuestion, RequestResultListener listener) {
		String url = URLConfig.BASEADDRESS + "/feedback/addFeedback";
		HashMap<String, String> map = new HashMap<>();
		map.put("feedbackerId", "" + feedbackId);
		map.put("feebbackerName", feedbackName);
		map.put("feedbackQuestion", feedbackQuestion);
		BCL.e("addFeedback params===" + new Gson().toJson(map));
		OKHttpRequest.RequestPost(context, url, "ADD_FEEDBACK", map, listener);
	}

	/**
	 * Same parameters as focus, but posted to the path without .action and with its own tag.
	 */
	@Override
	public void attentionMember(Context context, int memberId, int beFollowedId, RequestResultListener listener) {
		String url = URLConfig.BASEADDRESS + "/member/attentionMember";
		HashMap<String, String> map = new HashMap<>();
		map.put("memberId", "" + memberId);
		map.put("beFollowedId", "" + beFollowedId);
		BCL.e("attentionMember params===" + new Gson().toJson(map));
		OKHttpRequest.RequestPost(context, url, "ATTENTION_MEMBER", map, listener);
	}

	@Override
	public void cancelAttention(Context context, int memberId, int beFollowedId, RequestResultListener listener) {
		String url = URLConfig.BASEADDRESS + "/member/cancelAttention";
		HashMap<String, String> map = new HashMap<>();
		map.put("memberId", "" + memberId);
		map.put("beFollowedId", "" + beFollowedId);
		BCL.e("cancelAttention params===" + new Gson().toJson(map));
		OKHttpRequest.RequestPost(context, url, "CANCEL_ATTENTION", map, listener);
	}

	/**
	 * Only memberId, pageNo and pageSize go into the map, and they are logged as JSON.
	 */
	@Override
	public void listFollowedMembers(Context context, int memberId, short followedMemberType, int pageNo, int pageSize, RequestResultListener listener) {
		String url = URLConfig.BASEADDRESS + "/member/listFollowedMembers";
		HashMap<String, String> map = new HashMap<>();
		map.put("memberId", "" + memberId);
		map.put("pageNo", "" + pageNo);
		map.put("pageSize", "" + pageSize);
		BCL.e("listFollowedMembers params===" + new Gson().toJson(map));
		OKHttpRequest.RequestPost(context, url, "LIST_FOLLOWED_MEMBERS", map, listener);
	}

	@Override
	public void listHomeRecommendTeachers(Context context, RequestResultListener listener) {
		String url = URLConfig.BASEADDRESS + "/member/listHomeRecommendTeachers";
		HashMap<String, String> map = new HashMap<>();
		map.put("", "");
		OKHttpRequest.RequestPost(context, url, "LISTHOMERECOMMENDTEACHERS", map, listener);
	}


	/**
	 * registerMode is sent as the short's decimal text. The mode and thirdId are logged unmasked.
	 */
	@Override
	public void loginByThird(Context context, short registerMode, String thirdId, RequestResultListener listener) {
		String url = URLConfig.BASEADDRESS + "/member/loginByThird";
		HashMap<String, String> map = new HashMap<>();
		map.put("registerMode", "" + registerMode);
		map.put("thirdId", "" + thirdId);
		BCL.e("loginByThird_params===" + new Gson().toJson(map));
		OKHttpRequest.RequestPost(context, url, "LOGIN_THIRD", map, listener);
	}

	/**
	 * Combines third-party sign-up with phone and password and uploads the portrait in the same
	 * multipart call. inviteCode is sent only when non-empty, and the password is masked only in
	 * the log.
	 */
	@Override
	public void registerByThird(Context context, short registerMode, String thirdId, String nickName, File portrait, String mobilePhone, String password, String inviteCode, RequestResultListener listener) {
		String url = URLConfig.BASEADDRESS + "/member/registerByThird";
		HashMap<String, String> map = new HashMap<>();
		map.put("registerMode", "" + registerMode);
		map.put("thirdId", "" + thirdId);
		map.put("nickName", "" + nickName);
		map.put("mobilePhone", "" + mobilePhone);
		map.put("password", "" + password);
		if (!StringUtil.isEmpty(inviteCode)) {
			map.put("inviteCode", "" + inviteCode);
		}
		BCL.e("registerByThird_params===" + new Gson().toJson(hideValues(map, "password")));
		OKHttpRequest.uploadFile(context, url, "REGISTER_THIRD", map, "portrait", portrait, listener);
	}

	/**
	 * receiverId is left out when null, so the call can go out without a member id. deviceType is
	 * always sent as "1".
	 */
	@Override
	public void setMessageDeviceInfo(Context context, Integer receiverId, String deviceId, RequestResultListener listener) {
		String url = URLConfig.BASEADDRESS + "/message/setMessageDeviceInfo";
		HashMap<String, String> map = new HashMap<>();
		if (receiverId != null) {
			map.put("receiverId", "" + receiverId);
		}
		map.put("deviceId", "" + deviceId);
		map.put("deviceType", "1");
		OKHttpRequest.RequestPost(context, url, "LOGIN_THIRD", map, listener);
	}

	/**
	 * Sends memberId alone and does no logging.
	 */
	@Override
	public void memberSignIn(Context context, int memberId, RequestResultListener listener) {
		String url = URLConfig.BASEADDRESS + "/member/memberSignIn";
		HashMap<String, String> map = new HashMap<>();
		map.put("memberId", "" + memberId);
		OKHttpRequest.RequestPost(context, url, "MEMBER_SIGN_IN", map, listener);
	}

}
