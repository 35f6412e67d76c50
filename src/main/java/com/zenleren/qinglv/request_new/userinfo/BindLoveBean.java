package com.zenleren.qinglv.request_new.userinfo;

import com.zenleren.qinglv.bean.BaseBean;

/**
 * Reply of bindApply.open: obj is the member asked to bind, null when no user has that phone.
 */
public class BindLoveBean extends BaseBean {

    /**
     * Null when no user has that phone.
     */
    private ObjBean obj;

    public ObjBean getObj() {
        return obj;
    }

    public static class ObjBean {
        /**
         * 0 when the reply has no id.
         */
        private int id;

        public int getId() {
            return id;
        }
    }
}
