/*
 * Handles the VIP membership requests: a lazily created singleton posts to the account endpoints
 * through OKHttpRequest.RequestPost, tagged "VIP_PARAMS" for the parameter list and "VIP_PAY" for
 * a payment, and the result reaches the caller's listener.
 */
package com.bc.xcdx.request.vip;

import android.content.Context;

import com.bc.xcdx.base.URLConfig;
import com.bc.xcdx.request.OKHttpRequest;
import com.bc.xcdx.request.RequestResultListener;

import java.util.HashMap;

public class VipController implements VipInterface {
	public static VipController instance=null;
	/**
	 * Returns the one shared instance, building it under the class lock on first call.
	 */
	public static VipController getInstance(){
		if(instance ==null){
			synchronized (VipController.class) {
				if(instance == null){
					instance = new VipController();
				}
			}
		}
		return instance;
	}
	@Override
	public void listVIPParams(Context context, RequestResultListener listener) {
		String url = URLConfig.BASEADDRESS + "/account/listVIPParams";
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("ss", "ss");
		OKHttpRequest.RequestPost(context, url,"VIP_PARAMS", params, listener);
	}
	@Override
	public void toVIPPay(Context context, int memberId, String memberName,
			int paramId,int payedAmount, int payMode,  RequestResultListener listener) {
		String url = URLConfig.BASEADDRESS + "/account/toVIPPay";
		HashMap<String, String> params = new HashMap<String, String>();
		// All values are sent as text; memberName + "" turns a null name into "null", and an int
		// such as payedAmount 30 becomes "30".
		params.put("memberId", memberId + ""); 
		params.put("memberName", memberName + "");
		params.put("paramId", paramId+ "");
		params.put("payedAmount", payedAmount + "");
		params.put("payMode",payMode + "");
		OKHttpRequest.RequestPost(context, url,"VIP_PAY", params, listener);
	}

}
