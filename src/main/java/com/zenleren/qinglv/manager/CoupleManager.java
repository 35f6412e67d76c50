package com.zenleren.qinglv.manager;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;

import com.zenleren.qinglv.LoveApplication;
import com.zenleren.qinglv.bean.bind.BindApply;
import com.zenleren.qinglv.bean.login.BindMemInfo;
import com.zenleren.qinglv.model.UserInfo;
import com.zenleren.qinglv.helper.StoreLoginHelper;
import com.zenleren.qinglv.model.Location;
import com.zenleren.qinglv.request_new.UploadImgNameRequest;
import com.zenleren.qinglv.request_new.bind.BindApplyListRequest;
import com.zenleren.qinglv.request_new.bind.BindApplyRequest;
import com.zenleren.qinglv.request_new.bind.BindExecRequest;
import com.zenleren.qinglv.request_new.bind.UnBindExecRequest;
import com.zenleren.qinglv.request_new.bind.UpdateBindTimeRequest;
import com.zenleren.qinglv.request_new.jinianri.UploadImageRequest;
import com.zenleren.qinglv.request_new.login.EditUserRequest;
import com.zenleren.qinglv.request_new.push.PushRequest;
import com.zenleren.qinglv.request_new.upload.UploadLocationOtherRequest;
import com.zenleren.qinglv.request_new.upload.UploadLocationRequest;
import com.zenleren.qinglv.util.ParseJSONTools;
import com.zenleren.qinglv.util.ProgressDialogUtil;
import com.zenleren.qinglv.util.ToastUtil;
import com.zenleren.qinglv.util.Util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CoupleManager {
    public static CoupleManager instance;

    private ProgressDialogUtil pd;
    private String loginPwd;
    private BindMemInfo bindMemInfo;

    public static CoupleManager getInstance() {
        if (instance == null) {
            instance = new CoupleManager();
        }
        return instance;
    }

    private CoupleManager() {

    }

    private void initProgressDialog(Activity act, String msg) {
        pd = null;
		pd = new ProgressDialogUtil(act, "", msg, false, false,
				null);
    }

    public void closeProgressDialog() {
        if (pd != null) {
            pd.closeProgress();
        }
    }

    public void showProgress() {
        if (pd != null) {
            pd.showProgress();
        }
    }

    public int doInterfaceSuccess(Object object){
        int success = 0;
        try {
            JSONObject jo = new JSONObject(object.toString());
            if(jo.has("success")){
                success = jo.getInt("success");
                if(success == 0){
                    ToastUtil.showShortToast(jo.getString("message"));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return success;
    }

    public int doAgreeBind(Object object){
        int success = 0;
        try {
            JSONObject jo = new JSONObject(object.toString());
            if(jo.has("success")){
                success = jo.getInt("success");
                if(success == 1){

                    try {
                        LoveApplication.getInstance().bindMemInfo = ((BindMemInfo) ParseJSONTools.getInstance().fromJsonToJava(jo.getJSONObject("obj"), BindMemInfo.class));
                        StoreLoginHelper.writeMemInfo(LoveApplication.getInstance().bindMemInfo);
                        LoveApplication.getInstance().sendBroadcast(new Intent("com.demo.couple.bindinfo.change"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }else{
                    ToastUtil.showShortToast(jo.getString("message"));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return success;
    }
    public int doBindApply(Object object){
        int bindId = 0;
        try {
            JSONObject jo = new JSONObject(object.toString());
            if(jo.has("success")){
                int suecess = jo.getInt("success");
                if(suecess == 1){
                    try {
                        bindMemInfo = ((BindMemInfo) ParseJSONTools.getInstance().fromJsonToJava(jo.getJSONObject("obj"), BindMemInfo.class));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    bindId = jo.getJSONObject("obj").getInt("id");
                }else{
                    ToastUtil.showShortToast(jo.getString("message"));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return bindId;
    }

    public void setBindMemInfo(){
        if(bindMemInfo != null){
            LoveApplication.getInstance().bindMemInfo = bindMemInfo;
            LoveApplication.getInstance().bindMemInfo.bindTime = (Util.getNowTime());
            StoreLoginHelper.writeMemInfo(LoveApplication.getInstance().bindMemInfo);
        }
    }

    public List<BindApply> doApplyList(Object object){
        List<BindApply> applyList = new ArrayList<>();
        try {
            JSONObject jo = new JSONObject(object.toString());
            if(jo.has("success")){
                int success = jo.getInt("success");
                if(success == 1){
                    if(jo.has("obj")){
                        try {
                            JSONArray ja = jo.getJSONArray("obj");
                            for(int i = 0;i<ja.length();i++){
                                BindApply bindApply = ((BindApply) ParseJSONTools.getInstance().fromJsonToJava(ja.getJSONObject(i), BindApply.class));
                                applyList.add(bindApply);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return applyList;
    }

    public void bindApply(String bindMem, Handler handler) {
        BindApplyRequest request = new BindApplyRequest(handler);
        request.sendRequest(bindMem);
    }

    public void uploadLocation(int type, String to_mem_id, Handler handler) {
        UploadLocationRequest request = new UploadLocationRequest(handler);
        request.createPostUploadLocation(type, to_mem_id);
        request.sendRequest();
    }

    public void uploadLocation(Location mLocation, Handler handler) {
        UploadLocationOtherRequest request = new UploadLocationOtherRequest(handler);
        request.createPostUploadLocation(mLocation);
    }

    public void BindApplyList(Handler handler) {
        BindApplyListRequest request = new BindApplyListRequest(handler);
        request.sendRequest();
    }

    public void execBindApply(String mbId, int doBind, Handler handler) {
        BindExecRequest request = new BindExecRequest(handler);
        request.sendRequest(mbId, "" + doBind);
    }

    public void unBindExec(String memId, Handler handler) {
        UnBindExecRequest request = new UnBindExecRequest(handler);
        request.createPostUnBind(memId);
    }

    public void pushMessage(String title, String alis, int action, Handler handler) {
        PushRequest request = new PushRequest(handler);
        request.createPostPush(title, alis, action);
    }

    public void editUserInfo(UserInfo userInfo, Handler handler){
        EditUserRequest request = new EditUserRequest(handler);
        request.createPostEditUser(userInfo);
    }
    public void updateBindTime(Activity act, String time, Handler handler){
        initProgressDialog(act, "正在修改绑定时间!");
        showProgress();
        UpdateBindTimeRequest request = new UpdateBindTimeRequest(handler);
        request.createPostUpdateTime(time);
    }

    public void uploadImgName(String action,String imgNameKey, String imagName, Handler handler){
        UploadImgNameRequest request = new UploadImgNameRequest(handler);
        request.sendRequest(action, imgNameKey, imagName);
    }

    public void uploadImgNameMemorial(String action,String imagName, String bizId, Handler handler){
        UploadImageRequest request = new UploadImageRequest(handler);
        request.sendRequest(action, imagName, bizId);
    }
}
