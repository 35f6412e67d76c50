// Stand-in for Umeng community (com.umeng.comm), not served by any registry: what a share carries.
package com.umeng.comm.core.beans;

public class ShareContent {
    public String mText;
    public String mTargetUrl;
}
