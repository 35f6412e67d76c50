/*
 * Keeps the logged-in user's profile and login flags in one private SharedPreferences file,
 * reached through the application singleton, and opens a social share board. Writers use apply(),
 * so values change in memory at once and reach disk asynchronously. Readers fall back to "0",
 * false or 0 when a key is absent. getAutoLoginInt returns stored ints only while LoginUtil
 * reports a logged-in user. shareComplains builds a four-platform board and, when one is tapped,
 * shares a web link whose URL gets a platform-specific suffix.
 */
package com.zenleren.qinglv.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.support.v4.app.ActivityCompat;

import com.zenleren.qinglv.LoveApplication;
import com.zenleren.qinglv.bean.complains.login.AutoLoginBean;
import com.zenleren.qinglv.rx_activity.main.LoginUtil;
import com.umeng.comm.core.utils.CommonUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

public class SharePreUtils {
    /**
     * Name of the preferences file used by every method here; clearLogin wipes all keys in it,
     * including neLogin and userType.
     */
    private static final String AUTO_LOGIN_DATE = "COMPLAINS_AUTO_LOGIN_DATE";

    /**
     * 用户类型
     */
    public static String getUserType() {
        // Yields "0" when no user type has been stored, through getAutoLoginDate's default.
        String userType = getAutoLoginDate("userType");
        return userType;

    }

    /**
     * 用户类型
     */
    public static void setUserType(String userType) {
        SharedPreferences preferences = LoveApplication.getInstance().getSharedPreferences(AUTO_LOGIN_DATE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("userType", userType);
        editor.apply();
    }

    /**
     * 获取友盟登录状态
     */
    public static boolean getUMLogin() {
        boolean flag = false;
        // Login state comes from the CommonUtils library call, not from this preferences file.
        flag = CommonUtils.isLogin(LoveApplication.getInstance().getApplicationContext());
        return flag;
    }

    /**
     * 设置ne登录状态
     */
    public static void setNeLogin(boolean neLogin) {
        SharedPreferences preferences = LoveApplication.getInstance().getSharedPreferences(AUTO_LOGIN_DATE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("neLogin", neLogin);
        editor.apply();
    }

    /**
     * 获取ne的登录状态
     */
    public static boolean getNeLogin() {
        SharedPreferences preferences = LoveApplication.getInstance().getSharedPreferences(AUTO_LOGIN_DATE, Context.MODE_PRIVATE);
        // Defaults to false when never set or after clearLogin.
        return preferences.getBoolean("neLogin", false);
    }

    /**
     * 登录存住用户信息
     */
    public static void saveAutoLogin(AutoLoginBean bean) {
        SharedPreferences preferences = LoveApplication.getInstance().getSharedPreferences(AUTO_LOGIN_DATE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // Every field comes from bean.getObj(); a null bean or obj throws before apply() is
        // reached, so nothing is written.
        editor.putString("createTime", bean.getObj().getCreateTime());        //时间戳
        editor.putString("moduleId", bean.getObj().getModuleId());
        editor.putString("userAge", bean.getObj().getUserAge());//用户年龄
        editor.putString("userHead", bean.getObj().getUserHead());                //用户头像
        editor.putString("userName", bean.getObj().getUserName());                //用户民称
        editor.putString("userSex", bean.getObj().getUserSex());                    //用户性别
        editor.putString("userSorce", bean.getObj().getUserSorce());                //用户分数
        editor.putString("userType", bean.getObj().getUserType());                    //用户类型
        editor.putString("updateTime", bean.getObj().getUpdateTime());            //时间戳
        // The two ids are stored as ints, so they must be read with getAutoLoginInt; reading them
        // through getAutoLoginDate would throw ClassCastException.
        editor.putInt("id", bean.getObj().getId());                            //用户Id
        editor.putInt("memberId", bean.getObj().getMemberId());                //用户Id
        editor.apply();
    }

    /**
     * 清除上一次登录信息
     */
    public static void clearLogin() {
        SharedPreferences preferences = LoveApplication.getInstance().getSharedPreferences(AUTO_LOGIN_DATE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // Removes every key in the file, not only the profile fields written by saveAutoLogin.
        editor.clear();
        editor.apply();
    }

    /**
     * 获取 自动登录信息
     */
    public static String getAutoLoginDate(String str) {
        SharedPreferences preferences = LoveApplication.getInstance().getSharedPreferences(AUTO_LOGIN_DATE, Context.MODE_PRIVATE);
        // A missing key yields the string "0", so callers cannot tell an absent value from a
        // stored "0".
        return preferences.getString(str, "0");
    }

    /**
     * 获取 自动登录信息 (INT)
     */
    public static int getAutoLoginInt(String str) {
        int iniId = 0;
        // When no user is logged in, 0 is returned without reading the file, even if old ids are
        // still stored.
        if (LoginUtil.isUserLogin()) {
            SharedPreferences preferences = LoveApplication.getInstance().getSharedPreferences(AUTO_LOGIN_DATE, Context.MODE_PRIVATE);
            iniId = preferences.getInt(str, 0);
        }
        return iniId;
    }

    /**
     * Holds the most recent share board; each call to shareComplains replaces it.
     */
    private static ShareAction shareAction = null;

    public static void shareComplains(final Activity activity, final String url, final String title, final String content) {

        // From API 23 on, permissions are granted at runtime, so they are requested here; the
        // request is asynchronous and the board opens without waiting for the answer.
        if (Build.VERSION.SDK_INT >= 23) {

            String[] mPermissionList = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest
                    .permission.ACCESS_FINE_LOCATION, Manifest.permission.CALL_PHONE, Manifest
                    .permission.READ_LOGS, Manifest.permission.READ_PHONE_STATE, Manifest.permission
                    .WRITE_EXTERNAL_STORAGE, Manifest.permission.SET_DEBUG_APP, Manifest.permission
                    .SYSTEM_ALERT_WINDOW, Manifest.permission.GET_ACCOUNTS, Manifest.permission
                    .WRITE_APN_SETTINGS};
            // 123 is the request code handed back to the activity's permission result callback.
            ActivityCompat.requestPermissions(activity, mPermissionList, 123);
        }
        // The board lists WEIXIN, WEIXIN_CIRCLE, SINA and QZONE; tapping one only calls the
        // listener below, which does the actual share.
        shareAction = new ShareAction(activity).setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA
                        .WEIXIN_CIRCLE,
                SHARE_MEDIA.SINA, SHARE_MEDIA.QZONE)
                .setShareboardclickCallback(new ShareBoardlistener() {
                    @Override
                    public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                        // Each case appends a one-character suffix to url: WEIXIN gets "4" and the
                        // other three get "1", so for url "abc" a Moments share links to "abc1"
                        // while WEIXIN links to "abc4".
                        switch (share_media) {
                            case WEIXIN_CIRCLE:
                                UMWeb umWebcircle = new UMWeb(url + "1");
                                umWebcircle.setTitle(title);
                                umWebcircle.setDescription(content);
                                new ShareAction(activity).setPlatform(SHARE_MEDIA
                                        .WEIXIN_CIRCLE).withMedia(umWebcircle)
                                        .share();
                                break;
                            case WEIXIN:
                                UMWeb umWebweixin = new UMWeb(url + "4");
                                umWebweixin.setTitle(title);
                                umWebweixin.setDescription(content);
                                new ShareAction(activity).setPlatform(SHARE_MEDIA
                                        .WEIXIN).withMedia(umWebweixin)
                                        .share();
                                break;
                            case QZONE:
                                UMWeb umWebqzon = new UMWeb(url + "1");
                                umWebqzon.setTitle(title);
                                umWebqzon.setDescription(content);
                                new ShareAction(activity).setPlatform(SHARE_MEDIA
                                        .QZONE).withMedia(umWebqzon)
                                        .share();
                                break;
                            case SINA:
                                UMWeb umWebsina = new UMWeb(url + "1");
                                umWebsina.setTitle(title);
                                umWebsina.setDescription(content);
                                new ShareAction(activity).setPlatform(SHARE_MEDIA
                                        .SINA).withMedia(umWebsina)
                                        .share();
                                break;
                            // Any platform not on the board falls through here and shares nothing.
                            default:
                                break;
                        }
                    }

                });
        // Shows the board; sharing happens only after the user picks a platform.
        shareAction.open();
    }
}
