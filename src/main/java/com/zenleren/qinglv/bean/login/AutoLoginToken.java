package com.zenleren.qinglv.bean.login;

import com.zenleren.qinglv.bean.BaseBean;

/**
 * Reply to autoToken.open: the key and token a third-party login sends on to autoLogin.open.
 */
public class AutoLoginToken extends BaseBean {

    private ObjBean obj;

    public ObjBean getObj() {
        return obj;
    }

    public static class ObjBean {
        /**
         * autoKey and autoToken come from the same reply and are sent on to autoLogin.open as a
         * pair.
         */
        private String autoKey;
        private String autoToken;

        public String getAutoKey() {
            return autoKey;
        }

        public String getAutoToken() {
            return autoToken;
        }
    }
}
