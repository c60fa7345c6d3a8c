/*
 * Sends a WeChat pay request when constructed. It creates an IWXAPI for the configured app id and
 * fills a PayReq with the merchant id, a random nonce and a seconds timestamp. Body, fee and
 * notify URL are packed into extData, and the constructor logs whether sendReq accepted the
 * request.
 */
package com.bc.xcdx.third.pay.wxpay;

import android.content.Context;

import com.bc.xcdx.utils.BCL;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.UUID;

/**
 * 微信 App 支付: 由订单构造 PayReq 发给微信; 结果由支付页面回到前台时向服务器查询。
 */
public class WxPayUtils {

	/**
	 * @param totalFee 金额(分)
	 */
	public WxPayUtils(int totalFee, String body, String outTradeNo, Context context, String notifyUrl) {
		IWXAPI api = WXAPIFactory.createWXAPI(context, WXConstant.APP_ID);
		PayReq req = new PayReq();
		req.appId = WXConstant.APP_ID;
		req.partnerId = WXConstant.MCH_ID;
		// 没有统一下单服务, 以商户订单号作预支付ID
		req.prepayId = outTradeNo;
		req.packageValue = "Sign=WXPay";
		// A random UUID without its hyphens gives a 32-character hex nonce.
		req.nonceStr = UUID.randomUUID().toString().replace("-", "");
		// Milliseconds divided by 1000, for example 1234567 ms gives "1234".
		req.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
		req.extData = "body=" + body + "&total_fee=" + totalFee + "&notify_url=" + notifyUrl;
		BCL.e("wxpay sendReq===" + api.sendReq(req) + " " + req.extData);
	}
}
