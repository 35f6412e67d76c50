/*
 * Decides where the app goes after launch and times the optional launch ad. showNormal waits two
 * seconds, then shouldShowAdd reads an ad saved in preferences and shows it only inside its
 * validity window. Otherwise, and also when the four-second ad countdown ends, chooseGoWhere picks
 * the help page on first start, the gesture lock screen when a pattern is saved, or the main tabs.
 * The countdown Subscription is the shared state: chooseGoWhere and getIntent both cancel it, so a
 * skip or ad tap stops it from navigating again. getIntent repeats the same choice without
 * navigating, to build an activity stack behind the ad link.
 */
package com.zenleren.qinglv.rx_activity.splash;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;

import com.zenleren.qinglv.LoveApplication;
import com.zenleren.qinglv.R;
import com.zenleren.qinglv.activity.HelpActivity;
import com.zenleren.qinglv.activity.pwd.UnlockGesturePasswordActivity;
import com.zenleren.qinglv.bean.start.StartAvdBean;
import com.zenleren.qinglv.helper.PrefUtil;
import com.zenleren.qinglv.helper.StoreLoginHelper;
import com.zenleren.qinglv.rx_activity.base.BasePresenter;
import com.zenleren.qinglv.rx_activity.main.MainTabActivity;
import com.zenleren.qinglv.util.ToastUtil;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.NimStrings;
import com.umeng.comm.core.CommunitySDK;
import com.umeng.comm.core.impl.CommunityFactory;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Observer;
import rx.Subscription;

public class SplashPresenter extends BasePresenter<ISplash> {
    /**
     * View cached once at construction from attachView and used for every navigation call.
     */
    private ISplash iview;
    private final CommunitySDK mCommSDK;
    /**
     * Countdown started by showAddView; it stays null until an ad is shown.
     */
    private Subscription subscribe;
    private LoveApplication loveApplication = LoveApplication.getInstance();

    public SplashPresenter(ISplash main) {
        attachView(main);
        iview = getView();
        mCommSDK = CommunityFactory.getCommSDK(iview.getMContext());
    }


    protected void switchMessage(Message msg, Handler mHandler) {


    }



    /**
     * Observable.timer emits once after the delay and then completes, so the ad check in
     * onCompleted runs once, on the schedulers applySchedulers applies.
     */
    public void showNormal() {
        //无广告
        Observable.timer(2, TimeUnit.SECONDS)
                .compose(applySchedulers())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onCompleted() {

                        shouldShowAdd();
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Long aLong) {

                    }
                });
    }

    public void CheckPermission() {
        // 进入设置系统应用权限界面
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Only Android 6.0 and later gate writing system settings. When that right is not
            // granted, the user is sent to this app's page in the write-settings screen, and
            // launch goes on without waiting for the result.
            if (!Settings.System.canWrite(iview.getMContext())) {
                ToastUtil.showShortToast("请在该设置页面勾选，才可以使用APP全部功能");
                Uri mUri = Uri.parse("package:" + iview.getMContext().getPackageName());
                Intent mIntent = new Intent(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS, mUri);
                iview.getMContext().startActivity(mIntent);
            }
        }


    }


    private void shouldShowAdd() {

        String startTime;
        String endTime;
        // The ad is read from preferences under "start_avds"; with none saved the app moves on at
        // once.
        StartAvdBean avds = (StartAvdBean) PrefUtil.getInstance().getPreferencesObj("start_avds");
        if (avds != null) {
            startTime = avds.effectTime;
            endTime = avds.invalidTime;


            // Both bounds are parsed with this pattern; a bound that is missing or in another form
            // makes parse throw, and the catch below treats that as no ad.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

            try {
                Date cur = new Date(System.currentTimeMillis());
                Date start = sdf.parse(startTime);
                Date end = sdf.parse(endTime);
                // Both bounds are exclusive: the ad shows only when now is strictly after
                // effectTime and strictly before invalidTime.
                if (cur.after(start) && cur.before(end)) {


                    // A valid window without an image still skips the ad.
                    if (!TextUtils.isEmpty(avds.imgPath)) {
                        showAddView(avds);
                    } else {


                        chooseGoWhere();
                    }
                } else {
                    chooseGoWhere();
                }


            } catch (Exception e) {

                chooseGoWhere();

            }


        } else {

            chooseGoWhere();
        }


    }


    private void showAddView(StartAvdBean avds) {
        iview.showAddView(avds);
        // interval emits 0, 1, 2, 3 one second apart and take(4) then completes, so the skip label
        // reads 4, 3, 2, 1 and navigation follows about four seconds after the ad appears.
        subscribe = Observable.interval(1, TimeUnit.SECONDS)
                .take(4)
                .compose(applySchedulers())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onCompleted() {

                        chooseGoWhere();
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Long aLong) {
                        iview.changeSkipText("" + (4 - aLong));
                    }
                });

    }


    public synchronized Intent chooseGoWhere() {
        // Cancelling the countdown first keeps its onCompleted from calling here again after a
        // skip; synchronized serialises concurrent calls on this presenter.
        if (subscribe != null && !subscribe.isUnsubscribed())
            subscribe.unsubscribe();
        boolean isFirstStartUp = PrefUtil.getInstance().getPreferencesVal("isFirstStartUp", true);
        Intent intent;
        if (isFirstStartUp) {
            // The flag is cleared before leaving, so the help page appears only on the first
            // launch that reaches this branch.
            PrefUtil.getInstance().putPreferencesVal("isFirstStartUp", false);
            iview.goPageActivity();
            intent = new Intent(iview.getMContext(), HelpActivity.class);
        } else {
            // Saved login info is loaded into the application whenever launch goes past the
            // first-start branch.
            LoveApplication.getInstance().setUserInfo(StoreLoginHelper.readUserInfo());
            if (LoveApplication.getInstance().mLockPatternUtils.savedPatternExists()) {
                iview.goLockActivity();
                intent = new Intent(iview.getMContext(), UnlockGesturePasswordActivity.class);
            } else {
                iview.goMainTabActivity();

                if (!"360".equals("inner")) {
                    intent = new Intent(iview.getMContext(), MainTabActivity.class);
                } else {
                    intent = new Intent(iview.getMContext(), com.zenleren.qinglv.activity.main.MainTabActivity.class);
                }
            }
        }

        // The returned Intent names the screen already opened through the view.
        return intent;
    }

    public synchronized Intent getIntent() {
        if (subscribe != null && !subscribe.isUnsubscribed())
            subscribe.unsubscribe();

        // Same choice as chooseGoWhere, except that nothing navigates, the first-start flag is not
        // cleared, login info is not loaded, and only the Intent is built.
        boolean isFirstStartUp = PrefUtil.getInstance().getPreferencesVal("isFirstStartUp", true);
        Intent intent;
        if (isFirstStartUp) {


            intent = new Intent(iview.getMContext(), HelpActivity.class);
        } else {

            // As goLockActivity and goMainTabActivity do, the lock screen is told it opens from
            // launch, and the launch's "value" is handed on.
            String value = ((Activity) iview.getMContext()).getIntent().getStringExtra("value");
            if (LoveApplication.getInstance().mLockPatternUtils.savedPatternExists()) {

                intent = new Intent(iview.getMContext(), UnlockGesturePasswordActivity.class).putExtra("from", "start").putExtra("value", value);
            } else {

                if (!"360".equals("inner")) {
                    intent = new Intent(iview.getMContext(), MainTabActivity.class).putExtra("value", value);
                } else {
                    intent = new Intent(iview.getMContext(), com.zenleren.qinglv.activity.main.MainTabActivity.class);
                }
            }
        }

        return intent;
    }

    /**
     * 语言切换广播
     */
    private BroadcastReceiver localeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only a locale change triggers a refresh; other broadcasts reaching this receiver are
            // ignored.
            if (intent.getAction().equals(Intent.ACTION_LOCALE_CHANGED)) {
                updateLocale();
            }
        }
    };

    private void updateLocale() {
        // Fills each notification-bar string the chat SDK uses from this app's resources, so they
        // follow the newly selected language, then hands the set to NIMClient.
        NimStrings strings = new NimStrings();
        strings.status_bar_multi_messages_incoming = loveApplication.getString(R.string.nim_status_bar_multi_messages_incoming);
        strings.status_bar_image_message = loveApplication.getString(R.string.nim_status_bar_image_message);
        strings.status_bar_audio_message = loveApplication.getString(R.string.nim_status_bar_audio_message);
        strings.status_bar_custom_message = loveApplication.getString(R.string.nim_status_bar_custom_message);
        strings.status_bar_file_message = loveApplication.getString(R.string.nim_status_bar_file_message);
        strings.status_bar_location_message = loveApplication.getString(R.string.nim_status_bar_location_message);
        strings.status_bar_notification_message = loveApplication.getString(R.string.nim_status_bar_notification_message);
        strings.status_bar_ticker_text = loveApplication.getString(R.string.nim_status_bar_ticker_text);
        strings.status_bar_unsupported_message = loveApplication.getString(R.string.nim_status_bar_unsupported_message);
        strings.status_bar_video_message = loveApplication.getString(R.string.nim_status_bar_video_message);
        strings.status_bar_hidden_message_content = loveApplication.getString(R.string.nim_status_bar_hidden_msg_content);

        // 更新sdk
        NIMClient.updateStrings(strings);
    }


}
