/*
 * Receives broadcasts from the JPush SDK and routes them by intent action. Registration,
 * unregistration and rich-push callbacks are only logged. Incoming custom messages and arriving
 * notifications go to processCustomMessage, and notification taps go to startActivityForNotify.
 * Both processing paths parse the extras string as JSON, read an integer "action", map it through
 * JPushAction.convert and switch on the result. Arriving data becomes app-internal broadcasts,
 * toasts or a CoupleManager update, while taps open screens. LoveApplication's isActive flag
 * decides whether a tap opens its target directly or goes through SplashActivity first.
 */
package com.zenleren.qinglv.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.zenleren.qinglv.LoveApplication;
import com.zenleren.qinglv.activity.complains.mine.ComplainsCommentAct;
import com.zenleren.qinglv.activity.main.MainTabActivity;
import com.zenleren.qinglv.activity.webview.WebViewActivity;
import com.zenleren.qinglv.bean.reveiver.MsgNewYuehuiBean;
import com.zenleren.qinglv.manager.CoupleManager;
import com.zenleren.qinglv.model.JPushAction;
import com.zenleren.qinglv.rx_activity.splash.SplashActivity;
import com.zenleren.qinglv.util.GsonUtil;
import com.zenleren.qinglv.util.Log;
import com.zenleren.qinglv.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class JPushReceiver extends BroadcastReceiver {
    private static final String TAG = "MyReceiver";

    /**
     * value is the raw extras JSON string. When the app is not marked active, the string is passed
     * on unparsed in the "value" extra, and isClickJpush is set before the start so it is already
     * true when SplashActivity runs.
     */
    public static void startActivityForNotify(Context ctx, String value) {
        if(!LoveApplication.getInstance().isActive){
            LoveApplication.getInstance().isClickJpush = true;
            // FLAG_ACTIVITY_NEW_TASK is required because a receiver's Context is not an Activity,
            // and Android refuses a plain startActivity from such a context.
            ctx.startActivity(new Intent(ctx, SplashActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("value", value));
        } else {
            processOpenMessage(ctx, value);
        }
    }

    /**
     * Builds a log-only string with one line per key. The notification ID is read as an int, and
     * any other value shows only if it is a String. For example, an Integer under another key
     * prints as "value:" with nothing after it.
     */
    private static String printBundle(Bundle bundle) {
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else {
                sb.append("\nkey:" + key + ", value:" + (bundle.get(key) instanceof String ? bundle.getString(key) : ""));
            }
        }
        return sb.toString();
    }

    /**
     * A null value, JSON without "action", or an action outside the four cases below opens
     * nothing. Malformed JSON or a non-integer action throws JSONException, which is caught and
     * printed.
     */
    public static void processOpenMessage(Context context, String value){
        if (value == null) return;
        try {
            JSONObject jObject = new JSONObject(value);
            if (jObject.has("action")) {
                int action = jObject.getInt("action");
                JPushAction jPushAction = JPushAction.convert(action);
                Log.e(TAG, "#########jpush action : " + jPushAction);
                switch (jPushAction) {
                    case COMMENT_NEW:
                        context.startActivity(new Intent(context, ComplainsCommentAct.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                        break;
                    case SYS_NOTICE:
                        // A SYS_NOTICE without "url" opens nothing. The web view always gets the
                        // same fixed title.
                        if(jObject.has("url")){
                            String url = jObject.getString("url");
                            context.startActivity(new Intent(context, WebViewActivity.class).putExtra("url", url).putExtra("title", "通知详情").setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                        }
                        break;
                    case JINIANRI_NOTICE: // 纪念日
                        Intent intent = new Intent();
                        // MainTabActivity receives "tab_2" as the intent action, not as an extra,
                        // so any tab choice must be read from getAction there.
                        intent.setAction("tab_2");
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setClass(context, MainTabActivity.class);
                        context.startActivity(intent);
                        break;
                    case YUE_HUI_NEW_RECEIVE: // 收到新约会
                        Intent intent2 = new Intent();
                        // Same pattern as the anniversary case, with "tab_3" as the action string.
                        intent2.setAction("tab_3");
                        intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent2.setClass(context, MainTabActivity.class);
                        context.startActivity(intent2);
                        break;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        Log.d(TAG, "onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));
        // Each branch calls equals on the SDK constant rather than on intent.getAction(). A null
        // action therefore reaches the final else branch and is only logged.
        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
            Log.d(TAG, "接收Registration Id : " + regId);
        } else if (JPushInterface.ACTION_UNREGISTER.equals(intent.getAction())) {
            String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
            Log.d(TAG, "接收UnRegistration Id : " + regId);
        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            Log.d(TAG, "接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));
            // The message body under EXTRA_MESSAGE is only logged. Handling is driven solely by
            // the EXTRA_EXTRA JSON.
            processCustomMessage(context, bundle.getString(JPushInterface.EXTRA_EXTRA));
        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            Log.d(TAG, "接收到推送下来的通知");
            // Arriving notifications share the custom-message handling, so the same action
            // triggers the same broadcast whether it came as a message or as a notification.
            processCustomMessage(context, bundle.getString(JPushInterface.EXTRA_EXTRA));
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            Log.d(TAG, "用户点击打开了通知");
            // The notification ID is read only for logging and plays no part in what opens.
            int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
            Log.d(TAG, "接收到推送下来的通知的ID: " + notifactionId);
            String b = bundle.getString(JPushInterface.EXTRA_EXTRA);
            Log.d(TAG, "@@@@@@@@BBBB : " + b);
            // The extras JSON may be null; then nothing opens.
            startActivityForNotify(context, b);
        } else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
            Log.d(TAG, "用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));
        } else {
            Log.d(TAG, "Unhandled intent - " + intent.getAction());
        }
    }

    /**
     * Parses the JSON the same way as processOpenMessage, but reacts without opening screens. Most
     * actions become a broadcast with a fixed action string for whatever listens in the app. The
     * two refusal actions show a toast instead. YUE_HUI_NEW_RECEIVE differs by path: here it
     * broadcasts the parsed bean, while a tap on the notification opens "tab_3".
     */
    private void processCustomMessage(Context context, String value) {
        if (value == null) return;
        try {
            JSONObject jObject = new JSONObject(value);
            if (jObject.has("action")) {
                int action = jObject.getInt("action");
                JPushAction jPushAction = JPushAction.convert(action);
                Log.e(TAG, "#########jpush action : " + jPushAction);
                switch (jPushAction) {
                    case YUE_HUI_NEW_RECEIVE: //  1. 收到新约会
                        // The "url" field holds JSON for MsgNewYuehuiBean, not a web address. If
                        // the field is missing, getString throws JSONException, the outer catch
                        // takes over, and no broadcast is sent.
                        String url = jObject.getString("url");
                        // This inner catch covers Gson parse failures and skips only the
                        // broadcast, leaving the rest of the method to finish normally.
                        try {
                            MsgNewYuehuiBean bean = GsonUtil.getGson().fromJson(url, MsgNewYuehuiBean.class);
                            Bundle bund = new Bundle();
                            // putSerializable requires MsgNewYuehuiBean to be Serializable.
                            // Listeners must read it back under the key "MsgNewYuehuiBean".
                            bund.putSerializable("MsgNewYuehuiBean", bean);
                            context.sendBroadcast(new Intent("com.demo.couple.receive.new.yuehui").putExtras(bund));
                        } catch (Exception e){
                            e.printStackTrace();
                        }
                        break;
                    case BIND_APPLY: // 2. 收到绑定申请
                        context.sendBroadcast(new Intent("com.demo.couple.pushMessage"));
                        break;
                    case RECEIVER_BIND: // 3. 接收绑定
                        context.sendBroadcast(new Intent("com.demo.couple.receiverBind"));
                        // The broadcast is sent before CoupleManager updates the bound member
                        // info, so listeners reacting at once may still see the old state.
                        CoupleManager.getInstance().setBindMemInfo();
                        break;
                    case UNBIND: //  4. 对方解绑
                        context.sendBroadcast(new Intent("com.demo.couple.unbind"));
                        break;
                    case SEND_LOCATION: // 5. 发送位置
                        context.sendBroadcast(new Intent("com.demo.couple.receivePosList"));
                        break;
                    case SEND_THUMBSKISS: // 6. 发送手指吻
                        context.sendBroadcast(new Intent("com.demo.couple.sendkiss"));
                        break;
                    case REFUSE_THUMBKISS: // 7. 拒绝手指吻
                        // Shows a toast directly and sends no broadcast, so no screen is told
                        // about the refusal.
                        ToastUtil.showShortToast("您亲爱的拒绝了您的手指吻请求");
                        break;
                    case GET_UP: // 8. 起床
                        context.sendBroadcast(new Intent("com.demo.couple.getup"));
                        break;
                    case SLEEP: // 9. 睡觉
                        context.sendBroadcast(new Intent("com.demo.couple.sleep"));
                        break;
                    case NOSLEEP: // 10. 不睡
                        context.sendBroadcast(new Intent("com.demo.couple.nosleep"));
                        break;
                    case UP_BIRTHDAY: // 11. 更新生日
                        context.sendBroadcast(new Intent("com.demo.couple.upbirthday"));
                        break;
                    case UP_EMAIL: // 12. 更新邮箱
                        context.sendBroadcast(new Intent("com.demo.couple.upemail"));
                        break;
                    case UP_HEAD: //  13. 更新头像
                        context.sendBroadcast(new Intent("com.demo.couple.uphead"));
                        break;
                    case UP_LOVETIME: // 14. 更新从哪天开始
                        context.sendBroadcast(new Intent("com.demo.couple.uplovetime"));
                        break;
                    case UP_NICKNAME: // 15. 更新昵称
                        context.sendBroadcast(new Intent("com.demo.couple.upnickname"));
                        break;
                    case PAINT: // 16. /新画板
                        context.sendBroadcast(new Intent("com.demo.couple.paint"));
                        break;
                    case REFUSE_PAINT: // 17. /拒绝画板
                        ToastUtil.showShortToast("您亲爱的拒绝了你的画图邀请");
                        break;
                    case PUSH_ALERT_UPDATE_APP: // 18. /后台提示更新app
                        context.sendBroadcast(new Intent("com.demo.couple.push.updateApp"));
                        break;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
