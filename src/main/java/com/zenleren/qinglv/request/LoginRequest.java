/*
 * Posts the login name, password and a fixed device value of "2" to the login endpoint through the
 * inherited Request helpers.
 */
package com.zenleren.qinglv.request;

import java.util.HashMap;

public class LoginRequest extends Request {

    public void createPostLogin(String loginName, String pwd) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("loginName", loginName);
        params.put("pwd", pwd);
        params.put("device", "2");
        super.sendPostRequest(super.createPostData("https://www.pair-app.example/login.open", params));
    }

}
