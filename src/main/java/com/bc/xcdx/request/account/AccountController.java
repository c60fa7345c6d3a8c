/*
 * Sends wallet, recharge and red-envelope requests. Each method joins URLConfig.BASEADDRESS with
 * an /account path and puts its arguments into a HashMap as strings. It then hands the URL, a tag
 * string distinct to that method, the map and the caller's listener to OKHttpRequest.RequestPost.
 * No method returns a value or keeps per-call state; the only shared state is the lazily created
 * instance from getInstance. listReceivedEnvelopes and listSendRedEnvelopes build the same four
 * keys and differ only in path and tag.
 */
package com.bc.xcdx.request.account;

import android.content.Context;

import com.bc.xcdx.base.URLConfig;
import com.bc.xcdx.request.OKHttpRequest;
import com.bc.xcdx.request.RequestResultListener;

import java.util.HashMap;

/**
 * 钱包接口调用
 *
 */
public class AccountController implements AccountInterface {

    /**
     * Shared instance, null until getInstance first creates it; public and non-final, so outside
     * code can replace it.
     */
    public static AccountController instance = null;

    /**
     * Checks for null before and again inside the class lock, so racing first callers get one
     * controller and later calls skip the lock.
     */
    public static AccountController getInstance() {
        if (instance == null) {
            synchronized (AccountController.class) {
                if (instance == null) {
                    instance = new AccountController();
                }
            }
        }
        return instance;
    }

    @Override
    public void isAccountPwdOk(Context context, int memberId, String accountPwd, RequestResultListener result) {
        String url = URLConfig.BASEADDRESS + "/account/isAccountPwdOk";
        HashMap<String,String> map = new HashMap<>();
        map.put("memberId", memberId + "");
        // accountPwd + "" turns a null password into the text "null" instead of omitting it;
        // memberName in toRechargePay is converted the same way.
        map.put("accountPwd", accountPwd + "");
        OKHttpRequest.RequestPost(context, url, "ACCOUNT_JUDGE_PWD", map, result);
    }

    @Override
    public void toRechargePay(Context context, int memberId, String memberName, int paramId, int payedAmount, short payMode, RequestResultListener result) {
        String url = URLConfig.BASEADDRESS + "/account/toRechargePay";
        HashMap<String,String> map = new HashMap<>();
        map.put("memberId", memberId + "");
        map.put("memberName", memberName + "");
        map.put("paramId", paramId + "");
        map.put("payedAmount", payedAmount + "");
        // payMode is a primitive short here, so it is always sent, e.g. (short)1 becomes "1",
        // unlike the optional boxed payMode of the order requests.
        map.put("payMode", payMode + "");
        OKHttpRequest.RequestPost(context, url, "ACCOUNT_RECHARGE", map, result);
    }

    @Override
    public void listRechargeParams(Context context, RequestResultListener result) {
        String url = URLConfig.BASEADDRESS + "/account/listRechargeParams";
        HashMap<String,String> map = new HashMap<>();
        // This one fixed entry is the map's whole content, since the method takes no request
        // parameters, so the map passed on is never empty.
        map.put("i", "");
        OKHttpRequest.RequestPost(context, url, "ACCOUNT_PARAMS", map, result);
    }

    @Override
    public void sendRedEnvelope(Context context, int memberId, int totalAmount, int totalNum, String remark, short redType, RequestResultListener result) {
        String url = URLConfig.BASEADDRESS + "/account/sendRedEnvelope";
        HashMap<String,String> map = new HashMap<>();
        map.put("memberId", memberId + "");
        // totalAmount and totalNum are sent as decimal text without checks in this method, e.g.
        // 500 and 5 become "500" and "5".
        map.put("totalAmount", totalAmount + "");
        map.put("totalNum", totalNum + "");
        // remark is stored without + "", so a null remark stays a null value in the map rather
        // than the text "null"; redPwd in receiveRedEnvelope behaves the same.
        map.put("remark", remark);
        map.put("redType", redType + "");
        OKHttpRequest.RequestPost(context, url, "SEND_RED_ENVELOPE", map, result);
    }

    @Override
    public void listReceivedEnvelopes(Context context, int memberId, int year, int pageNo, int pageSize, RequestResultListener result) {
        String url = URLConfig.BASEADDRESS + "/account/listReceivedEnvelopes";
        HashMap<String,String> map = new HashMap<>();
        map.put("memberId", memberId + "");
        // year, pageNo and pageSize are all sent as text, e.g. pageNo 1 and pageSize 10 become "1"
        // and "10".
        map.put("year", year + "");
        map.put("pageNo", pageNo + "");
        map.put("pageSize", pageSize + "");
        OKHttpRequest.RequestPost(context, url, "WALLET_GET_PAPER", map, result);
    }

    @Override
    public void listSendRedEnvelopes(Context context, int memberId, int year, int pageNo, int pageSize, RequestResultListener result) {
        String url = URLConfig.BASEADDRESS + "/account/listSendRedEnvelopes";
        HashMap<String,String> map = new HashMap<>();
        map.put("memberId", memberId + "");
        map.put("year", year + "");
        map.put("pageNo", pageNo + "");
        map.put("pageSize", pageSize + "");
        OKHttpRequest.RequestPost(context, url, "WALLET_SEND_PAPER", map, result);
    }

    @Override
    public void viewRedEnvelope(Context context, int redEnvelopeId, int memberId, RequestResultListener result) {
        String url = URLConfig.BASEADDRESS + "/account/viewRedEnvelope";
        HashMap<String,String> map = new HashMap<>();
        // Both ids are required ints and are sent even when zero.
        map.put("redEnvelopeId", redEnvelopeId + "");
        map.put("memberId", memberId + "");
        OKHttpRequest.RequestPost(context, url, "WALLET_DETAILS", map, result);
    }

    @Override
    public void receiveRedEnvelope(Context context, int memberId, String redPwd, RequestResultListener result) {
        String url = URLConfig.BASEADDRESS + "/account/receiveRedEnvelope";
        HashMap<String,String> map = new HashMap<>();
        map.put("memberId", memberId + "");
        // No envelope id is sent; redPwd and memberId are the only values in this request.
        map.put("redPwd", redPwd);
        OKHttpRequest.RequestPost(context, url, "WALLET_OPEN", map, result);
    }
}
