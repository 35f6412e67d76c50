package com.zenleren.qinglv.bean.home;

import com.zenleren.qinglv.bean.BaseBean;

import java.util.List;

/**
 * Reply with the home screen's pop-up ads; only the first is shown. type says where a tap goes
 * (1 chat, 2 album, 3 anniversaries, 4 dates, 5 love diary, 6 circle, 7 and 8 the web page url).
 */
public class HomePopBean extends BaseBean {

    /**
     * Only the first element is shown; any further elements are ignored.
     */
    private List<ObjBean> obj;

    public List<ObjBean> getObj() {
        return obj;
    }

    public static class ObjBean {
        /**
         * type is a string, so compare it with "1" to "8" as text, not as an int.
         */
        private String type;
        private String icon;    //广告图片
        private String url;

        public String getType() {
            return type;
        }

        public String getIcon() {
            return icon;
        }

        public String getUrl() {
            return url;
        }
    }
}
