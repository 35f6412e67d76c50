// Stand-in for ShareSDK (cn.sharesdk), not served by any registry: a platform's stored account; none is ever stored.
package cn.sharesdk.framework;

public class PlatformDb {
    public String getUserId() {
        return null;
    }
}
