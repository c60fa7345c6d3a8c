/*
 * Called by AliPayUtil on the main thread when resultStatus is 9000.
 */
package com.bc.xcdx.third.pay.alipay;

/**
 * 支付宝支付成功后回调
 */
public interface PaySuccessListener {
	void refresh();
}
