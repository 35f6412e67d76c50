package com.zenleren.qinglv.bean.complains.login;

import com.zenleren.qinglv.bean.BaseBean;

/**
 * Reply with the user's community counts: hugs received, new hugs and new comments.
 */
public class UserEmbraceBean extends BaseBean {

    /**
     * Null when the reply has no obj.
     */
    private ObjBean obj;

    public ObjBean getObj() {
        return obj;
    }

    public static class ObjBean implements java.io.Serializable {
        /**
         * The counts are text as sent. Parse them before comparing or adding.
         */
        private String userEmbraceSum;      //被抱抱总数
        private String newUserEmbraceSum;   //新抱抱数
        private String newFeedCommentSum;   //新评论数

        public String getUserEmbraceSum() {
            return userEmbraceSum;
        }

        public String getNewUserEmbraceSum() {
            return newUserEmbraceSum;
        }

        public String getNewFeedCommentSum() {
            return newFeedCommentSum;
        }
    }
}
