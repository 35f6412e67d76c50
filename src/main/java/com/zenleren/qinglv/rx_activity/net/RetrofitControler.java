/*
 * Declares the app's HTTP endpoints as a Retrofit service, where each method becomes one POST
 * request. Each call returns an RxJava 1 Observable that sends the request only once subscribed.
 * Some methods yield the raw body as a String and others yield parsed beans, so the Retrofit
 * instance must have converters for both. Relative paths resolve against the base URL. The leading
 * slash in "/stsToken.open" resolves against the host root instead.
 */
package com.zenleren.qinglv.rx_activity.net;

import com.zenleren.qinglv.bean.ModelBean;
import com.zenleren.qinglv.bean.complains.login.AutoLoginBean;
import com.zenleren.qinglv.bean.login.AutoLoginToken;
import com.zenleren.qinglv.rx_activity.httpUtil.oss.OssBean;

import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

import rx.Observable;

public interface RetrofitControler {

    @FormUrlEncoded
    @POST
    Observable<String> getRequest(@Url String url, @FieldMap Map<String, String> map);

    /**
     * 用户登录方式
     */
    @FormUrlEncoded
    @POST("login.open")
    Observable<String> getUserLogin(@Query("loginName") String loginName, @Field("pwd") String pwd, @Query("device") String device, @Query("memberVersion") String memberVersion);

    /**
     * 自动登录
     */
    @POST("autoLogin.open")
    Observable<String> getAutoLogin(@Query("device") String loginName, @Query("uid") String mData, @Query("type") String type, @Query("memberVersion") String memberVersion, @Query("autoKey") String autoKey, @Query("autoToken") String autoToken, @Query("nickname") String nickname, @Query("profileImage") String head, @Query("gender") String sex);

    /**
     * 注册接口
     */
    @FormUrlEncoded
    @POST("register.open")
    Observable<String> getRegisterAction(@Query("phone") String code, @Field("pwd") String sex);


    /**
     * 获取pingpp_keys
     */
    @FormUrlEncoded
    @POST
    Observable<String> getPingPP(@Url String addr, @Field("good_id") String mGoodsId);

    /**
     * 获取AutoToken和key。
     */
    @POST("autoToken.open")
    Observable<AutoLoginToken> getAutoToken();


    /**
     * 获取Oss提交的ak
     */
    @POST("/stsToken.open")
    Observable<OssBean> getOssPToken(@Query("appSessionId") String appSessionId);


    /**
     * 获取投诉用户
     * autoLogin.open?moduleId=&userName=&userHead=&userSex=
     */
    @POST("autoLogin.open")
    Observable<AutoLoginBean> getComplainsLogin(@Query("appSessionId") String appSessionId,
                                                @Query("moduleId") String moduleId, @Query("userSex") String userSex,
                                                @Query("userName") String userName, @Query("userHead") String userHead);


    /**
     * 绑定邀请
     */
    @POST("bindInvite.open")
    Observable<ModelBean> getInviteRequest(@Query("appSessionId") String appSessionId, @Query("bindMem") String bindMem, @Query("doBind") String doBind);

}
