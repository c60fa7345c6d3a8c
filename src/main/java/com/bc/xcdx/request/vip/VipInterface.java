/*
 * Declares the two VIP calls VipController implements: loading the VIP parameter options and
 * paying for a chosen option, both answered through a listener.
 */
package com.bc.xcdx.request.vip;

import android.content.Context;

import com.bc.xcdx.request.RequestResultListener;

public interface VipInterface {
	void listVIPParams(final Context context,final RequestResultListener listener);
    public void toVIPPay(final Context context,final int memberId,final String memberName,
			final int paramId, final int payedAmount, final int payMode, final RequestResultListener listener);
}
