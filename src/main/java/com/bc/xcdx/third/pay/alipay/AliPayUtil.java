/*
 * Starts an Alipay app payment as soon as an instance is constructed. The boolean constructor maps
 * course or top-up to a pay type, and the main constructor uses that type to pick the notify
 * address. buildOrderInfo turns the order fields into an encoded key=value string, and a
 * background thread runs PayTask.payV2, which waits until the cashier finishes. The result map
 * then goes back to the main thread, where the listener is called or a toast is shown.
 */
package com.bc.xcdx.third.pay.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.bc.xcdx.base.URLConfig;
import com.bc.xcdx.utils.BCL;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 支付宝 App 支付: 构造订单串, 在子线程调用 PayTask, 结果 9000 时回调 refresh(), 否则提示。
 */
public class AliPayUtil {

	// 商户 APPID(未配置)
	public static final String APP_ID = "";
	// 异步通知地址, 下标为支付类型: 1-课程 2-充值 3-VIP
	private static final String[] NOTIFY_PATHS = {"", "/alipayCourseSuccess.action", "/alipayMemberSuccess.action", "/alipayMemberVIPSuccess.action"};

	/**
	 * @param isCourse true-课程支付 false-充值
	 */
	public AliPayUtil(Activity activity, String subject, String body, String outTradeNo, String totalAmount, PaySuccessListener listener, boolean isCourse) {
		// true maps to type 1 and false to type 2, so this form cannot start a VIP payment.
		this(activity, subject, body, outTradeNo, totalAmount, listener, isCourse ? 1 : 2);
	}

	/**
	 * @param payType 1-课程 2-充值 3-VIP
	 */
	public AliPayUtil(final Activity activity, String subject, String body, String outTradeNo, String totalAmount, final PaySuccessListener listener, int payType) {
		// payType indexes NOTIFY_PATHS directly: 1 to 3 pick a path, 0 gives the bare base
		// address, and any other value throws ArrayIndexOutOfBoundsException on the caller's
		// thread before any thread starts.
		final String orderInfo = buildOrderInfo(subject, body, outTradeNo, totalAmount, URLConfig.BASEADDRESS + NOTIFY_PATHS[payType]);
		BCL.e("alipay orderInfo===" + orderInfo);
		// payV2 blocks while the cashier is open, so it runs off the main thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The second argument asks the SDK to show its loading indicator.
				final Map<String, String> result = new PayTask(activity).payV2(orderInfo, true);
				// Back on the main looper because the Toast and the listener touch the UI.
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						BCL.e("alipay result===" + result);
						// 9000 is the only status that calls refresh; 6001 shows the cancelled
						// toast and every other status the failure toast.
						if ("9000".equals(result.get("resultStatus"))) {
							listener.refresh();
						} else {
							Toast.makeText(activity, "6001".equals(result.get("resultStatus")) ? "支付已取消" : "支付失败", Toast.LENGTH_SHORT).show();
						}
					}
				});
			}
		}).start();
	}

	private static String buildOrderInfo(String subject, String body, String outTradeNo, String totalAmount, String notifyUrl) {
		// LinkedHashMap keeps insertion order, so the fields appear in the string in the order
		// they are put below.
		Map<String, String> params = new LinkedHashMap<>();
		try {
			JSONObject biz = new JSONObject();
			biz.put("subject", subject);
			biz.put("body", body);
			biz.put("out_trade_no", outTradeNo);
			biz.put("total_amount", totalAmount);
			biz.put("product_code", "QUICK_MSECURITY_PAY");
			params.put("app_id", APP_ID);
			params.put("method", "alipay.trade.app.pay");
			params.put("charset", "utf-8");
			// Formatted from the device clock in its default time zone.
			params.put("timestamp", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
			params.put("version", "1.0");
			params.put("notify_url", notifyUrl);
			params.put("biz_content", biz.toString());
			StringBuilder sb = new StringBuilder();
			for (Map.Entry<String, String> e : params.entrySet()) {
				if (sb.length() > 0) {
					sb.append('&');
				}
				// Values are form-encoded as UTF-8 while keys are appended unchanged; for example
				// a space in the subject becomes '+'.
				sb.append(e.getKey()).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
			}
			return sb.toString();
		} catch (JSONException | UnsupportedEncodingException e) {
			// Both checked exceptions are wrapped unchecked so the constructor need not declare
			// them; UTF-8 must be supported on every Java platform.
			throw new IllegalStateException(e);
		}
	}
}
