/*
 * Single entry point for couple-related server calls and for reading their replies. Each request
 * method may show a progress dialog, then builds a request object that carries the caller's
 * Handler; the reply arrives at that Handler, and the caller passes it to the matching do method.
 * Those parsers read the JSON, and some also update LoveApplication and stored login data. Most go
 * through successReply, parseList or parseObj, which treat any success other than 1 as a failure.
 * Shared state is the progress dialog, the password kept from login, and bind info held between
 * doBindApply and setBindMemInfo.
 */
package com.zenleren.qinglv.manager;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;

import com.zenleren.qinglv.Constant;
import com.zenleren.qinglv.LoveApplication;
import com.zenleren.qinglv.model.Couple_DiaryInfo;
import com.zenleren.qinglv.model.Couple_SpaceInfo;
import com.zenleren.qinglv.model.Diary_CommentInfo;
import com.zenleren.qinglv.model.ImageInfo;
import com.zenleren.qinglv.model.MemberBindInfo;
import com.zenleren.qinglv.model.MoodInfo;
import com.zenleren.qinglv.model._7zui8sheInfo;
import com.zenleren.qinglv.model._7zui8sheSubjectInfo;
import com.zenleren.qinglv.request.CheckInRequest;
import com.zenleren.qinglv.request.CommentRequest;
import com.zenleren.qinglv.request.CommitFeedbackRequest;
import com.zenleren.qinglv.request.DiaryLikeRequest;
import com.zenleren.qinglv.request.DiaryListRequest;
import com.zenleren.qinglv.request.FavDiary;
import com.zenleren.qinglv.request.Get7zui8sheDataRequest;
import com.zenleren.qinglv.request.GetCoupleZoneYMZDataRequest;
import com.zenleren.qinglv.request.GetIdentifyCodeRequest;
import com.zenleren.qinglv.request.GetUserInfoRequest;
import com.zenleren.qinglv.request.LoginRequest;
import com.zenleren.qinglv.request.MoodListRequest;
import com.zenleren.qinglv.request.ReadPosRequest;
import com.zenleren.qinglv.request.RegisterRequest;
import com.zenleren.qinglv.request.Request;
import com.zenleren.qinglv.request.SignListRequest;
import com.zenleren.qinglv.request.SpaceListRequest;
import com.zenleren.qinglv.request.SubjectListRequest;
import com.zenleren.qinglv.request.UploadMediaRequest;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CoupleManager {
    public static CoupleManager instance;

    /**
     * The most recent progress dialog. Each show method replaces it, so closeProgressDialog
     * reaches only the newest one.
     */
    private ProgressDialogUtil pd;
    /**
     * Password from the last login call, copied into the user that doLogin saves. It stays set for
     * later doLogin calls, such as a reply to getUserInfo.
     */
    private String loginPwd;
    /**
     * Bind info parsed by doBindApply and held until setBindMemInfo moves it to LoveApplication.
     */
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

    /**
     * closeProgressDialog and showProgress do nothing until some dialog has been created.
     */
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

    /**
     * Returns the reply's success value, or 0 when the key is missing or the text is not JSON. The
     * server message is shown only when success is exactly 0. If the message is missing, the
     * JSONException is caught and the value already read is still returned.
     */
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

    /**
     * With success 1, obj is parsed into BindMemInfo, stored on LoveApplication, written to
     * storage and announced with a com.demo.couple.bindinfo.change broadcast. A parse failure is
     * only printed, so 1 is still returned.
     */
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
    /**
     * Returns obj.id of the reply, or 0 on failure or when obj or id is missing. The parsed
     * BindMemInfo is kept for setBindMemInfo; if parsing fails, the value kept earlier stays.
     */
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

    /**
     * Moves the info kept by doBindApply into LoveApplication, stamping bindTime with
     * Util.getNowTime() before writing it to storage. It does nothing when doBindApply has stored
     * nothing.
     */
    public void setBindMemInfo(){
        if(bindMemInfo != null){
            LoveApplication.getInstance().bindMemInfo = bindMemInfo;
            LoveApplication.getInstance().bindMemInfo.bindTime = (Util.getNowTime());
            StoreLoginHelper.writeMemInfo(LoveApplication.getInstance().bindMemInfo);
        }
    }

    /**
     * Unlike parseList, one element that fails to parse ends the loop and keeps only the items
     * before it. Any other failure gives an empty list and no toast.
     */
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

    /**
     * doBind is sent as its decimal text.
     */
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
    /**
     * Shows a progress dialog before sending. The caller closes it with closeProgressDialog when
     * the reply arrives.
     */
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

    /* ---------- 旧版接口(request包): 回复以 what=300 的 JSON 交给 handler ---------- */

    /** Posts an action of the older interface that has no request class of its own. */
    private static class ActionRequest extends Request {
        /**
         * The Handler set here receives the reply, just as withHandler arranges for the dedicated
         * request classes.
         */
        ActionRequest(Handler handler) {
            setHandler(handler);
        }

        void post(String action, Map<String, String> map) {
            // The URL is Constant.HOST_URL followed by the action, and
            // createPostDataAppendSessionID adds the session id.
            sendPostRequest(createPostDataAppendSessionID(Constant.HOST_URL + action, map));
        }

        /** 日记/帖子: 文字字段加图片(image1..)和视频(video1..)文件 */
        void postDiary(Couple_DiaryInfo info) {
            // Null content and subjectId become empty strings, and privacy and typeId are sent as
            // text. The session id is read from LoveApplication's userInfo, which must already be
            // set.
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("title", info.title);
            map.put("content", info.content == null ? "" : info.content);
            map.put("weather", info.weather);
            map.put("address", info.address);
            map.put("privacy", info.privacy + "");
            map.put("typeId", info.typeId + "");
            map.put("subjectId", info.subjectId == null ? "" : info.subjectId);
            sendFormPostRequest(createUploadImagesFormData(Constant.HOST_URL + "submitDiary.open?appSessionId="
                    + LoveApplication.getInstance().userInfo.appSessionId,
                    new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE), map, info.imageList, info.videolist));
        }
    }

    /**
     * Sets the handler and returns the same request, so the create call can be chained in one
     * expression.
     */
    private static <T extends Request> T withHandler(T request, Handler handler) {
        request.setHandler(handler);
        return request;
    }

    /**
     * Reads the arguments as key, value pairs. An odd trailing key is dropped and a repeated key
     * keeps its last value; for example, params("a","1","b") gives {a=1}.
     */
    private static Map<String, String> params(String... kv) {
        Map<String, String> map = new HashMap<String, String>();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            map.put(kv[i], kv[i + 1]);
        }
        return map;
    }

    /** The reply when its success is 1; otherwise shows its message and returns null. */
    private JSONObject successReply(Object object) {
        // optInt gives 0 for a missing or non-numeric success, so such replies count as failures.
        // A toast appears only for a non-empty message. Text that is not JSON returns null with
        // only a stack trace.
        try {
            JSONObject jo = new JSONObject(object.toString());
            if (jo.optInt("success") == 1) {
                return jo;
            }
            if (!TextUtils.isEmpty(jo.optString("message"))) {
                ToastUtil.showShortToast(jo.optString("message"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /** The reply's obj array read into beans; empty when the reply failed. */
    private <T> List<T> parseList(Object object, Class<T> cls) {
        // Elements that fail to parse or cast are skipped one at a time, so a reply with three
        // items, one of them bad, yields two.
        List<T> list = new ArrayList<T>();
        JSONObject jo = successReply(object);
        JSONArray ja = jo == null ? null : jo.optJSONArray("obj");
        for (int i = 0; ja != null && i < ja.length(); i++) {
            try {
                list.add(cls.cast(ParseJSONTools.getInstance().fromJsonToJava(ja.getJSONObject(i), cls)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    /** The reply's obj object read into a bean; null when the reply failed. */
    private <T> T parseObj(Object object, Class<T> cls) {
        JSONObject jo = successReply(object);
        // optJSONObject returns null when obj is missing or is not an object, and that case also
        // returns null.
        JSONObject obj = jo == null ? null : jo.optJSONObject("obj");
        if (obj == null) {
            return null;
        }
        try {
            return cls.cast(ParseJSONTools.getInstance().fromJsonToJava(obj, cls));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public void showProgressDialog(Activity act, String msg) {
        initProgressDialog(act, msg);
        showProgress();
    }

    /** 可用返回键关闭的进度框 */
    public void showProgressDialog2(Activity act, String msg) {
        // Differs from showProgressDialog only in the fourth ProgressDialogUtil argument, which is
        // true here.
        pd = new ProgressDialogUtil(act, "", msg, true, false, null);
        showProgress();
    }

    /**
     * A null Activity skips the dialog; the caller still sends its request.
     */
    private void progress(Activity act, String msg) {
        if (act != null) {
            showProgressDialog(act, msg);
        }
    }

    /** 与 doInterfaceSuccess 相同, 但成功时也显示服务器的提示语 */
    public int doInterfaceSuccess111(Object object) {
        // A reply with no success key returns 0, and text that is not JSON returns 0 with no
        // toast.
        int success = 0;
        try {
            JSONObject jo = new JSONObject(object.toString());
            success = jo.optInt("success");
            if (!TextUtils.isEmpty(jo.optString("message"))) {
                ToastUtil.showShortToast(jo.optString("message"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return success;
    }

    // 上传: type 0 图片 1 视频 2 音频; bizType 业务类型
    public void uploadMedia(int type, int bizType, String path, Handler handler) {
        withHandler(new UploadMediaRequest(), handler).createPostUploadMedia(type, bizType, path);
    }

    public void uploadMedia(int type, int bizType, Bitmap bitmap, Handler handler) {
        withHandler(new UploadMediaRequest(), handler).createPostUploadMedia(type, bizType, bitmap);
    }

    /** 上传结果(obj 为媒体记录)的地址, 失败为 "" */
    public String doUploadMedia(Object object) {
        // A null relativePath is also reported as "".
        ImageInfo info = parseObj(object, ImageInfo.class);
        return info == null || info.relativePath == null ? "" : info.relativePath;
    }

    // 登录 注册 找回密码
    public void login(Activity act, String loginName, String pwd, Handler handler) {
        // The password is kept so that doLogin can store it with the user, because the reply is
        // parsed into a new UserInfo.
        loginPwd = pwd;
        progress(act, "正在登录...");
        withHandler(new LoginRequest(), handler).createPostLogin(loginName, pwd);
    }

    /** 登录或用户信息的回复: 保存用户和另一半的信息, 返回 success */
    public int doLogin(Object object) {
        JSONObject jo = successReply(object);
        JSONObject obj = jo == null ? null : jo.optJSONObject("obj");
        if (obj == null) {
            return 0;
        }
        // A bindMem that is not a JSON object, such as null or a string, is removed before parsing
        // so the parser never sees it.
        if (!(obj.opt("bindMem") instanceof JSONObject)) {
            obj.remove("bindMem");
        }
        UserInfo user;
        try {
            user = (UserInfo) ParseJSONTools.getInstance().fromJsonToJava(obj, UserInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
        UserInfo old = LoveApplication.getInstance().userInfo;
        // The password comes from the last login call, or else from the user already in memory. A
        // reply without appSessionId keeps the old session id.
        user.loginPwd = loginPwd != null ? loginPwd : old != null ? old.loginPwd : null;
        if (TextUtils.isEmpty(user.appSessionId) && old != null) {
            user.appSessionId = old.appSessionId;
        }
        LoveApplication.getInstance().setUserInfo(user);
        StoreLoginHelper.writeuserinfo(user);
        // Storage follows the reply: a partner is written, and no partner clears the stored bind
        // info.
        LoveApplication.getInstance().bindMemInfo = user.bindMem;
        if (user.bindMem != null) {
            StoreLoginHelper.writeMemInfo(user.bindMem);
        } else {
            StoreLoginHelper.clearBindMemInfo();
        }
        return 1;
    }

    public void getUserInfo(Handler handler) {
        withHandler(new GetUserInfoRequest(), handler).createPostMemberInfo();
    }

    public void register(String phone, String pwd, String email, Handler handler) {
        withHandler(new RegisterRequest(), handler).createPostRegister(phone, pwd, email);
    }

    public void resetPwd(String phone, String pwd, Handler handler) {
        // Password reset has no request class of its own, so it goes through ActionRequest with
        // phone and pwd.
        new ActionRequest(handler).post("resetPwdApply.open", params("phone", phone, "pwd", pwd));
    }

    public void getIdentifyCode(String phone, Handler handler) {
        withHandler(new GetIdentifyCodeRequest(), handler).createPostGetCode(phone);
    }

    /** 验证码(obj 的第一项), 失败为 "" */
    public String doGetCode(Object object) {
        JSONObject jo = successReply(object);
        JSONArray ja = jo == null ? null : jo.optJSONArray("obj");
        // optString(0, "") also covers an empty array.
        return ja == null ? "" : ja.optString(0, "");
    }

    // 心情日历
    public void MoodList(Activity act, String month, Handler handler) {
        progress(act, "心情日历获取中...");
        withHandler(new MoodListRequest(), handler).createPostMoodList(month);
    }

    /** 按日期(yyyy-MM-dd)分组的心情 */
    public HashMap<String, List<MoodInfo>> doMoodList(Object object) {
        HashMap<String, List<MoodInfo>> map = new HashMap<String, List<MoodInfo>>();
        for (MoodInfo info : parseList(object, MoodInfo.class)) {
            // The key is the text before the first space of createTime. A null createTime groups
            // under "", and a createTime without a space uses its whole text as the key.
            String day = info.createTime == null ? "" : info.createTime.split(" ")[0];
            if (!map.containsKey(day)) {
                map.put(day, new ArrayList<MoodInfo>());
            }
            map.get(day).add(info);
        }
        return map;
    }

    public void deleteMood(Activity act, String id, Handler handler) {
        progress(act, "正在删除...");
        // Deletes and submits for moods and diaries go through ActionRequest, with the action path
        // taken from Constant.
        new ActionRequest(handler).post(Constant.DELETE_MOOD, params("id", id));
    }

    /** id 为空时新增, 否则修改该条心情 */
    public void SubmitMoodList(Activity act, String id, String content, String date, Handler handler) {
        progress(act, "正在提交...");
        // The date is sent as createTime.
        Map<String, String> map = params("content", content, "createTime", date);
        if (!TextUtils.isEmpty(id)) {
            map.put("id", id);
        }
        new ActionRequest(handler).post(Constant.SUBMIT_MOOD, map);
    }

    /** 新增心情的 id */
    public int doAddMood(Object object) {
        JSONObject jo = successReply(object);
        JSONObject obj = jo == null ? null : jo.optJSONObject("obj");
        // Returns 0 when the reply failed or obj carries no id.
        return obj == null ? 0 : obj.optInt("id");
    }

    // 签到
    public void getSignList(Activity act, String month, Handler handler) {
        progress(act, "签到记录获取中...");
        withHandler(new SignListRequest(), handler).createPostSignList(month);
    }

    /** 已签到的时间(createTime) */
    public List<String> doSignList(Object object) {
        List<String> list = new ArrayList<String>();
        JSONObject jo = successReply(object);
        JSONArray ja = jo == null ? null : jo.optJSONArray("obj");
        for (int i = 0; ja != null && i < ja.length(); i++) {
            JSONObject item = ja.optJSONObject(i);
            // Entries that are not objects, or whose createTime is empty, are skipped.
            if (item != null && !TextUtils.isEmpty(item.optString("createTime"))) {
                list.add(item.optString("createTime"));
            }
        }
        return list;
    }

    public void commitCheckIn(Activity act, Handler handler) {
        progress(act, "正在签到...");
        withHandler(new CheckInRequest(), handler).createPostCheckIn();
    }

    // 日记
    public void diaryList(int currentPage, Handler handler) {
        withHandler(new DiaryListRequest(), handler).createPostDiaryList(currentPage);
    }

    public List<Couple_DiaryInfo> doDiaryList(Object object) {
        return parseList(object, Couple_DiaryInfo.class);
    }

    public void deleteDiary(String id, Handler handler) {
        new ActionRequest(handler).post(Constant.DELETE_DIARY, params("id", id));
    }

    public void submitDiary(Couple_DiaryInfo info, Handler handler) {
        // The diary goes out as a multipart form with its image and video lists, built in
        // ActionRequest.postDiary.
        new ActionRequest(handler).postDiary(info);
    }

    public void getDiaryInfo(Activity act, int id, Handler handler) {
        progress(act, "正在加载...");
        withHandler(new DiaryListRequest(), handler).createPostDiaryInfo(id);
    }

    public _7zui8sheInfo doDiaryInfo(Object object) {
        return parseObj(object, _7zui8sheInfo.class);
    }

    /**
     * Like and unlike use DiaryLikeRequest with different create calls; favourites follow the same
     * pattern with FavDiary.
     */
    public void getDiaryLike(Activity act, int diaryId, Handler handler) {
        progress(act, "正在提交...");
        withHandler(new DiaryLikeRequest(), handler).createPostDiary(diaryId);
    }

    /** 取消点赞 */
    public void getDelDiary(Activity act, int diaryId, Handler handler) {
        progress(act, "正在提交...");
        withHandler(new DiaryLikeRequest(), handler).createPostDelDiary(diaryId);
    }

    public void getFAV(Activity act, int diaryId, Handler handler) {
        progress(act, "正在收藏...");
        withHandler(new FavDiary(), handler).createPostFav(diaryId);
    }

    public void getDelFav(Activity act, int diaryId, Handler handler) {
        progress(act, "正在取消收藏...");
        withHandler(new FavDiary(), handler).createPostDelFav(diaryId);
    }

    public void getFavList(int currentPage, Handler handler) {
        withHandler(new FavDiary(), handler).createPostFavList(currentPage);
    }

    // 评论
    public void getCommentList(int diaryId, int currentPage, Handler handler) {
        withHandler(new CommentRequest(), handler).createPostCommentList(diaryId, currentPage);
    }

    public List<Diary_CommentInfo> doCommentList(Object object) {
        return parseList(object, Diary_CommentInfo.class);
    }

    public void getComment(Activity act, int diaryId, String refMemId, String content, Handler handler) {
        progress(act, "正在发表...");
        withHandler(new CommentRequest(), handler).createPostComment(diaryId, refMemId, content);
    }

    public void getDelComment(Activity act, int id, Handler handler) {
        progress(act, "正在删除...");
        withHandler(new CommentRequest(), handler).createPostDelComment(id);
    }

    // 情侣空间
    public void spaceList(int currentPage, Handler handler) {
        withHandler(new SpaceListRequest(), handler).createPostSpaceList(currentPage);
    }

    /**
     * Uses the same request class as spaceList, with memId passed as well.
     */
    public void qlSpaceList(int currentPage, int memId, Handler handler) {
        withHandler(new SpaceListRequest(), handler).createPostQLSpaceList(currentPage, memId);
    }

    public List<Couple_SpaceInfo> doSpaceList(Object object) {
        return parseList(object, Couple_SpaceInfo.class);
    }

    // 七嘴八舌
    public void getSubjectList(Handler handler) {
        withHandler(new SubjectListRequest(), handler).createPostSubjectList();
    }

    /** 主题列表, 同时存入 LoveApplication 供下次使用 */
    public List<_7zui8sheSubjectInfo> doSubjectList(Object object) {
        List<_7zui8sheSubjectInfo> list = parseList(object, _7zui8sheSubjectInfo.class);
        // An empty result leaves the cached list unchanged. A copy is stored, so later changes to
        // the returned list do not reach LoveApplication.
        if (!list.isEmpty()) {
            LoveApplication.getInstance().subjectList = new ArrayList<_7zui8sheSubjectInfo>(list);
        }
        return list;
    }

    public void get7zui8sheData(int currentPage, int type, int subId, String ctype, Handler handler) {
        withHandler(new Get7zui8sheDataRequest(), handler).createPost7zui8sheInfo(currentPage, type, subId, ctype);
    }

    public List<_7zui8sheInfo> do7zui8she(Object object) {
        return parseList(object, _7zui8sheInfo.class);
    }

    public void getCoupleZone(int currentPage, String pType, Handler handler) {
        withHandler(new GetCoupleZoneYMZDataRequest(), handler).createPostZoneYMZInfo(currentPage, pType);
    }

    public List<MemberBindInfo> doYMZZone(Object object) {
        return parseList(object, MemberBindInfo.class);
    }

    public void getPageView(Handler handler) {
        // Shares GetCoupleZoneYMZDataRequest with getCoupleZone but uses its page-view call.
        withHandler(new GetCoupleZoneYMZDataRequest(), handler).createPostZonePageViewInfo();
    }

    // 位置
    /** 收到的位置中的第一条, 没有时为 null */
    public Location doLocation(Object object) {
        List<Location> list = parseList(object, Location.class);
        // Returns only the first location; doLocation_Ids reads the same reply for every id.
        return list.isEmpty() ? null : list.get(0);
    }

    /** 收到的位置的 id, 以逗号分隔, 用于标记已读 */
    public String doLocation_Ids(Object object) {
        StringBuilder ids = new StringBuilder();
        for (Location location : parseList(object, Location.class)) {
            // Joins the ids with commas; for example, ids 3 and 7 give "3,7", and an empty or
            // failed reply gives "".
            ids.append(ids.length() > 0 ? "," : "").append(location.id);
        }
        return ids.toString();
    }

    public void commitReadPos(String ids, Handler handler) {
        withHandler(new ReadPosRequest(), handler).createPostReadPos(ids);
    }

    public void commitFeedback(String content, Handler handler) {
        withHandler(new CommitFeedbackRequest(), handler).createPostFeedback(content);
    }
}
