package com.zenleren.qinglv.rx_activity.bind_phone;

import com.zenleren.qinglv.bean.BaseBean;

import java.util.List;

/**
 * Reply of mergeMember.open: obj.user is the merged account (its new session), obj.userInvite the
 * members who already asked this phone to bind, or null.
 */
public class MergeMemberBean extends BaseBean {

    /**
     * Public fields filled by Gson from the reply.
     */
    public ObjBean obj;

    public static class ObjBean {
        public UserBean user;
        /**
         * Null or empty when no member has asked this phone to bind.
         */
        public List<UserInviteBean> userInvite;

        public static class UserBean {
            public int id;
            public int awake;
            /**
             * The session of the merged account.
             */
            public String appSessionId;
            public String bindMemId;
            public String head;
            public String homeImg;
            public String phone;
        }

        public static class UserInviteBean {
            public int id;
            public String nickName;
        }
    }
}
