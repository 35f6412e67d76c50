/*
 * Maps a page of hot posts onto obj.dataList, with every field a String, numbers and flags
 * included. Unlike ComplainsLastestBean rows, images and topics stay unparsed in systemMedias and
 * forumTopics. Each row must therefore be converted, with those two texts parsed as JSON arrays,
 * before it can be shown. Members are read through getters only.
 */
package com.zenleren.qinglv.bean.complains.topic;

import com.zenleren.qinglv.bean.BaseBean;

import java.util.List;

/**
 * A page of the hot posts list: like ComplainsLastestBean, but each row carries its images and
 * topics as JSON text, which ComplainsHotFrg parses into ComplainsLastestBean rows.
 */
public class ComplainsHotBaseBean extends BaseBean {

    /**
     * Null when the reply has no obj, so reading dataList needs a check first.
     */
    private ObjBean obj;

    public ObjBean getObj() {
        return obj;
    }

    public static class ObjBean {

        private List<DataListBean> dataList;

        public List<DataListBean> getDataList() {
            return dataList;
        }

        public static class DataListBean {
            /**
             * Ids are strings here, even the user's.
             */
            private String id;
            private String userId;
            private String userName;
            private String userHead;
            private String content;
            private String address;
            /**
             * Coordinates are text, and an empty or absent value must be handled before parsing
             * them to double.
             */
            private String lat;
            private String lng;
            private String moduleId;
            private String createTime;
            /**
             * A second, already formatted time kept beside the raw createTime.
             */
            private String createTimeFmt;
            /**
             * The counters from here to replySum are strings and must be parsed before adding or
             * comparing.
             */
            private String embraceSum;
            private String hammerSum;
            private String readSum;
            private String replySum;
            private String isTop;
            /**
             * These isUser flags are strings too, compared as text rather than booleans.
             */
            private String isUserEmbrace;
            private String isUserHammer;
            private String isUserCollect;
            private String recordUrl;
            /**
             * The recording's length, text like the rest.
             */
            private String recordTime;
            private String state;
            /**
             * Must be checked for null or empty before parsing into objects with ossPerfix.
             */
            private String systemMedias;   //JSON 数组文本: [{ossPerfix}]
            /**
             * Parsed the same way into topics, each with id, topicName and createTime.
             */
            private String forumTopics;   //JSON 数组文本: [{id,topicName,createTime}]

            public String getId() {
                return id;
            }

            public String getUserId() {
                return userId;
            }

            public String getUserName() {
                return userName;
            }

            public String getUserHead() {
                return userHead;
            }

            public String getContent() {
                return content;
            }

            public String getAddress() {
                return address;
            }

            public String getLat() {
                return lat;
            }

            public String getLng() {
                return lng;
            }

            public String getModuleId() {
                return moduleId;
            }

            public String getCreateTime() {
                return createTime;
            }

            public String getCreateTimeFmt() {
                return createTimeFmt;
            }

            public String getEmbraceSum() {
                return embraceSum;
            }

            public String getHammerSum() {
                return hammerSum;
            }

            public String getReadSum() {
                return readSum;
            }

            public String getReplySum() {
                return replySum;
            }

            public String getIsTop() {
                return isTop;
            }

            public String getIsUserEmbrace() {
                return isUserEmbrace;
            }

            public String getIsUserHammer() {
                return isUserHammer;
            }

            public String getIsUserCollect() {
                return isUserCollect;
            }

            public String getRecordUrl() {
                return recordUrl;
            }

            public String getRecordTime() {
                return recordTime;
            }

            public String getState() {
                return state;
            }

            public String getSystemMedias() {
                return systemMedias;
            }

            public String getForumTopics() {
                return forumTopics;
            }
        }
    }
}
