/*
 * Builds the community SDK's user profile (CommUser) from the logged-in user held by
 * LoveApplication, then sends it or a new portrait bitmap to the SDK. The two builders differ only
 * in how they compose the display name. Both also change the global CommConfig name rules as a
 * side effect, so calling either one affects every later use of that shared config. updateUserInfo
 * always sends the getUseInfo variant.
 */
package com.zenleren.qinglv.umeng;

import android.graphics.Bitmap;

import com.zenleren.qinglv.LoveApplication;
import com.zenleren.qinglv.util.Log;
import com.zenleren.qinglv.util.RegexUtils;
import com.umeng.comm.core.CommunitySDK;
import com.umeng.comm.core.beans.CommConfig;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.impl.CommunityFactory;
import com.umeng.comm.core.listeners.Listeners;
import com.umeng.comm.core.nets.Response;
import com.umeng.comm.core.nets.responses.PortraitUploadResponse;

public class UmengCommunityUtil {

    /**
     * 获取用户信息
     *
     * @return
     */
    public static CommUser getUseInfo() {
        CommUser user = new CommUser();
        user.id = "" + LoveApplication.getInstance().getUserInfo().getId();
        // The suffix is derived from the user id, e.g. id 105 gives (105 - 5) * 2 = 200, so the
        // suffix is "_id200".
        String newName = "_id" + (LoveApplication.getInstance().getUserInfo().getId() - 5) * 2;
        String nickName = RegexUtils.userNameFilter(LoveApplication.getInstance().getUserInfo().getNickName());
        // The filtered nickname is cut to its first four characters before the suffix is added,
        // e.g. "abcdef" with id 105 becomes "abcd_id200"; shorter names are kept whole.
        user.name = (new StringBuilder().append(nickName.length() > 4 ? nickName.substring(0, 4) : nickName).append(newName)).toString();
        user.iconUrl = LoveApplication.getInstance().getUserInfo().getHead();
        // Only the sex codes "1" and "2" set a gender; any other value, including null, leaves
        // gender at the CommUser default.
        if ("1".equals(LoveApplication.getInstance().getUserInfo().getSex())) {
            user.gender = CommUser.Gender.MALE; // 男性
        } else if ("2".equals(LoveApplication.getInstance().getUserInfo().getSex())) {
            user.gender = CommUser.Gender.FEMALE; //女性
        }
        // Both name rules are set to NO_RESTRICT on the shared config object, not on this user, so
        // they stay in effect for all later SDK calls.
        CommConfig.getConfig().mUserNameLenRule = CommUser.USERNAME_LEN_RULE.NO_RESTRICT;
        CommConfig.getConfig().mRule = CommUser.USERNAME_RULE.NO_RESTRICT;
        return user;
    }

    /**
     * 获取用户信息，昵称不截断
     *
     * @param num 未使用
     * @return
     */
    public static CommUser getRoundUseInfo(int num) {
        CommUser user = new CommUser();
        user.id = "" + LoveApplication.getInstance().getUserInfo().getId();
        // Here the suffix is wrapped as "(id200)" for id 105, and the nickname is neither filtered
        // nor shortened.
        String newName = "(id" + (LoveApplication.getInstance().getUserInfo().getId() - 5) * 2 + ")";
        user.name = (new StringBuilder().append(LoveApplication.getInstance().getUserInfo().getNickName()).append(newName).toString());
        user.iconUrl = LoveApplication.getInstance().getUserInfo().getHead();
        if ("1".equals(LoveApplication.getInstance().getUserInfo().getSex())) {
            user.gender = CommUser.Gender.MALE; // 男性
        } else if ("2".equals(LoveApplication.getInstance().getUserInfo().getSex())) {
            user.gender = CommUser.Gender.FEMALE; //女性
        }
        CommConfig.getConfig().mUserNameLenRule = CommUser.USERNAME_LEN_RULE.NO_RESTRICT;
        CommConfig.getConfig().mRule = CommUser.USERNAME_RULE.NO_RESTRICT;
        return user;
    }

    /**
     * 更新用户资料
     */
    public static void updateUserInfo() {
        final CommunitySDK mCommSDK = CommunityFactory.getCommSDK(LoveApplication.getInstance());
        // The result is only logged; the caller gets no success or failure signal.
        mCommSDK.updateUserProfile(getUseInfo(), new Listeners.CommListener() {

            @Override
            public void onStart() {

            }

            @Override
            public void onComplete(Response response) {
                Log.d("tag", "login result is" + response.errCode + response.errMsg);
            }
        });
    }

    /**
     * The portrait upload's completion callback is empty, so its response is ignored.
     */
    public static void updateUserProtrait(Bitmap bitmap){
        final CommunitySDK mCommSDK = CommunityFactory.getCommSDK(LoveApplication.getInstance());
        mCommSDK.updateUserProtrait(bitmap, new Listeners.SimpleFetchListener<PortraitUploadResponse>() {
            @Override
            public void onComplete(PortraitUploadResponse portraitUploadResponse) {

            }
        });
    }
}
