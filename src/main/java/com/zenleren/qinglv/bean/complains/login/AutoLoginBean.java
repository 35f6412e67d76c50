/*
 * Maps the login reply's obj onto a read-only object. It holds the community user's id beside the
 * app member id, plus name, head, sex, age, score, type and times, all as returned and unchecked.
 */
package com.zenleren.qinglv.bean.complains.login;

import com.zenleren.qinglv.bean.BaseBean;

/**
 * Reply to the community's autoLogin.open: the community user, saved by SharePreUtils.saveAutoLogin.
 */
public class AutoLoginBean extends BaseBean {

    private ObjBean obj;

    public ObjBean getObj() {
        return obj;
    }

    public static class ObjBean {
        /**
         * Not interchangeable with memberId below: the two ids belong to different user records.
         */
        private int id;             //用户Id
        private int memberId;       //app 用户Id
        private String moduleId;
        private String userName;
        private String userHead;
        private String userSex;
        /**
         * Age and score arrive as text and must be parsed before comparing or doing arithmetic.
         */
        private String userAge;
        private String userSorce;   //用户分数
        private String userType;    //用户类型
        private String createTime;
        private String updateTime;

        public int getId() {
            return id;
        }

        public int getMemberId() {
            return memberId;
        }

        public String getModuleId() {
            return moduleId;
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

        public String getUserAge() {
            return userAge;
        }

        public String getUserSorce() {
            return userSorce;
        }

        public String getUserType() {
            return userType;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getUpdateTime() {
            return updateTime;
        }
    }
}
