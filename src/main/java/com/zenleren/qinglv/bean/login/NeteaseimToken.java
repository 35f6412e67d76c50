package com.zenleren.qinglv.bean.login;

import com.zenleren.qinglv.bean.BaseBean;

/**
 * Reply to getNeteaseIm.open: the chat account (accid) and its token.
 */
public class NeteaseimToken extends BaseBean {

    private ObjBean obj;

    public ObjBean getObj() {
        return obj;
    }

    public static class ObjBean {
        /**
         * accid is the IM account and token its credential; the IM login needs both together.
         */
        private String accid;
        private String token;

        public String getAccid() {
            return accid;
        }

        public String getToken() {
            return token;
        }
    }
}
