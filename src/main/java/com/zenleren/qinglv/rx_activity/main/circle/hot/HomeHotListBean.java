/*
 * Gson reply bean for one page of the hot feed: getObj().getDataList() gives the rows, and each
 * row holds its author, text, counters, per-user flags and recording fields. Two fields carry
 * nested JSON as raw strings and two list fields hold their parsed form. Setters exist only for
 * those lists and for the counters and flags a caller may change on a row after loading.
 */
package com.zenleren.qinglv.rx_activity.main.circle.hot;

import com.zenleren.qinglv.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * A page of the circle's hot feed (homeHotFeed.open): obj.dataList. Each row's forumTopics and
 * systemMedias arrive as JSON text; HomeHotListRequest parses them into forumTopicsBeen and
 * systemMediasBeen. Counters and flags are strings; flags are "1" for yes.
 */
public class HomeHotListBean extends BaseBean {

    /**
     * Gson leaves this null when the reply has no obj key, so check it before calling getDataList.
     */
    private ObjBean obj;

    public ObjBean getObj() {
        return obj;
    }

    /**
     * ObjBean and its nested classes are Serializable so that a page or a row can be written with
     * Java serialization. Every object type a row holds must be Serializable too, or writing the
     * row throws NotSerializableException.
     */
    public static class ObjBean implements Serializable {

        private List<DataListBean> dataList;

        /**
         * Gson gives null when the key is missing and an empty list for [].
         */
        public List<DataListBean> getDataList() {
            return dataList;
        }

        public static class DataListBean implements Serializable {
            /**
             * Fixed, so the serialized form does not depend on a default id computed from the
             * class's shape.
             */
            private static final long serialVersionUID = 1L;

            private String id;
            private String userId;
            private String userName;
            private String userHead;
            private String content;
            private String address;
            private String createTimeFmt;
            /**
             * Counts arrive as strings, so a change means parse, adjust and store back: an
             * embraceSum of "12" becomes "13" after one embrace, stored through setEmbraceSum.
             */
            private String embraceSum;
            private String hammerSum;
            private String readSum;
            private String replySum;
            private String isTop;
            /**
             * Kept as spelled, since Gson matches it to the reply's key by field name.
             */
            private String lable;
            private String isUserEmbrace;
            private String isUserHammer;
            private String isUserCollect;
            private String recordUrl;
            private String recordTime;
            /**
             * Kept alongside the parsed list, so a row carries its topics twice: once as text and
             * once as beans.
             */
            private String forumTopics;
            private String systemMedias;
            /**
             * Null until setForumTopicsBeen is called, unless the reply itself has a
             * forumTopicsBeen key; readers must handle null.
             */
            private List<ForumTopicsBean> forumTopicsBeen;
            private List<SystemMediasBean> systemMediasBeen;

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

            public String getCreateTimeFmt() {
                return createTimeFmt;
            }

            public String getEmbraceSum() {
                return embraceSum;
            }

            /**
             * Only the counters and flags that have setters can change after parsing; the other
             * fields keep the reply's values.
             */
            public void setEmbraceSum(String embraceSum) {
                this.embraceSum = embraceSum;
            }

            public String getHammerSum() {
                return hammerSum;
            }

            public void setHammerSum(String hammerSum) {
                this.hammerSum = hammerSum;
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

            public String getLable() {
                return lable;
            }

            public String getIsUserEmbrace() {
                return isUserEmbrace;
            }

            public void setIsUserEmbrace(String isUserEmbrace) {
                this.isUserEmbrace = isUserEmbrace;
            }

            public String getIsUserHammer() {
                return isUserHammer;
            }

            public void setIsUserHammer(String isUserHammer) {
                this.isUserHammer = isUserHammer;
            }

            public String getIsUserCollect() {
                return isUserCollect;
            }

            public void setIsUserCollect(String isUserCollect) {
                this.isUserCollect = isUserCollect;
            }

            public String getRecordUrl() {
                return recordUrl;
            }

            public String getRecordTime() {
                return recordTime;
            }

            public String getForumTopics() {
                return forumTopics;
            }

            public String getSystemMedias() {
                return systemMedias;
            }

            public List<ForumTopicsBean> getForumTopicsBeen() {
                return forumTopicsBeen;
            }

            public void setForumTopicsBeen(List<ForumTopicsBean> forumTopicsBeen) {
                this.forumTopicsBeen = forumTopicsBeen;
            }

            public List<SystemMediasBean> getSystemMediasBeen() {
                return systemMediasBeen;
            }

            public void setSystemMediasBeen(List<SystemMediasBean> systemMediasBeen) {
                this.systemMediasBeen = systemMediasBeen;
            }

            /**
             * Must stay Serializable because DataListBean holds a list of it.
             */
            public static class ForumTopicsBean implements Serializable {
                /**
                 * The topic id is an int, unlike the row's own id, which is a string.
                 */
                private int id;
                private String topicName;
                private String createTime;

                public int getId() {
                    return id;
                }

                public String getTopicName() {
                    return topicName;
                }

                public String getCreateTime() {
                    return createTime;
                }
            }

            public static class SystemMediasBean implements Serializable {
                /**
                 * The only value kept for each media entry; the field name must stay as spelled so
                 * it matches its key.
                 */
                private String ossPerfix;

                public String getOssPerfix() {
                    return ossPerfix;
                }
            }
        }
    }
}
