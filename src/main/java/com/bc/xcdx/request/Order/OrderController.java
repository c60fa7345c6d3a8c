/*
 * Sends order and payment requests. Each method joins URLConfig.BASEADDRESS with an /order path
 * and fills a HashMap of string parameters. It passes the map's Gson JSON to BCL.e, then hands the
 * URL, a tag string, the map and the listener to OKHttpRequest.RequestPost. The two course-payment
 * methods build their parameters the same way, required ints first and optional boxed values
 * after, while viewWxpayResult sends only the trade number. The only state is the lazily created
 * shared instance.
 */
package com.bc.xcdx.request.Order;

import android.content.Context;

import com.bc.xcdx.base.URLConfig;
import com.bc.xcdx.request.OKHttpRequest;
import com.bc.xcdx.request.RequestResultListener;
import com.bc.xcdx.utils.BCL;
import com.bc.xcdx.utils.PackageUtil;
import com.google.gson.Gson;

import java.util.HashMap;

/**
 * 订单接口调用
 *
 */
public class OrderController implements OrderInterface {

    /**
     * Shared instance, null until getInstance first creates it.
     */
    public static OrderController instance = null;

    /**
     * Checks for null before and again inside the class lock, so racing first callers get one
     * controller and later calls skip the lock.
     */
    public static OrderController getInstance() {
        if (instance == null) {
            synchronized (OrderController.class) {
                if (instance == null) {
                    instance = new OrderController();
                }
            }
        }
        return instance;
    }

    @Override
    public void toCoursePay(Context context, int memberId, int courseId, int totalPrice, int payedAmount, int coinAmount, Integer ticketId, Short payMode, Short isPackageCourse, RequestResultListener result) {
        // It uses the same "COURSE_PAY" tag as toCoursePayV2, so the tag alone cannot tell the two
        // requests apart.
        String url = URLConfig.BASEADDRESS + "/order/toCoursePay";
        HashMap<String, String> map = new HashMap<>();
        // The five int arguments are always sent as decimal text, e.g. totalPrice 1999 becomes
        // "1999"; no range or sign check happens here.
        map.put("memberId", memberId + "");
        map.put("courseId", courseId + "");
        map.put("totalPrice", totalPrice + "");
        map.put("payedAmount", payedAmount + "");
        map.put("coinAmount", coinAmount + "");
        // ticketId, payMode and isPackageCourse are optional: a null leaves the key out rather
        // than sending "null", and payMode (short)2 becomes "2".
        if (ticketId != null) {
            map.put("ticketId", ticketId + "");
        }
        if (payMode != null) {
            map.put("payMode", payMode + "");
        }
        if (isPackageCourse != null) {
            map.put("isPackageCourse", isPackageCourse + "");
        }
        // Gson renders the map as a JSON object of string values, e.g. {"memberId":"7",...}, with
        // keys in HashMap iteration order, not insertion order.
        BCL.e("toCoursePay=====" + new Gson().toJson(map));
        OKHttpRequest.RequestPost(context, url, "COURSE_PAY", map, result);
    }

    @Override
    public void toCoursePayV2(Context context, int memberId, int courseId, int totalPrice, int payedAmount, int coinAmount, Integer ticketId, Short payMode, Short isPackageCourse, RequestResultListener result) {
        // toCoursePayV2 targets the V3 path. It differs from toCoursePay only in that path and
        // in the added clientIp.
        String url = URLConfig.BASEADDRESS + "/order/toCoursePayV3";
        HashMap<String, String> map = new HashMap<>();
        map.put("memberId", memberId + "");
        map.put("courseId", courseId + "");
        map.put("totalPrice", totalPrice + "");
        map.put("payedAmount", payedAmount + "");
        map.put("coinAmount", coinAmount + "");
        // getMobileIp's result goes in without the + "" conversion, so whatever it returns, null
        // included, is stored unchanged.
        map.put("clientIp", PackageUtil.getMobileIp(context));
        if (ticketId != null) {
            map.put("ticketId", ticketId + "");
        }
        if (payMode != null) {
            map.put("payMode", payMode + "");
        }
        if (isPackageCourse != null) {
            map.put("isPackageCourse", isPackageCourse + "");
        }
        BCL.e("toCoursePayV2=====" + new Gson().toJson(map));
        OKHttpRequest.RequestPost(context, url, "COURSE_PAY", map, result);
    }

    @Override
    public void viewWxpayResult(Context context, String outTradeNo, RequestResultListener result) {
        String url = URLConfig.BASEADDRESS + "/order/viewWxpayResult";
        HashMap<String, String> map = new HashMap<>();
        // outTradeNo is the only parameter and is stored without conversion or a null check.
        map.put("outTradeNo", outTradeNo);
        BCL.e("viewWxpayResult_params===" + new Gson().toJson(map));
        OKHttpRequest.RequestPost(context, url, "VIEW_WXPAY_RESULT", map, result);
    }


}
