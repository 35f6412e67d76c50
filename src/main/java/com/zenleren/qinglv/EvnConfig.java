package com.zenleren.qinglv;

/**
 * 设置调式版本/正式版本
 * <p>
 * The host setting: the system property qinglv.host, else the environment variable QINGLV_HOST
 * (e.g. http://127.0.0.1:8090/). When it is set, every host the app names points at it; unset,
 * the hosts stay as written.
 */
public class EvnConfig
{

    /**
     * Set before the constructor body runs and never changed, so the constructor always takes the
     * SIT branch.
     */
    public boolean isDebug = true;

    /**
     * Rewrites the hosts that are not final; the final ones were already resolved when Constant
     * loaded.
     */
    EvnConfig()
    {
        if (isDebug)
        {
            Constant.HOST_URL = Constant.HOST_URL_SIT;
        }
        else
        {
            Constant.HOST_URL = Constant.HOST_URL_PRD;
        }
        Constant.HOST_URL = host(Constant.HOST_URL);
        Constant.OSS_ENDPOINT_IMAGE = host(Constant.OSS_ENDPOINT_IMAGE);
        Constant.OSS_ENDPOINT_OUT = host(Constant.OSS_ENDPOINT_OUT);
        Constant.OSS_ENDPOINT_IN = host(Constant.OSS_ENDPOINT_IN);
        Constant.OSS_CALLABCKURL = host(Constant.OSS_CALLABCKURL);
        Constant.HOST_FAXIAN = host(Constant.HOST_FAXIAN);
        Constant.HOST_PING_PP = host(Constant.HOST_PING_PP);
        Constant.HOST_LIWUCANG = host(Constant.HOST_LIWUCANG);
        Constant.PAY_SET = host(Constant.PAY_SET);
        Constant.HOME_520 = host(Constant.HOME_520);
        Constant.SHARE_URL = host(Constant.SHARE_URL);
    }

    /**
     * A non-empty system property wins. Otherwise the environment variable is returned, which may
     * be null.
     */
    public static String setting()
    {
        String host = System.getProperty("qinglv.host");
        return host != null && host.length() > 0 ? host : System.getenv("QINGLV_HOST");
    }

    /**
     * The url on the set host: its scheme (ws stays ws) and authority swapped for the setting's,
     * its path kept; the url itself when nothing is set.
     */
    public static String host(String url)
    {
        String setting = setting();
        int scheme = url == null ? -1 : url.indexOf("://");
        // Returns the url unchanged when it is null, has no "://", or no host is set.
        if (setting == null || setting.length() == 0 || scheme < 0)
        {
            return url;
        }
        String base = setting.endsWith("/") ? setting.substring(0, setting.length() - 1) : setting;
        if (url.startsWith("ws"))
        {
            base = "ws" + base.substring(base.indexOf("://"));
        }
        int path = url.indexOf('/', scheme + 3);
        return path < 0 ? base : base + url.substring(path);
    }

}
