// Stand-in for the Alipay SDK PayTask: no Alipay here, so every payment comes back unpaid (cancelled).
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    public PayTask(Activity activity) {
    }

    /**
     * Answers as the cashier would when the user backs out: resultStatus 6001; an order string
     * without biz_content is refused with 4000.
     */
    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> result = new HashMap<>();
        boolean valid = orderInfo != null && orderInfo.contains("biz_content=");
        result.put("resultStatus", valid ? "6001" : "4000");
        result.put("memo", valid ? "用户中途取消" : "订单参数错误");
        result.put("result", "");
        return result;
    }
}
