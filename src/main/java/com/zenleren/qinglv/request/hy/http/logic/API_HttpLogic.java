/*
 * Builds request parameters and sends HTTP calls to server endpoints. Each call creates a new
 * HYHttpUtil wrapping the caller's HttpCallback and forms the URL from Constant.HOST_URL plus an
 * endpoint name. setLoginData attaches the session id, when user info exists, and a fixed version
 * "2". Most methods use doGetRequest. The token call sends an empty map through doRequestGet, and
 * the album upload posts a form with the session id in the query string.
 */
package com.zenleren.qinglv.request.hy.http.logic;

import com.alibaba.fastjson.JSON;
import com.zenleren.qinglv.Constant;
import com.zenleren.qinglv.LoveApplication;
import com.zenleren.qinglv.bean.THLoginUserInfo;
import com.zenleren.qinglv.hyhttp.HYHttpUtil;
import com.zenleren.qinglv.hyhttp.HttpCallback;
import com.zenleren.qinglv.hyhttp.HttpUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class API_HttpLogic {

    /**
     * Mutates the caller's map in place. With no user info, the request still goes out carrying
     * only the version.
     */
    private static void setLoginData(Map map) {
        if (LoveApplication.getInstance().getUserInfo() != null) {
            map.put("appSessionId", LoveApplication.getInstance().getUserInfo().getAppSessionId());
        }
        map.put("version", "2");
    }

    //获取 token
    public static void th_getToken(HttpCallback httpCallback) {

        // No setLoginData here, so neither the session id nor the version is sent.
        HttpUtil httpUtil = new HYHttpUtil(httpCallback);

        httpUtil.doRequestGet(Constant.HOST_URL + "autoToken.open", new HashMap<>(), true);
    }

    // 自动登录
    public static void th_autoLogin(THLoginUserInfo thLoginUserInfo, HttpCallback httpCallback) {
        String jsonString = JSON.toJSONString(thLoginUserInfo);
        // The JSON round-trip turns the bean's serialized property names into request parameters.
        // setLoginData then writes last, so it overwrites any field also named appSessionId or
        // version.
        HashMap map = JSON.parseObject(jsonString, HashMap.class);
        setLoginData(map);
        HttpUtil httpUtil = new HYHttpUtil(httpCallback);
        httpUtil.doGetRequest(Constant.HOST_URL + "autoLogin.open", map);
    }

    // 获取首页数据
    public static void getHomeIndexData(HttpCallback callback) {
        Map map = new HashMap();
        setLoginData(map);
        HttpUtil httpUtil = new HYHttpUtil(callback);
        httpUtil.doGetRequest(Constant.HOST_URL + "/homeIndex.open", map);
    }

    /**
     * 获取网易IM账号
     */
    public static void getNetease(HttpCallback callback) {
        Map map = new HashMap();
        setLoginData(map);
        HttpUtil httpUtil = new HYHttpUtil(callback);
        httpUtil.doGetRequest(Constant.HOST_URL + "/getNeteaseIm.open", map);
    }

    /**
     * 查询用户可以接听视频的成员
     */
    public static void getCanMemberVideo(HttpCallback callback) {
        Map map = new HashMap();
        setLoginData(map);
        HttpUtil httpUtil = new HYHttpUtil(callback);
        httpUtil.doGetRequest(Constant.HOST_URL + "/queryCanVideo.open", map);
    }

    public static void getAlbumList(int currentPage, int pageSize, HttpCallback callback) {
        Map map = new HashMap();
        // Page values are sent as strings. For example, page 2 with size 20 becomes "2" and "20".
        map.put("currentPage", String.valueOf(currentPage));
        map.put("pageSize", String.valueOf(pageSize));
        setLoginData(map);
        HttpUtil httpUtil = new HYHttpUtil(callback);
        httpUtil.doGetRequest(Constant.HOST_URL + "/albumList.open", map);
    }

    /** 删除相册 */
    public static void deleteAblum(String fileIds,HttpCallback callback){
        Map map = new HashMap();
        map.put("fileIds", fileIds);
        setLoginData(map);
        HttpUtil httpUtil = new HYHttpUtil(callback);
        httpUtil.doGetRequest(Constant.HOST_URL + "/albumDel.open", map);
    }

    /** 上传之后的上传相册信息 */
    public static void uploadPath(List<String> filePaths, HttpCallback callback) {
        Map<String, Object> map = new HashMap<>();
        StringBuilder ossPaths = new StringBuilder();
        // Joins the paths with commas and then cuts at the last comma. For example, ["a","b"]
        // builds "a,b," and is trimmed to "a,b".
        for (int i = 0; i < filePaths.size(); i++) {
            String path = filePaths.get(i);
            ossPaths.append(path).append(",");
        }
        map.put("ossPaths", ossPaths.substring(0, ossPaths.toString().lastIndexOf(',')));
        HttpUtil httpUtil = new HYHttpUtil(callback);
        // setLoginData is not used here: the session id goes in the query string, no version is
        // sent, and getUserInfo() is dereferenced without a null check.
        httpUtil.doRequestFormFilePost(Constant.HOST_URL + "/albumAdd.open?appSessionId=" + LoveApplication.getInstance().getUserInfo().getAppSessionId(), map, false);
    }
}
