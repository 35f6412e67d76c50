/*
 * Maps a page of sent comments onto obj.dataList. Each row pairs a comment (id, author, text,
 * formatted time) with the post it was written on (feedId and that post's author, text and
 * picture). Every field is read only through getters, and nothing is derived.
 */
package com.zenleren.qinglv.bean.complains.comment;

import com.zenleren.qinglv.bean.BaseBean;

import java.util.List;

/**
 * A page of the comments the user sent: obj.dataList, each with the post it answers.
 */
public class ReceiveCommentBean extends BaseBean {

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

        /**
         * One sent comment and the post (feed) it was written on.
         */
        public static class DataListBean {
            private String id;
            /**
             * Identifies the post; the feed fields below describe that same post, while the user
             * fields describe the comment's author.
             */
            private String feedId;
            private String userName;
            private String userHead;
            private String userSex;
            private String commentContent;
            private String createTimeFmt;
            private String feedUserName;
            private String feedContent;
            private String feedImgUrl;

            public String getId() {
                return id;
            }

            public String getFeedId() {
                return feedId;
            }

            public String getUserName() {
                return userName;
            }

            public String getUserHead() {
                return userHead;
            }

            public String getUserSex() {
                return userSex;
            }

            public String getCommentContent() {
                return commentContent;
            }

            public String getCreateTimeFmt() {
                return createTimeFmt;
            }

            public String getFeedUserName() {
                return feedUserName;
            }

            public String getFeedContent() {
                return feedContent;
            }

            public String getFeedImgUrl() {
                return feedImgUrl;
            }
        }
    }
}
