/*
 * Holds the header of a topic's page as parsed from a reply: obj carries the topic's id, name,
 * icon and description plus the user's follow flag. Only the follow flag has a setter, so a screen
 * can change it after a follow or unfollow call without reloading the header.
 */
package com.zenleren.qinglv.bean.complains.topic;

import com.zenleren.qinglv.bean.BaseBean;

/**
 * Header of a topic's page: obj holds the topic and whether the user follows it.
 */
public class TopicDetailHeaderBean extends BaseBean {

    private ObjBean obj;

    public ObjBean getObj() {
        return obj;
    }

    public static class ObjBean {
        private int id;
        private String topicName;
        private String topicIcon;
        private String topicDetail;   //话题描述
        private String isUserFollow;   //1-已关注

        public int getId() {
            return id;
        }

        public String getTopicName() {
            return topicName;
        }

        public String getTopicIcon() {
            return topicIcon;
        }

        public String getTopicDetail() {
            return topicDetail;
        }

        public String getIsUserFollow() {
            return isUserFollow;
        }

        public void setIsUserFollow(String isUserFollow) {
            this.isUserFollow = isUserFollow;
        }
    }
}
