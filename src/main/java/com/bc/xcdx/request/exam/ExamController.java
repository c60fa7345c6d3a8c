/*
 * Sends exam pool and exam requests as POSTs. Each method appends a path under /exam to
 * URLConfig.BASEADDRESS, fills a string map with its arguments and logs that map as JSON through
 * BCL.e. It then passes the URL, its own fixed tag and the map to OKHttpRequest.RequestPost.
 * Results go back only through the listener given by the caller.
 */
package com.bc.xcdx.request.exam;

import android.content.Context;

import com.bc.xcdx.base.URLConfig;
import com.bc.xcdx.request.OKHttpRequest;
import com.bc.xcdx.request.RequestResultListener;
import com.bc.xcdx.utils.BCL;
import com.bc.xcdx.utils.StringUtil;
import com.google.gson.Gson;

import java.util.HashMap;

/**
 * 考试相关请求接口
 *
 */

public class ExamController implements ExamInterface {

    public static ExamController instance = null;
    /**
     * Lazily builds the shared controller; the check repeated inside the lock stops two threads
     * that both saw null from creating two.
     */
    public static ExamController getIsntance(){
        if(instance == null){
            synchronized (ExamController.class){
                if(instance == null){
                    instance = new ExamController();
                }
            }
        }
        return instance;
    }

    /**
     * 获取题库列表
     *
     * @param context
     * @param memberId 登陆会员ID
     * @param keywords 题库搜索关键字
     * @param pageNo 当前页码
     * @param pageSize 分页每页显示个数
     */
    @Override
    public void listExamPools(Context context, int memberId, String keywords, int pageNo, int pageSize, RequestResultListener listener) {
        String url = URLConfig.BASEADDRESS + "/exam/listExamPools";
        HashMap<String, String> params = new HashMap<>();
        params.put("memberId", memberId + "");
        // keywords is optional: when StringUtil.isEmpty reports it empty, the key is left out of
        // the map, so the request carries only memberId, pageNo and pageSize.
        if(!StringUtil.isEmpty(keywords)){
            params.put("keywords", keywords);
        }

        params.put("pageNo", pageNo + "");
        params.put("pageSize", pageSize + "");
        // Gson turns the map into a JSON object string, e.g.
        // {"memberId":"3","pageNo":"1","pageSize":"10"}, with key order following the HashMap.
        BCL.e("listExamPools_params===" + new Gson().toJson(params));
        OKHttpRequest.RequestPost(context, url, "LISTEXAMPOLLS", params, listener);
    }

    /**
     *  查看题库详情
     * @param context
     * @param memberId 登陆会员ID
     * @param examPoolId 题库ID
     * @param listener
     */
    @Override
    public void viewExamPool(Context context, int memberId, int examPoolId, RequestResultListener listener) {
        // Unlike listExamPools, every parameter here is required, so memberId and examPoolId are
        // always in the map.
        String url = URLConfig.BASEADDRESS + "/exam/viewExamPool";
        HashMap<String, String> params = new HashMap<>();
        params.put("memberId", memberId + "");
        params.put("examPoolId", examPoolId + "");
        BCL.e("viewExamPool_params===" + new Gson().toJson(params));
        OKHttpRequest.RequestPost(context, url, "VIEWEXAMPOOL", params, listener);
    }

    /**
     * 开始考试
     * @param context
     * @param memberId 登陆会员ID
     * @param nickName 昵称
     * @param examPoolId 题库ID
     * @param listener
     */
    @Override
    public void startExam(Context context, int memberId, String nickName, int examPoolId, RequestResultListener listener) {
        String url = URLConfig.BASEADDRESS + "/exam/startExam";
        HashMap<String, String> params = new HashMap<>();
        params.put("memberId", memberId + "");
        // nickName is stored as given, with no empty check, unlike keywords in listExamPools.
        params.put("nickName", nickName);
        params.put("examPoolId", examPoolId + "");
        BCL.e("startExam_params===" + new Gson().toJson(params));
        OKHttpRequest.RequestPost(context, url, "STARTEXAM", params, listener);
    }

    /**
     * 提交试卷
     * @param context
     * @param memberId 登陆会员ID
     * @param questionBeanJson 试卷信息
     * @param listener
     */
    @Override
    public void submitExam(Context context, int memberId, String questionBeanJson, RequestResultListener listener) {
        String url = URLConfig.BASEADDRESS + "/exam/submitExam";
        HashMap<String, String> params = new HashMap<>();
        params.put("memberId", memberId + "");
        // questionBeanJson goes into the map as one already-serialized string; this method neither
        // builds nor checks its contents.
        params.put("questionBeanJson", questionBeanJson);
        BCL.e("submitExam_params===" + new Gson().toJson(params));
        OKHttpRequest.RequestPost(context, url, "SUBMITEXAM", params, listener);
    }

    /**
     * 列出我的题库列表
     * @param context
     * @param memberId 登陆会员ID
     * @param pageNo 当前页码
     * @param pageSize 分页每页显示个数
     * @param listener
     */
    @Override
    public void listMyExamPools(Context context, int memberId, int pageNo, int pageSize, RequestResultListener listener) {
        String url = URLConfig.BASEADDRESS + "/exam/listMyExamPools";
        HashMap<String, String> params = new HashMap<>();
        params.put("memberId", memberId + "");
        // Paging works as in listExamPools: pageNo and pageSize travel as decimal strings, e.g.
        // page 2 of size 20 as "2" and "20".
        params.put("pageNo", pageNo + "");
        params.put("pageSize", pageSize + "");
        BCL.e("submitExam_params===" + new Gson().toJson(params));
        OKHttpRequest.RequestPost(context, url, "LIST_MY_EXAM_POOLS", params, listener);
    }
}
