/*
 * Posts the phone, password and email to the register endpoint, building the body and sending it
 * through the inherited Request helpers.
 */
package com.zenleren.qinglv.request;

import java.util.HashMap;

public class RegisterRequest extends Request {

    public void createPostRegister(String phone, String pwd, String email) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("phone", phone);
        params.put("pwd", pwd);
        params.put("email", email);
        super.sendPostRequest(super.createPostData("https://www.pair-app.example/register.open", params));
    }

}
