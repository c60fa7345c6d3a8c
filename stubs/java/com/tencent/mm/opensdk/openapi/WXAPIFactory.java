// Stand-in for the WeChat OpenSDK factory: no WeChat here, so every pay request is answered cancelled (errCode -2).
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.util.Log;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;

public class WXAPIFactory {

    public static IWXAPI createWXAPI(Context context, final String appId) {
        return new IWXAPI() {
            @Override
            public boolean sendReq(BaseReq req) {
                if (!(req instanceof PayReq) || ((PayReq) req).prepayId == null) {
                    return false;
                }
                BaseResp resp = new BaseResp();
                // The response is only logged here and never reaches a WXPayEntryActivity, as a
                // real WeChat payment result would.
                resp.errCode = BaseResp.ERR_USER_CANCEL;
                resp.errStr = "用户取消";
                Log.i("WXAPI", "pay " + ((PayReq) req).prepayId + " (app " + appId + "): errCode " + resp.errCode + " " + resp.errStr);
                return true;
            }
        };
    }
}
