/*
 * Gson bean for the STS token reply: getObj gives four strings that together form one short-lived
 * credential set.
 */
package com.zenleren.qinglv.rx_activity.httpUtil.oss;

import com.zenleren.qinglv.bean.BaseBean;

/** stsToken.open's reply: the temporary OSS credentials in obj. */
public class OssBean extends BaseBean {
    private ObjBean obj;

    public ObjBean getObj() {
        return obj;
    }

    public static class ObjBean {
        /**
         * Field names start with capitals to match the reply's JSON keys, since Gson maps by field
         * name by default.
         */
        private String AccessKeyId;
        private String AccessKeySecret;
        private String SecurityToken;
        /**
         * The expiry is kept as the server's text, not parsed.
         */
        private String Expiration;

        public String getAccessKeyId() {
            return AccessKeyId;
        }

        public String getAccessKeySecret() {
            return AccessKeySecret;
        }

        public String getSecurityToken() {
            return SecurityToken;
        }

        public String getExpiration() {
            return Expiration;
        }
    }
}
