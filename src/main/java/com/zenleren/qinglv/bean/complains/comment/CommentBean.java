/*
 * Maps a comment-page reply onto nested classes: the BaseBean fields, then obj, then obj.dataList
 * of comments. A comment's replies are not parsed with it. childList holds them as JSON array
 * text, which a caller must parse again into DataListBean. Each reply parsed that way can carry
 * its own childList. Counts and flags such as likeSum and isUserLike are kept as strings.
 */
package com.zenleren.qinglv.bean.complains.comment;

import com.zenleren.qinglv.bean.BaseBean;

import java.util.List;

/**
 * A page of comments on a post: obj.dataList; each comment's replies come as JSON text in childList.
 */
public class CommentBean extends BaseBean {

    /**
     * Null when the reply has no obj, so getObj().getDataList() needs a null check.
     */
    private ObjBean obj;

    public ObjBean getObj() {
        return obj;
    }

    public static class ObjBean {

        /**
         * Null when the JSON has no dataList.
         */
        private List<DataListBean> dataList;

        public List<DataListBean> getDataList() {
            return dataList;
        }

        /**
         * One comment; also parsed by fastjson from childList, hence the setters.
         */
        public static class DataListBean {
            private String id;
            private String userId;
            private String userName;
            private String userHead;
            private String userSex;
            private String content;
            private String createTimeFmt;
            /**
             * Stored as text: a count must be parsed before adding to it and written back as a
             * string.
             */
            private String likeSum;
            private String isUserLike;
            /**
             * Not a list: parsing this text into DataListBean gives the replies, and each reply's
             * own childList repeats the same pattern.
             */
            private String childList;   //回复的 JSON 数组文本，元素同本类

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

            public String getUserSex() {
                return userSex;
            }

            public void setUserSex(String userSex) {
                this.userSex = userSex;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getCreateTimeFmt() {
                return createTimeFmt;
            }

            public void setCreateTimeFmt(String createTimeFmt) {
                this.createTimeFmt = createTimeFmt;
            }

            public String getLikeSum() {
                return likeSum;
            }

            public void setLikeSum(String likeSum) {
                this.likeSum = likeSum;
            }

            public String getIsUserLike() {
                return isUserLike;
            }

            public void setIsUserLike(String isUserLike) {
                this.isUserLike = isUserLike;
            }

            public String getChildList() {
                return childList;
            }

            public void setChildList(String childList) {
                this.childList = childList;
            }
        }
    }
}
