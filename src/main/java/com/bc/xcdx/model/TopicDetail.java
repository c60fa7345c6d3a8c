package com.bc.xcdx.model;

import java.util.List;

/**
 * Shape of a topic detail result: a top-level state, the topic itself in data, and a list of field
 * errors.
 */
public class TopicDetail{
    public int state;
    public dataObject data;
    public List<errors> fieldErrors;

    /**
     * A non-static inner class, so each instance needs an enclosing TopicDetail.
     */
    public class dataObject{
        //homeTopicId: id
        //isEnterpriseTopic: 是否是企业主题
        //lastModified: 最后修改时间
        //lastModifierId: 最后修改人id
        //lastModifierName: 最后修改人名称
        //state: 状态
        //topicDescription: 主题描述
        //topicName: 主题名称
        //createdTimestamp: 创建时间戳
        //creatorId: 创建人id
        //creatorName: 创建人名称
        //topicName2: 主题2名称
        //orderNo: 排序编号
        //topicPic: 主题图片

        public int homeTopicId;
        public int isEnterpriseTopic;
        public int lastModified;
        public int lastModifierId;
        public String lastModifierName;
        public int state;
        public String topicDescription;
        public String topicName;
        public int createdTimestamp;
        public int creatorId;
        public String creatorName;
        public String topicName2;
        public int orderNo;
        public String topicPic;

        public List<String> pictures;
    }

    public class errors{
    }

}
