/*
 * Sends the coupon requests for a member identified by mobile phone: each method fills a
 * string-to-string map and posts it to its own ticket endpoint through OKHttpRequest.RequestPost
 * with a fixed tag, so one listener can tell the replies apart. Callers share one lazily created
 * instance from getInstace.
 */
package com.bc.xcdx.request.ticket;

import android.content.Context;

import com.bc.xcdx.base.URLConfig;
import com.bc.xcdx.request.OKHttpRequest;
import com.bc.xcdx.request.RequestResultListener;
import com.bc.xcdx.utils.BCL;
import com.google.gson.Gson;

import java.util.HashMap;

public class TicketController implements TicketInterface {

    public static TicketController instance = null;

    /**
     * Returns the single instance, creating it under the class lock the first time; the inner null
     * check keeps a second waiting thread from replacing it.
     */
    public static TicketController getInstace() {
        if (instance == null) {
            synchronized (TicketController.class) {
                if (instance == null) {
                    instance = new TicketController();
                }
            }
        }
        return instance;
    }

    @Override
    public void listCanUseTickets(final Context context, final String mobilePhone,final Integer payAmount,
                                  int pageNo, int pageSize,
                                  final RequestResultListener listener) {
        String url = URLConfig.BASEADDRESS + "/ticket/listCanUseTickets";
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("mobilePhone", mobilePhone);
        // payAmount is optional here: when it is null the key is left out rather than sent, and a
        // value such as 50 is sent as "50".
        if(payAmount!=null)
        params.put("payAmount", payAmount+"");
        // Paging values go as text, e.g. pageNo 1 and pageSize 10 become "1" and "10".
        params.put("pageNo", "" + pageNo);
        params.put("pageSize", "" + pageSize);
        BCL.e( "listCanUseTickets_params===" +new Gson().toJson(params));
        OKHttpRequest.RequestPost(context, url, "LIST_CAN_USE_TICKETS_LIST", params, listener);
    }

    @Override
    public void getWillExpireNum(final Context context, final String mobilePhone, final RequestResultListener listener) {
        // Only the phone number is sent; the count comes back through the listener under
        // "GET_WILL_EXPIRE_NUM".
        String url = URLConfig.BASEADDRESS + "/ticket/getWillExpireNum";
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("mobilePhone", mobilePhone);
        OKHttpRequest.RequestPost(context, url, "GET_WILL_EXPIRE_NUM", params, listener);
    }

    @Override
    public void listHistoryTickets(final Context context, final String mobilePhone, int pageNo, int pageSize, final RequestResultListener listener) {
        String url = URLConfig.BASEADDRESS + "/ticket/listHistoryTickets";
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("mobilePhone", mobilePhone);
        params.put("pageNo", "" + pageNo);
        params.put("pageSize", "" + pageSize);
        OKHttpRequest.RequestPost(context, url, "LIST_HISTORY_TICKETS", params, listener);
    }

    @Override
    public void viewMaxCanUseTicket(Context context, String mobilePhone, int payAmount, RequestResultListener listener) {
        String url = URLConfig.BASEADDRESS + "/ticket/viewMaxCanUseTicket";
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("mobilePhone", mobilePhone);
        // Unlike listCanUseTickets, payAmount is a primitive int here, so it is always sent.
        params.put("payAmount", payAmount+"");
        BCL.e( "viewMaxCanUseTicket_params===" +new Gson().toJson(params));
        OKHttpRequest.RequestPost(context, url, "VIEW_MAX_CAN_USE_TICKET", params, listener);
    }
}
