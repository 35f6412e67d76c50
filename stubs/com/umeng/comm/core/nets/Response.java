// Stand-in for Umeng community (com.umeng.comm), not served by any registry: a server reply; errCode 0 is success.
package com.umeng.comm.core.nets;

public class Response {
    public int errCode;
    public String errMsg;
}
