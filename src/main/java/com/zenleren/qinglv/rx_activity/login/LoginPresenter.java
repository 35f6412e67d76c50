/*
 * Drives the login screen's sign-in, either by mobile and password or through QQ, Weibo or WeChat
 * profile data from the share API. Network requests are built with the view's Handler, and
 * switchMessage reacts to the messages that arrive there by their msg.what code. Each step either
 * starts the next request or posts the next code. The third-party chain runs: token request, token
 * reply, third-party auto-login request, parsing and storing the user, then a follow-up request. A
 * community-server login comes next, then an IM login, and finally the view's loginSucess.
 * LoginStart stores thLoginUserInfo and share_media for the token and login replies to read, so it
 * must run before those messages are handled.
 */
package com.zenleren.qinglv.rx_activity.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.ab.util.AbAppUtil;
import com.zenleren.qinglv.LoveApplication;
import com.zenleren.qinglv.UmCache;
import com.zenleren.qinglv.activity.BaseActivity;
import com.zenleren.qinglv.activity.main.ActivityUtils;
import com.zenleren.qinglv.bean.ModelBean;
import com.zenleren.qinglv.bean.THLoginUserInfo;
import com.zenleren.qinglv.bean.login.AutoLoginToken;
import com.zenleren.qinglv.bean.login.NeteaseimToken;
import com.zenleren.qinglv.model.UserInfo;
import com.zenleren.qinglv.config.Preferences;
import com.zenleren.qinglv.config.UserPreferences;
import com.zenleren.qinglv.helper.PrefUtil;
import com.zenleren.qinglv.helper.StoreLoginHelper;
import com.zenleren.qinglv.request_new.complains.login.AutoLoginComplainsRequest;
import com.zenleren.qinglv.request_new.login.LoginRequest;
import com.zenleren.qinglv.request_new.login.NeteaseLoginRequest;
import com.zenleren.qinglv.request_new.login.ThAutoLoginRequest;
import com.zenleren.qinglv.request_new.login.ThAutoTokenRequest;
import com.zenleren.qinglv.rx_activity.base.BasePresenter;
import com.zenleren.qinglv.umeng.UmengCommunityUtil;
import com.zenleren.qinglv.util.GsonUtil;
import com.zenleren.qinglv.util.Log;
import com.zenleren.qinglv.util.RegexUtils;
import com.zenleren.qinglv.util.SharePreUtils;
import com.zenleren.qinglv.util.StringTools;
import com.zenleren.qinglv.util.ToastUtil;
import com.google.gson.reflect.TypeToken;
import com.netease.nim.uikit.cache.DataCacheManager;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.tendcloud.appcpa.TalkingDataAppCpa;
import com.umeng.comm.core.CommunitySDK;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.impl.CommunityFactory;
import com.umeng.comm.core.login.LoginListener;
import com.umeng.comm.core.utils.CommonUtils;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Presenter bound to one ILogin view. The view supplies the context, the Handler every request
 * reports to, the progress dialog and the share API used for third-party profiles.
 */
public class LoginPresenter extends BasePresenter<ILogin> {

    /**
     * Kept from getView() so the anonymous callbacks below can reach the view without looking it
     * up again.
     */
    private ILogin iview;
    /**
     * Fetched once from the view's context and shared by both community-server login paths in
     * umenlogin and loginToUmengServerBySelfAccount.
     */
    private final CommunitySDK mCommSDK;
    /**
     * Filled only by case 1182 and read straight after parsing to store the logged-in user and
     * decide on the bound member info.
     */
    private ModelBean<UserInfo> userInfoModelBean;

    /**
     * attachView runs first, and iview is then taken from getView(). The community SDK is created
     * from iview's context, so that lookup has to come before it.
     */
    public LoginPresenter(ILogin main) {
        attachView(main);
        iview = getView();
        mCommSDK = CommunityFactory.getCommSDK(iview.getMContext());
    }

    /**
     * Written by LoginStart and read later in cases 1180 and 1182. A token or login reply
     * therefore uses whichever platform was started last.
     */
    THLoginUserInfo thLoginUserInfo;
    SHARE_MEDIA share_media;

    /**
     * Closes the open tab activity, if there is one, so it is not left behind the new session.
     * Then it records the platform and profile and sends the token request, whose reply comes back
     * through switchMessage.
     */
    private void LoginStart(SHARE_MEDIA share_media, THLoginUserInfo thLoginUserInfo) {
        if (ActivityUtils.tabActivity != null)
            ActivityUtils.tabActivity.finish();
        this.share_media = share_media;
        this.thLoginUserInfo = thLoginUserInfo;
        new ThAutoTokenRequest(iview.getmHandler()).sendRequest();
    }

    /**
     * Asks the share API for the QQ profile. On success it builds a THLoginUserInfo with type 3
     * and device 2, the same code case 1180 sends for QQ.
     */
    public void qqLogin() {
        BaseActivity.setFromWhere("登录", "QQ登录");
        iview.getUMShareAPI().getPlatformInfo((Activity) iview.getMContext(), SHARE_MEDIA.QQ, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {

                Toast.makeText(iview.getMContext(), "授权成功", Toast.LENGTH_SHORT).show();
                if (data != null) {
                    // String.valueOf turns a missing key into the text "null", so absent profile
                    // fields reach the setters as that string rather than as null.
                    String gender = String.valueOf(data.get("gender"));
                    String screen_name = String.valueOf(data.get("name"));
                    String uid = String.valueOf(data.get("uid"));
                    String profile_image_url = String.valueOf(data.get("iconurl"));
                    THLoginUserInfo thLoginUserInfo = new THLoginUserInfo();
                    thLoginUserInfo.setBirthday("");
                    thLoginUserInfo.setType(3);
                    thLoginUserInfo.setDevice(2);
                    thLoginUserInfo.setNickname(screen_name);
                    thLoginUserInfo.setUid(uid);
                    // Gender mapping: a numeric value is used as is (for example "2" gives 2), "男"
                    // gives 1, "女" gives 2, and any other text leaves gender unset.
                    if (!TextUtils.isEmpty(gender)) {
                        if (StringTools.isNumeric(gender)) {
                            thLoginUserInfo.setGender(Integer.parseInt(gender));
                        } else if (gender.equals("男")) {
                            thLoginUserInfo.setGender(1);
                        } else if (gender.equals("女")) {
                            thLoginUserInfo.setGender(2);
                        }
                    }
                    thLoginUserInfo.setProfileImage(profile_image_url);
                    // memberVersion comes from the installed package's version name, unlike the
                    // fixed version string sent in case 1180 and in normalLogin.
                    thLoginUserInfo.setMemberVersion(AbAppUtil.getPackageInfo(iview.getMContext()).versionName);
                    LoginStart(SHARE_MEDIA.QQ, thLoginUserInfo);
                } else {
                    // A null data map ends the flow here. No request is sent, and only the source
                    // label is changed to the failure value.
                    Log.d("TestData", "发生错误：" + action);
                    BaseActivity.setFromWhere("登录", "QQ登录失败");
                }
            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                BaseActivity.setFromWhere("登录", "QQ登录授权失败");
                Toast.makeText(iview.getMContext(), "授权失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {
                BaseActivity.setFromWhere("登录", "QQ登录取消");
            }
        });
    }

    /**
     * Same flow as qqLogin for Weibo, with type 1. It shows no success toast, but it does toast on
     * cancel, which the QQ path does not.
     */
    public void weiboLogin() {
        BaseActivity.setFromWhere("登录", "微博登录");

        iview.getUMShareAPI().getPlatformInfo((Activity) iview.getMContext(), SHARE_MEDIA.SINA, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                if (data != null) {
                    String gender = String.valueOf(data.get("gender"));
                    String screen_name = String.valueOf(data.get("name"));
                    String uid = String.valueOf(data.get("uid"));
                    String profile_image_url = String.valueOf(data.get("iconurl"));
                    THLoginUserInfo thLoginUserInfo = new THLoginUserInfo();
                    thLoginUserInfo.setBirthday("");
                    // Type 1 matches the default and the SINA branch of the type string in case
                    // 1180.
                    thLoginUserInfo.setType(1);
                    thLoginUserInfo.setDevice(2);
                    thLoginUserInfo.setNickname(screen_name);
                    thLoginUserInfo.setUid(uid);
                    if (!TextUtils.isEmpty(gender)) {
                        if (StringTools.isNumeric(gender)) {
                            thLoginUserInfo.setGender(Integer.parseInt(gender));
                        } else if (gender.equals("男")) {
                            thLoginUserInfo.setGender(1);
                        } else if (gender.equals("女")) {
                            thLoginUserInfo.setGender(2);
                        }
                    }
                    thLoginUserInfo.setProfileImage(profile_image_url);
                    thLoginUserInfo.setMemberVersion(AbAppUtil.getPackageInfo(iview.getMContext()).versionName);
                    LoginStart(SHARE_MEDIA.SINA, thLoginUserInfo);
                } else {
                    BaseActivity.setFromWhere("登录", "微博登录失败");
                    Log.d("TestData", "发生错误：" + action);
                }
            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                BaseActivity.setFromWhere("登录", "微博登录授权失败");
                Toast.makeText(iview.getMContext(), "授权失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {
                BaseActivity.setFromWhere("登录", "微博取消");
                Toast.makeText(iview.getMContext(), "授权取消", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * WeChat variant with type 2. The uid here is read from the "openid" key instead of "uid".
     */
    public void weixinLogin() {
        BaseActivity.setFromWhere("登录", "微信登录");
        iview.getUMShareAPI().getPlatformInfo((Activity) iview.getMContext(), SHARE_MEDIA.WEIXIN, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {

                Toast.makeText(iview.getMContext(), "授权成功", Toast.LENGTH_SHORT).show();
                if (data != null) {
                    String gender = String.valueOf(data.get("gender"));
                    String screen_name = String.valueOf(data.get("name"));
                    String uid = String.valueOf(data.get("openid"));
                    String profile_image_url = String.valueOf(data.get("iconurl"));
                    THLoginUserInfo thLoginUserInfo = new THLoginUserInfo();
                    thLoginUserInfo.setBirthday("");
                    thLoginUserInfo.setType(2);
                    thLoginUserInfo.setDevice(2);
                    thLoginUserInfo.setNickname(screen_name);
                    thLoginUserInfo.setUid(uid);
                    if (!TextUtils.isEmpty(gender)) {
                        if (StringTools.isNumeric(gender)) {
                            thLoginUserInfo.setGender(Integer.parseInt(gender));
                        } else if (gender.equals("男")) {
                            thLoginUserInfo.setGender(1);
                        } else if (gender.equals("女")) {
                            thLoginUserInfo.setGender(2);
                        }
                    }
                    thLoginUserInfo.setProfileImage(profile_image_url);
                    thLoginUserInfo.setMemberVersion(AbAppUtil.getPackageInfo(iview.getMContext()).versionName);
                    LoginStart(SHARE_MEDIA.WEIXIN, thLoginUserInfo);
                } else {
                    // On a null data map only a log line is written. Unlike the other two
                    // platforms, the source label is left as "微信登录".
                    Log.d("TestData", "发生错误：" + action);
                }
            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                BaseActivity.setFromWhere("登录", "微信登录授权失败");
                Toast.makeText(iview.getMContext(), "授权失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {
                BaseActivity.setFromWhere("登录", "微信登录取消");
                Toast.makeText(iview.getMContext(), "授权取消", Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Dispatches replies posted to the view's Handler. Codes without a case are ignored. The
     * Handler passed in is the one the IM callbacks in case 1002 post to.
     */
    protected void switchMessage(Message msg, Handler mHandler) {
        switch (msg.what) {
            // Code 101 sends the same follow-up request that ends a successful third-party login
            // in case 1182.
            case 101:
                new AutoLoginComplainsRequest(iview.getmHandler()).sendRequest();
                break;
            case 102:
                iview.dismissDialog();
                break;
            // Token reply. The auto key and token are copied into the stored profile, and the type
            // string is rebuilt from share_media rather than read from getType(). Any media other
            // than the three listed falls back to "1".
            case 1180:
                iview.showDialog("正在登陆....");
                AutoLoginToken result = (AutoLoginToken) msg.obj;
                thLoginUserInfo.setAutoKey(result.getObj().getAutoKey());
                thLoginUserInfo.setAutoToken(result.getObj().getAutoToken());
                String type = "1";
                if (share_media.equals(SHARE_MEDIA.QQ)) {
                    type = "3";
                } else if (share_media.equals(SHARE_MEDIA.WEIXIN)) {
                    type = "2";
                } else if (share_media.equals(SHARE_MEDIA.SINA)) {
                    type = "1";
                }

                // Arguments in order: device "2", platform uid, type string, version, auto key,
                // auto token, nickname, avatar URL, and gender as text. For example, gender 2 is
                // sent as "2" and an unset gender as its default int.
                new ThAutoLoginRequest(iview.getmHandler()).sendRequest("2", thLoginUserInfo.getUid(),
                        type, "3.2.9", result.getObj().getAutoKey(), result.getObj().getAutoToken(), thLoginUserInfo.getNickname(), thLoginUserInfo.getProfileImage(), "" + thLoginUserInfo.getGender());
                break;
            // A failed token request only toasts and closes the dialog. The stored profile stays
            // for the next attempt.
            case 1181:
                ToastUtil.showShortToast("获取Token失败，请联系后台管理员");
                iview.dismissDialog();
                break;
            case 1182:
                // Third-party login reply as raw JSON text. org.json's getJSONObject and get throw
                // JSONException when "obj" or "bindMem" is absent, which sends control to the
                // catch below.
                String content = msg.obj.toString();
                JSONObject jo = null;
                try {
                    jo = new JSONObject(content);
                    Object bm = jo.getJSONObject("obj").get("bindMem");
                    // bindMem may arrive as a string; drop it so Gson can parse the user info
                    if (bm == null || bm instanceof String) {
                        // org.json removes a key whose value is put as null, so the re-serialized
                        // content carries no bindMem field at all.
                        jo.getJSONObject("obj").put("bindMem", null);
                        content = jo.toString();
                        userInfoModelBean = GsonUtil.getGson().fromJson(content, new TypeToken<ModelBean<UserInfo>>() {
                        }.getType());
                    } else {
                        userInfoModelBean = GsonUtil.getGson().fromJson(content, new TypeToken<ModelBean<UserInfo>>() {
                        }.getType());

                    }
                } catch (JSONException e) {
                    // The break inside the catch leaves the switch, so nothing is stored and no
                    // follow-up request is sent after a parse failure.
                    e.printStackTrace();
                    ToastUtil.showShortToast("登录失败");
                    iview.dismissDialog();
                    break;
                }
                // The platform type and uid are persisted before the user object is set on the
                // application and written to the store.
                PrefUtil.getInstance().putPreferencesVal("pref_th_login_type", thLoginUserInfo.getType());
                PrefUtil.getInstance().putPreferencesVal("pref_th_login_uid", thLoginUserInfo.getUid());
                LoveApplication.getInstance().setUserInfo(userInfoModelBean.obj);
                StoreLoginHelper.writeuserinfo(LoveApplication.getInstance().getUserInfo());
                // A bound member present in the reply is cached on the application and written
                // out. Otherwise any earlier cached member is cleared, so stale partner data does
                // not survive a new login.
                if (userInfoModelBean.obj.getBindMem() != null) {
                    TalkingDataAppCpa.onLogin(LoveApplication.getInstance().getUserInfo().getId() + "");
                    LoveApplication.getInstance().bindMemInfo = LoveApplication.getInstance().getUserInfo().getBindMem();
                    StoreLoginHelper.writeMemInfo(LoveApplication.getInstance().bindMemInfo);
                } else {
                    LoveApplication.getInstance().bindMemInfo = null;
                    StoreLoginHelper.clearBindMemInfo();
                }
                // Saved under "share_media" so umenlogin can tell a third-party session from a
                // mobile one.
                Preferences.saveString("share_media", share_media.toString());
                BaseActivity.setFromWhere("登录", "第三方登录成功");
                new AutoLoginComplainsRequest(iview.getmHandler()).sendRequest();
                break;


            // IM token reply. The accid and token from it are used to log in to NIMClient. The
            // callbacks run later and report back by posting 1184 or 1003.
            case 1002:
                String nestResout = (String) msg.obj;
                NeteaseimToken neteaseimToken = GsonUtil.fromGson(nestResout, NeteaseimToken.class);
                assert neteaseimToken != null;
                final String account = neteaseimToken.getObj().getAccid();
                final String token = neteaseimToken.getObj().getToken();
                NIMClient.getService(AuthService.class)
                        .login(new LoginInfo(account, token)).setCallback(new RequestCallback<LoginInfo>() {
                    @Override
                    public void onSuccess(LoginInfo param) {
                        // On success the account and token are saved, and the notification toggle
                        // and status-bar config are applied. When no config is saved yet, the one
                        // from UmCache is stored first. The data cache is then built
                        // asynchronously and the flag set before 1184 is posted.
                        UmCache.setAccount(account);
                        saveLoginInfo(account, token);
                        NIMClient.toggleNotification(UserPreferences.getNotificationToggle());
                        if (UserPreferences.getStatusConfig() == null) {
                            UserPreferences.setStatusConfig(UmCache.getNotificationConfig());
                        }
                        NIMClient.updateStatusBarNotificationConfig(UserPreferences.getStatusConfig());
                        DataCacheManager.buildDataCacheAsync();
                        SharePreUtils.setNeLogin(true);
                        mHandler.sendEmptyMessage(1184);
                    }

                    @Override
                    public void onFailed(int code) {
                        SharePreUtils.setNeLogin(false);
                        mHandler.sendEmptyMessage(1003);
                    }

                    @Override
                    public void onException(Throwable exception) {
                        SharePreUtils.setNeLogin(false);
                        mHandler.sendEmptyMessage(1003);
                    }
                });
                break;
            // An IM login failure does not stop sign-in. After the toast it still posts 1184, so
            // the view completes login.
            case 1003:
                SharePreUtils.setNeLogin(false);
                ToastUtil.showShortToast("登陆聊天服务器失败");
                mHandler.sendEmptyMessage(1184);
                break;
            case 1184:
                iview.loginSucess();
                break;
            // 1111 resets the user type to "0" before the same community login that 1110 runs.
            case 1111:
                SharePreUtils.setUserType("0");
                umenlogin();
                break;
            case 1110:
                umenlogin();
                break;
            // 1189 (community login succeeded) and 1188 (community login failed) both move on to
            // the IM login request, so a community failure never blocks sign-in.
            case 1189:
                new NeteaseLoginRequest(iview.getmHandler()).sendRequest();
                break;
            case 1188:
                new NeteaseLoginRequest(iview.getmHandler()).sendRequest();
                break;
        }
    }

    /**
     * Persists the IM account and token through Preferences for later sessions.
     */
    private void saveLoginInfo(final String account, final String token) {
        Preferences.saveUserAccount(account);
        Preferences.saveUserToken(token);
    }

    /**
     * Mobile and password path. It closes the tab activity as LoginStart does, and its reply also
     * arrives through switchMessage.
     */
    public void normalLogin(String mobile, String password) {
        if (ActivityUtils.tabActivity != null)
            ActivityUtils.tabActivity.finish();
        // The memberVersion "3.2.9" is sent as the third-party request sends it; LoginRequest adds device "2".
        new LoginRequest(iview.getmHandler()).sendRequest(mobile, password, "3.2.9");
    }


    /**
     * Picks one of three paths. An existing community session only syncs the profile and posts
     * 1189. With no saved share_media it uses the self-account login. Otherwise it logs in with
     * the current user and retries once with a shortened name if the first attempt fails.
     */
    private void umenlogin() {
        if (CommonUtils.isLogin(iview.getMContext())) {
            UmengCommunityUtil.updateUserInfo();//保持与更新用户信息在友盟server上同步
            iview.getmHandler().sendEmptyMessage(1189);
        } else {
            String shareMedia = Preferences.getString("share_media");
            if (TextUtils.isEmpty(shareMedia)) {
                loginToUmengServerBySelfAccount();
            } else {
                final CommUser mcommUser = UmengCommunityUtil.getUseInfo();
                SHARE_MEDIA.convertToEmun(shareMedia);
                mCommSDK.loginToUmengServerBySelfAccount(iview.getMContext(), mcommUser, new LoginListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onComplete(int stCode, CommUser commUser) {
                        Log.d("tag", "login result is" + stCode);
                        // The filtered nickname is used both for the success check and as the base
                        // of the retry name.
                        String nickName = LoveApplication.getInstance().getUserInfo().getNickName();

                        nickName = RegexUtils.userNameFilter(nickName);
                        if (stCode == 0) {
                            // Example: id 15 and nickname "abc" give "abc_id" + (15-5)*2 =
                            // "abc_id20". When the community name lacks that text, the profile is
                            // pushed again.
                            String newName = nickName + "_id" + ((LoveApplication.getInstance().getUserInfo().getId() - 5) * 2);
                            if (!commUser.name.contains(newName)) {
                                UmengCommunityUtil.updateUserInfo();
                            }
                            iview.getmHandler().sendEmptyMessage(1189);
                        } else {
                            // retry with a shortened nickname plus an id-derived suffix
                            CommUser mcommUser = UmengCommunityUtil.getUseInfo();
                            String newName = "_id" + ((LoveApplication.getInstance().getUserInfo().getId() - 5) * 2);
                            StringBuilder builder = new StringBuilder();
                            // Example: nickname "abcdefg" with id 15 becomes "abcd" + "_id20" =
                            // "abcd_id20". Nicknames of four characters or fewer are kept whole.
                            if (nickName.length() > 4) {
                                nickName = nickName.substring(0, 4);
                            }
                            mcommUser.name = builder.append(nickName).append(newName).toString();
                            mCommSDK.loginToUmengServerBySelfAccount(iview.getMContext(), mcommUser, new LoginListener() {
                                @Override
                                public void onStart() {

                                }

                                @Override
                                public void onComplete(int stCode, CommUser commUser) {
                                    // Each listed status shows its own toast. Every non-zero
                                    // result posts 1188, and 0 posts 1189, so the IM login step
                                    // runs either way.
                                    switch (stCode) {
                                        case 10017:
                                            iview.getmHandler().sendEmptyMessage(1188);
                                            ToastUtil.showShortToast("登录情侣圈失败,设备禁止登录");
                                            break;
                                        case 10016:
                                            iview.getmHandler().sendEmptyMessage(1188);
                                            ToastUtil.showShortToast("登录情侣圈失败,请在设置账户通知中修改昵称");
                                            break;
                                        case 0:
                                            // The success check here only looks for the id suffix,
                                            // because the name sent on retry was shortened.
                                            String newName = "_id" + ((LoveApplication.getInstance().getUserInfo().getId() - 5) * 2);
                                            if (!commUser.name.contains(newName)) {
                                                UmengCommunityUtil.updateUserInfo();
                                            }
                                            ToastUtil.showShortToast("情侣圈昵称重复，已随机用户昵称");
                                            iview.getmHandler().sendEmptyMessage(1189);
                                            break;
                                        default:
                                            iview.getmHandler().sendEmptyMessage(1188);
                                            ToastUtil.showShortToast("登录情侣圈失败,请在设置账户通知中修改昵称");
                                            break;
                                    }
                                }
                            });
                        }
                    }
                });
            }
        }
    }

    /**
     * Login used when no share_media is saved. It makes one attempt with no retry and posts 1189
     * on status 0 and 1188 otherwise.
     */
    private void loginToUmengServerBySelfAccount() {
        CommUser mcommUser = UmengCommunityUtil.getUseInfo();
        mCommSDK.loginToUmengServerBySelfAccount(iview.getMContext(), mcommUser, new LoginListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onComplete(int stCode, CommUser commUser) {
                Log.d("tag", "login result is" + stCode);
                if (stCode == 0) {
                    // The suffix checked here has a different form from the one in umenlogin. For
                    // example, id 15 gives "(id20)" rather than "_id20".
                    String newName = "(id" + ((LoveApplication.getInstance().getUserInfo().getId() - 5) * 2) + ")";
                    if (!commUser.name.contains(newName)) {
                        UmengCommunityUtil.updateUserInfo();
                    }
                    iview.getmHandler().sendEmptyMessage(1189);
                } else {
                    iview.getmHandler().sendEmptyMessage(1188);
                    ToastUtil.showShortToast("登录情侣圈失败");
                }
            }
        });
    }
}
