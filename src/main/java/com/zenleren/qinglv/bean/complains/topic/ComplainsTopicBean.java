package com.zenleren.qinglv.bean.complains.topic;

import com.zenleren.qinglv.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * A page of topics to pick for a new post: obj is the list itself.
 */
public class ComplainsTopicBean extends BaseBean {

    /**
     * obj is the list itself, not a wrapper holding dataList as in ComplainsLastestBean.
     */
    private List<TopicBean> obj;

    public List<TopicBean> getObj() {
        return obj;
    }

    /**
     * One topic; passed back to the post screen in an Intent.
     */
    public static class TopicBean implements Serializable {
        /**
         * No setters or constructor, so only a deserializer fills these fields.
         */
        private int topicId;
        private String topicName;
        private String createTime;

        public int getTopicId() {
            return topicId;
        }

        public String getTopicName() {
            return topicName;
        }

        public String getCreateTime() {
            return createTime;
        }
    }
}
