/*
 * Shares a link with a title to WeChat friends, WeChat Moments or QQ through ShareSDK, and turns
 * the SDK's result callbacks into toasts. Each share method initialises the SDK with the stored
 * context, fills a ShareParams, registers this object as the platform's listener and calls share.
 * onComplete, onError and onCancel pack the outcome into a Message (arg1 1, 2 or 3, arg2 the
 * action, obj the platform or the error) and pass it to UIHandler with this object as callback.
 * handleMessage then picks the toast text from arg1.
 */
package com.zenleren.qinglv.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.zenleren.qinglv.R;
import com.mob.tools.utils.UIHandler;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.HashMap;

public class ShareUtil implements PlatformActionListener, Handler.Callback {

    /**
     * Used for SDK initialisation, the launcher icon resource, string lookups and showing toasts,
     * so it must stay valid until the result toast is shown.
     */
    public Context mContext;

    public ShareUtil(Context context) {
        this.mContext = context;
    }


    /**
     * Moments variant that takes an image by URL instead of the bundled launcher icon.
     */
    public void shareToWeChatMoment(String title, String imgUrl, String url) {
        ShareSDK.initSDK(mContext);
        Platform.ShareParams sw = new cn.sharesdk.framework.Platform.ShareParams();
        sw.setTitle(title);
        sw.setShareType(Platform.SHARE_WEBPAGE);
        sw.setUrl(url);
        sw.setImageUrl(imgUrl);

        Platform wm = ShareSDK.getPlatform(WechatMoments.NAME);
        wm.setPlatformActionListener(this); // 设置分享事件回调
        wm.share(sw);// 执行图文分享
    }

    /**
     * QQ share with title and link only; unlike the WeChat variants it sets no share type and no
     * image.
     */
    public void shareToQQ(String title, String url) {
        Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(),
                R.drawable.ic_launcher);

        ShareSDK.initSDK(mContext);
        Platform.ShareParams sw = new cn.sharesdk.framework.Platform.ShareParams();
        sw.setTitle(title);
        sw.setUrl(url);

        Platform wm = ShareSDK.getPlatform(QQ.NAME);
        wm.setPlatformActionListener(this); // 设置分享事件回调
        wm.share(sw);// 执行图文分享

    }


    /**
     * Same as the URL-image Moments variant, but attaches the decoded launcher icon as image data
     * and looks the platform up by its literal name.
     */
    public void shareToWeChatMoment(String title, String url) {
        Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(),
                R.drawable.ic_launcher);

        ShareSDK.initSDK(mContext);
        Platform.ShareParams sw = new cn.sharesdk.framework.Platform.ShareParams();
        sw.setTitle(title);
        sw.setShareType(Platform.SHARE_WEBPAGE);
        sw.setUrl(url);
        sw.setImageData(bitmap);
        Platform wm = ShareSDK.getPlatform("WechatMoments");
        wm.setPlatformActionListener(this); // 设置分享事件回调
        wm.share(sw);// 执行图文分享
    }

    /**
     * Shares to a WeChat chat with title, body text, link and an image fetched from imgUrl.
     */
    public void shareToWeChat(String title, String content, String imgUrl,
                              String url) {
        ShareSDK.initSDK(mContext);
        Platform.ShareParams sw = new cn.sharesdk.framework.Platform.ShareParams();
        sw.setTitle(title);
        sw.setText(content);
        sw.setShareType(Platform.SHARE_WEBPAGE);
        sw.setUrl(url);
        sw.setImageUrl(imgUrl);

        Platform wx = ShareSDK.getPlatform(Wechat.NAME);

        wx.setPlatformActionListener(this); // 设置分享事件回调
        wx.share(sw);// 执行图文分享
    }

    /**
     * Chat variant that attaches the launcher icon as image data rather than an image URL.
     */
    public void shareToWeChat(String title, String content, String url) {
        Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(),
                R.drawable.ic_launcher);

        ShareSDK.initSDK(mContext);
        Platform.ShareParams sw = new cn.sharesdk.framework.Platform.ShareParams();
        sw.setTitle(title);
        sw.setText(content);
        sw.setShareType(Platform.SHARE_WEBPAGE);
        sw.setUrl(url);
        sw.setImageData(bitmap);
        Platform wx = ShareSDK.getPlatform("Wechat");
        wx.setPlatformActionListener(this); // 设置分享事件回调
        wx.share(sw);// 执行图文分享
    }

    @Override
    public void onComplete(Platform plat, int action,
                           HashMap<String, Object> res) {
        // arg1 1 marks success; handleMessage reads this code, not the action, to choose the
        // message.
        Message msg = new Message();
        msg.arg1 = 1;
        msg.arg2 = action;
        msg.obj = plat;
        UIHandler.sendMessage(msg, this);
    }

    @Override
    public void onCancel(Platform plat, int action) {
        Message msg = new Message();
        msg.arg1 = 3;
        msg.arg2 = action;
        msg.obj = plat;
        UIHandler.sendMessage(msg, this);
    }

    @Override
    public void onError(Platform plat, int action, Throwable t) {
        t.printStackTrace();

        // Here obj is the Throwable rather than the platform, because handleMessage needs its
        // class to choose the error text.
        Message msg = new Message();
        msg.arg1 = 2;
        msg.arg2 = action;
        msg.obj = t;
        UIHandler.sendMessage(msg, this);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // The action name is only a starting value; each of the three codes sent by this class
        // replaces it before the toast.
        int what = msg.arg1;
        String str = actionToString(msg.arg2);
        switch (what) {
            case 1:
                Platform plat = (Platform) msg.obj;
                str = "分享成功";
                break;
            case 2:
                // Errors are matched by simple class name, so a missing WeChat client and an
                // unsupported Moments timeline both show the same unavailable message, and any
                // other error shows the generic failure text.
                if (("WechatClientNotExistException").equals(msg.obj.getClass().getSimpleName())) {
                    str = mContext.getString(R.string.wechat_client_inavailable);
                } else if (("WechatTimelineNotSupportedException").equals(msg.obj.getClass().getSimpleName())) {
                    str = mContext.getString(R.string.wechat_client_inavailable);
                } else {
                    str = mContext.getString(R.string.share_failed);
                }
                break;
            case 3:
                Platform plat2 = (Platform) msg.obj;
                str = "取消分享";
                break;
        }

        Toast.makeText(mContext, str, Toast.LENGTH_LONG).show();
        // Returning false reports the message as not fully handled by this callback.
        return false;
    }

    /**
     * Maps a Platform action constant to its constant name, and returns "UNKNOWN" for any other
     * value.
     */
    public static String actionToString(int action) {
        switch (action) {
            case Platform.ACTION_USER_INFOR:
                return "ACTION_USER_INFOR";
            case Platform.ACTION_SHARE:
                return "ACTION_SHARE";
            case Platform.ACTION_FOLLOWING_USER:
                return "ACTION_FOLLOWING_USER";
            case Platform.ACTION_SENDING_DIRECT_MESSAGE:
                return "ACTION_SENDING_DIRECT_MESSAGE";
            case Platform.ACTION_AUTHORIZING:
                return "ACTION_AUTHORIZING";
            case Platform.ACTION_GETTING_FRIEND_LIST:
                return "ACTION_GETTING_FRIEND_LIST";
            case Platform.ACTION_TIMELINE:
                return "ACTION_TIMELINE";
        }
        return "UNKNOWN";
    }


    /**
     * Copies the stream in 1024-byte chunks until read returns -1, closes both streams and returns
     * the bytes; an empty stream yields an empty array.
     */
    public static byte[] readStream(InputStream inStream) throws Exception {
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len = 0;
        while ((len = inStream.read(buffer)) != -1) {
            outStream.write(buffer, 0, len);
        }
        outStream.close();
        inStream.close();
        return outStream.toByteArray();
    }

}
