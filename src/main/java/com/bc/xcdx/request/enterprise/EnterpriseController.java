/*
 * Builds POST requests for the news and enterprise study endpoints. Each method joins
 * URLConfig.BASEADDRESS with a fixed path and packs its arguments into a string map. It then hands
 * the URL, the map and its own fixed tag to OKHttpRequest.RequestPost, and the caller gets the
 * outcome only through the listener it passed in. The class holds no state besides the shared
 * instance returned by getInstance.
 */
package com.bc.xcdx.request.enterprise;

import android.content.Context;

import com.bc.xcdx.base.URLConfig;
import com.bc.xcdx.request.OKHttpRequest;
import com.bc.xcdx.request.RequestResultListener;

import java.util.HashMap;

/**
 * 企业相关都通过这里做转发
 *
 */

public class EnterpriseController implements EnterpriseInterface{

    public static EnterpriseController instance = null;

    /**
     * Creates the shared controller on first use; the second null check inside the lock stops two
     * threads that both saw null from each building one.
     */
    public static EnterpriseController getInstance(){
        if(instance ==null){
            synchronized (EnterpriseController.class){
                if(instance ==null){
                    instance  =new EnterpriseController();
                }
            }
        }
        return instance;
    }

    /**
     * 获取新闻列表
     * @param context
     * @param memberId 会员ID
     * @param pageNo 当前页码
     * @param pageSize 分页每页显示个数
     * @param listener
     */
    @Override
    public void listNews(Context context, int memberId, int pageNo, int pageSize, RequestResultListener listener) {
        String url = URLConfig.BASEADDRESS + "/news/listNews";
        HashMap<String, String> params = new HashMap<>();
        // Numbers are sent as decimal text, so memberId 7 and pageNo 1 become "7" and "1".
        params.put("memberId", memberId + "");
        params.put("pageNo", pageNo + "");
        params.put("pageSize", pageSize + "");
        OKHttpRequest.RequestPost(context, url, "LIST_NEWS", params, listener);
    }

    /**
     * 查看新闻详情
     * @param context
     * @param newsId 新闻ID
     * @param listener
     */
    @Override
    public void viewNews(Context context, int newsId, RequestResultListener listener) {
        String url = URLConfig.BASEADDRESS + "/news/viewNews";
        HashMap<String, String> params = new HashMap<>();
        params.put("newsId", newsId + "");
        OKHttpRequest.RequestPost(context, url, "VIEW_NEWS", params, listener);
    }

    @Override
    public void studyList(Context context, int enterpriseId, RequestResultListener listener) {
        String url = URLConfig.BASEADDRESS + "/enterprise/studyList";
        HashMap<String, String> params = new HashMap<>();
        params.put("enterpriseId", enterpriseId + "");
        OKHttpRequest.RequestPost(context, url, "STUDY_LIST", params, listener);
    }
}
