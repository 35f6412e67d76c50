package com.zenleren.qinglv.model;

import com.zenleren.qinglv.bean.BaseBean;

/**
 * Reply to the head-image upload: obj.head is the new head path.
 */
public class UpLoadUserBean extends BaseBean {

    /**
     * Null when the reply has no obj; check it before reading head.
     */
    private ObjBean obj;

    public ObjBean getObj() {
        return obj;
    }

    public static class ObjBean {
        private String head;

        public String getHead() {
            return head;
        }
    }
}
