/*
 * Holds one page of community posts as parsed from a reply: obj wraps dataList, and each
 * DataListBean row carries the post's author, text, place, counters, the current user's flags, its
 * pictures and its topics. Everything here is plain storage with getters and setters, and no
 * method computes or checks a value. The row and its nested picture and topic types implement
 * Serializable, so a whole row, lists included, can go through Java serialization when handed
 * between screens or stored. Fields that are never set stay null, or 0 for the int topic id.
 */
package com.zenleren.qinglv.bean.complains.topic;

import com.zenleren.qinglv.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * A page of community posts (feeds): obj.dataList. DataListBean is also the row type of the hot
 * list, the user's own posts and the local drafts, and is passed between screens as "item".
 * Counters and flags are strings; flags are "1" for yes.
 */
public class ComplainsLastestBean extends BaseBean {

    /**
     * Null until set, so a caller must check it, and then its dataList, before reading rows.
     */
    private ObjBean obj;

    public ObjBean getObj() {
        return obj;
    }

    public void setObj(ObjBean obj) {
        this.obj = obj;
    }

    public static class ObjBean implements Serializable {

        /**
         * May be null or empty for a page with no posts. The getter hands back this same list, so
         * a caller that adds or removes rows changes the bean itself.
         */
        private List<DataListBean> dataList;

        public List<DataListBean> getDataList() {
            return dataList;
        }

        public void setDataList(List<DataListBean> dataList) {
            this.dataList = dataList;
        }

        public static class DataListBean implements Serializable {
            /**
             * Pins the serialized form of a row, so a row written earlier still reads back after
             * the class is compiled again, as long as its fields stay compatible.
             */
            private static final long serialVersionUID = 1L;

            private String id;
            private String userId;
            private String userName;
            private String userHead;
            private String content;
            private String address;
            private String lat;
            private String lng;
            private String moduleId;
            private String createTime;
            private String createTimeFmt;
            /**
             * Counters are kept as text. A screen that shows a changed count has to parse the
             * string, change the number and store it back with the setter, and it must handle a
             * null counter before parsing.
             */
            private String embraceSum;
            private String hammerSum;
            private String readSum;
            private String replySum;
            private String isTop;
            private String isUserEmbrace;
            private String isUserHammer;
            private String isUserCollect;
            private String recordUrl;
            private String recordTime;
            private String state;
            private String sex;
            private String lable;
            /**
             * Both lists must hold Serializable elements, which is why SystemMediasBean and
             * ForumTopicsBean implement it. A non-serializable element would make serializing the
             * whole row throw.
             */
            private List<SystemMediasBean> systemMedias;
            private List<ForumTopicsBean> forumTopics;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getUserId() {
                return userId;
            }

            public void setUserId(String userId) {
                this.userId = userId;
            }

            public String getUserName() {
                return userName;
            }

            public void setUserName(String userName) {
                this.userName = userName;
            }

            public String getUserHead() {
                return userHead;
            }

            public void setUserHead(String userHead) {
                this.userHead = userHead;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getAddress() {
                return address;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public void setLat(String lat) {
                this.lat = lat;
            }

            public void setLng(String lng) {
                this.lng = lng;
            }

            public void setModuleId(String moduleId) {
                this.moduleId = moduleId;
            }

            public String getCreateTime() {
                return createTime;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public String getCreateTimeFmt() {
                return createTimeFmt;
            }

            public void setCreateTimeFmt(String createTimeFmt) {
                this.createTimeFmt = createTimeFmt;
            }

            public String getEmbraceSum() {
                return embraceSum;
            }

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

            public void setReadSum(String readSum) {
                this.readSum = readSum;
            }

            public String getReplySum() {
                return replySum;
            }

            public void setReplySum(String replySum) {
                this.replySum = replySum;
            }

            public String getIsTop() {
                return isTop;
            }

            public void setIsTop(String isTop) {
                this.isTop = isTop;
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

            public void setRecordUrl(String recordUrl) {
                this.recordUrl = recordUrl;
            }

            public String getRecordTime() {
                return recordTime;
            }

            public void setRecordTime(String recordTime) {
                this.recordTime = recordTime;
            }

            public void setState(String state) {
                this.state = state;
            }

            public String getSex() {
                return sex;
            }

            public void setSex(String sex) {
                this.sex = sex;
            }

            public String getLable() {
                return lable;
            }

            public void setLable(String lable) {
                this.lable = lable;
            }

            /**
             * Returns the stored list itself, which is null when absent. A caller must check its
             * size before reading the first picture.
             */
            public List<SystemMediasBean> getSystemMedias() {
                return systemMedias;
            }

            public void setSystemMedias(List<SystemMediasBean> systemMedias) {
                this.systemMedias = systemMedias;
            }

            public List<ForumTopicsBean> getForumTopics() {
                return forumTopics;
            }

            public void setForumTopics(List<ForumTopicsBean> forumTopics) {
                this.forumTopics = forumTopics;
            }

            /**
             * A topic that the post belongs to. It has the same kind of data as
             * ComplainsTopicBean.TopicBean but is a separate class, so a value has to be copied
             * field by field between the two.
             */
            public static class ForumTopicsBean implements Serializable {
            /**
             * An int, unlike the row's String ids, so a topic whose id was never set reads as 0
             * rather than null.
             */
            private int id;
            private String topicName;
            private String createTime;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getTopicName() {
                return topicName;
            }

            public void setTopicName(String topicName) {
                this.topicName = topicName;
            }

            public String getCreateTime() {
                return createTime;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }
            }

            public static class SystemMediasBean implements Serializable {
            private String ossPerfix;   //图片地址，草稿里是本地路径

            public String getOssPerfix() {
                return ossPerfix;
            }

            public void setOssPerfix(String ossPerfix) {
                this.ossPerfix = ossPerfix;
            }
            }
        }
    }
}
