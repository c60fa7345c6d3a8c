/*
 * Builds POST requests for message endpoints. listLastMessagesOfGroup and listSheQuGroupMessages
 * each join URLConfig.BASEADDRESS with a /message path and put their parameters into a HashMap as
 * strings. Each then hands the URL, a tag string, the map and the caller's RequestResultListener
 * to OKHttpRequest.RequestPost and returns nothing. Callers reach the class through the lazily
 * created shared instance from getInstance, which is its only state, so calls need no particular
 * order.
 */
package com.bc.xcdx.request.Message;

import android.content.Context;

import com.bc.xcdx.base.URLConfig;
import com.bc.xcdx.model.Member;
import com.bc.xcdx.request.OKHttpRequest;
import com.bc.xcdx.request.RequestResultListener;
import com.bc.xcdx.utils.BCL;
import com.bc.xcdx.utils.DeviceInfoUtils;

import java.util.HashMap;

/**
 * 消息接口调用
 *
 */
public class MessageController implements MessageInterface {

    /**
     * Null until the first getInstance call; being public and non-final, it can also be set from
     * outside, and a null value makes the next getInstance call create a fresh controller.
     */
    public static MessageController instance = null;

    /**
     * Checks for null before and again inside the class lock, so concurrent first calls create one
     * controller and later calls return without locking.
     */
    public static MessageController getInstance() {
        if (instance == null) {
            synchronized (MessageController.class) {
                if (instance == null) {
                    instance = new MessageController();
                }
            }
        }
        return instance;
    }

    @Override
    public void addOrUpdateMessageDeviceInfoV2(Context context, Integer receiverId, int deviceType, String deviceId, Long channelId, String tag, Short brand, RequestResultListener result) {

    }

    @Override
    public void listMessagesOfMember(Context context, Integer memberId, Integer enterpriseId, String deviceId, short groupType, int pageNo, int pageSize, RequestResultListener result) {

    }

    @Override
    public void listLastMessagesOfGroup(Context context, Member member, String deviceId, Integer deviceType, RequestResultListener result) {
        String url = URLConfig.BASEADDRESS + "/message/listLastMessagesOfGroup";
        HashMap<String, String> map = new HashMap<>();
        // With a null member the request carries only deviceId and deviceType.
        if (member != null) {
            map.put("memberId", member.getMemberId() + "");
            // enterpriseId is added only when getIsHaveEnterprise() returns 1; any other value
            // sends no enterpriseId key.
            if (member.getIsHaveEnterprise() == 1) {
                map.put("enterpriseId", member.getEnterpriseId() + "");
            }
        }
        // the device id is always read from the device, not taken from the parameter
        map.put("deviceId", DeviceInfoUtils.getDeviceId(context) + "");
        // deviceType is not null-checked, so a null becomes the text "null", while a value such as
        // 2 becomes "2".
        map.put("deviceType", deviceType + "");
        BCL.e("listLastMessagesOfGroup_map===" + map);
        OKHttpRequest.RequestPost(context, url, "SUBMITEXAM", map, result);
    }

    @Override
    public void listSheQuGroupMessages(Context context, Integer memberId, int pageNo, int pageSize, RequestResultListener result) {
        String url = URLConfig.BASEADDRESS + "/message/listSheQuGroupMessages";
        HashMap<String, String> map = new HashMap<>();
        // A null memberId omits the key; pageNo and pageSize are always sent, e.g. 1 and 20 become
        // "1" and "20".
        if (memberId != null) {
            map.put("memberId", memberId + "");
        }
        map.put("pageNo", pageNo + "");
        map.put("pageSize", pageSize + "");
        OKHttpRequest.RequestPost(context, url, "LIST_SHE_QU_GROUP_MESSAGES", map, result);
    }

}
