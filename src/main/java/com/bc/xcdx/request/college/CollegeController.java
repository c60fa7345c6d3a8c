/*
 * Sends enterprise requests for a member: looking up an enterprise by invite code or by id,
 * binding with an invite code, unbinding, and listing a member's enterprises. Each method appends
 * its endpoint path to URLConfig.BASEADDRESS and turns its arguments into a string-to-string map.
 * It passes the map's JSON form to BCL.e, then hands the URL, a fixed tag string, the map and the
 * caller's listener to OKHttpRequest.RequestPost. The methods return nothing and keep no state
 * beyond the shared singleton, so they can be called in any order.
 */
package com.bc.xcdx.request.college;

import android.content.Context;

import com.bc.xcdx.base.URLConfig;
import com.bc.xcdx.request.OKHttpRequest;
import com.bc.xcdx.request.RequestResultListener;
import com.bc.xcdx.utils.BCL;
import com.google.gson.Gson;

import java.util.HashMap;

public class CollegeController implements CollegeInterface {


    /**
     * Shared singleton, created lazily by getInstance. The controller has no other fields, so one
     * instance serves every caller.
     */
    public static CollegeController instance = null;

    /**
     * Double-checked locking: the outer null test skips the lock once the instance exists. The
     * inner test stops two threads that both saw null from each building a controller.
     */
    public static CollegeController getInstance() {

        if (instance == null) {

            synchronized (CollegeController.class) {

                if (instance == null) {

                    instance = new CollegeController();
                }
            }
        }
        return instance;

    }

    @Override
    public void viewEnterpriseByCode(Context context, String inviteCode, RequestResultListener requestResultListener) {

        String url = URLConfig.BASEADDRESS + "/enterprise/viewEnterpriseByCode";
        HashMap<String, String> params = new HashMap<>();
        // The invite code is put as given, with no trimming or null check.
        params.put("inviteCode", inviteCode);


        BCL.e("viewEnterpriseByCode_params===" + new Gson().toJson(params));

        OKHttpRequest.RequestPost(context, url, "VIEW_ENTERPRISE_BY_CODE", params, requestResultListener);

    }

    @Override
    public void bindEnterprise(Context context, int memberId, String inviteCode, RequestResultListener requestResultListener) {


        String url = URLConfig.BASEADDRESS + "/enterprise/bindEnterprise";
        HashMap<String, String> params = new HashMap<>();
        // Ints become decimal strings by concatenation, so memberId 42 is sent as "42". The map
        // has exactly two keys.
        params.put("memberId", memberId + "");
        params.put("inviteCode", inviteCode);


        BCL.e("bindEnterprise_params===" + new Gson().toJson(params));

        OKHttpRequest.RequestPost(context, url, "BIND_ENTERPRISE", params, requestResultListener);


    }

    @Override
    public void viewEnterprise(Context context, int enterpriseId, RequestResultListener requestResultListener) {

        String url = URLConfig.BASEADDRESS + "/enterprise/viewEnterprise";
        HashMap<String, String> params = new HashMap<>();
        params.put("enterpriseId", enterpriseId + "");


        BCL.e("viewEnterprise_params===" + new Gson().toJson(params));

        OKHttpRequest.RequestPost(context, url, "VIEW_ENTERPRISE", params, requestResultListener);


    }

    @Override
    public void unbindEnterprise(Context context, int memberId, int enterpriseId, RequestResultListener requestResultListener) {

        String url = URLConfig.BASEADDRESS + "/enterprise/unbindEnterprise";
        HashMap<String, String> params = new HashMap<>();
        params.put("memberId", memberId + "");
        // Both ids are plain ints, so there is no null case to leave out here.
        params.put("enterpriseId", enterpriseId + "");


        BCL.e("unbindEnterprise_params===" + new Gson().toJson(params));

        OKHttpRequest.RequestPost(context, url, "UNBIND_ENTERPRISE", params, requestResultListener);

    }

    @Override
    public void listEnterpriseByMemberId(Context context, int memberId, RequestResultListener requestResultListener) {


        String url = URLConfig.BASEADDRESS + "/enterprise/listEnterpriseByMemberId";
        HashMap<String, String> params = new HashMap<>();
        // The request carries just this one memberId key.
        params.put("memberId", memberId + "");

        BCL.e("listEnterpriseByMemberId params===" + new Gson().toJson(params));

        OKHttpRequest.RequestPost(context, url, "LIST_ENTERPRISE", params, requestResultListener);

    }

}
