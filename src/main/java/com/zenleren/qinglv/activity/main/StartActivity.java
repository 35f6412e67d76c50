/*
 * Shows the launch screen while LoveApplication is initialised on a worker thread, then routes to
 * the help screen on first start or to the gesture-unlock screen otherwise. When a cached start-up
 * ad is inside its effective window, the ad is shown with a skip label and a countdown timer
 * delays the move. The countdown, the skip label, a one-second fallback and the return from the ad
 * page all leave by posting message 1 on mHandler, which handleDefMessage turns into goToNextAct.
 */
package com.zenleren.qinglv.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.view.ioc.AbIocView;
import com.zenleren.qinglv.LoveApplication;
import com.zenleren.qinglv.R;
import com.zenleren.qinglv.activity.BaseFragmentActivity;
import com.zenleren.qinglv.activity.HelpActivity;
import com.zenleren.qinglv.activity.pwd.UnlockGesturePasswordActivity;
import com.zenleren.qinglv.bean.start.StartAvdBean;
import com.zenleren.qinglv.helper.PrefUtil;
import com.zenleren.qinglv.imagecache.ImageLoaderHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 启动页面
 */
public class StartActivity extends BaseFragmentActivity implements Runnable {

    private static final String TAG = StartActivity.class.getSimpleName();
    @AbIocView(id = R.id.iv_1)
    private ImageView iv_1;
    @AbIocView(id = R.id.sikpTimerTextView)
    private TextView sikpTimerTextView;
    /**
     * Countdown value shown on the skip label. It is lowered on the timer thread and read on the
     * main thread through timerHandler.
     */
    private int seconds = 3;

    Timer timer = null;
    /**
     * Each tick lowers seconds and posts message 1, so the label update and the exit decision run
     * on the main thread.
     */
    TimerTask task = new TimerTask() {
        @Override
        public void run() {
            seconds--;
            Message m = new Message();
            m.what = 1;
            timerHandler.sendMessage(m);
        }
    };

    private Handler timerHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // With the schedule in startTimerTask, ticks at 3, 4 and 5 seconds take
                    // seconds to 2, 1 and 0. The first two update the label; the third stops the
                    // timer and leaves 100 ms later.
                    if (seconds <= 0) {
                        stopTimer();
                        mHandler.sendEmptyMessageDelayed(1, 100);
                    } else {
                        sikpTimerTextView.setText(seconds + "秒后跳过");
                    }
                    break;

                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Built on the main thread with the activity, so it runs there although init receives it on
     * the worker thread. Any message it gets, whatever its what, triggers the routing decision.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (LoveApplication.getInstance().isFirstStartUp) {
                Intent intent = new Intent();
                intent.setClass(StartActivity.this, HelpActivity.class);
                startActivity(intent);
                finish();
            } else {
                if (!isExitEffectDm()) {
                    // No ad to show, so leave after one second.
                    mHandler.sendEmptyMessageDelayed(1, 1000);
                } else {
                    sikpTimerTextView.setVisibility(View.VISIBLE);
                    startTimerTask();
                }
            }
        }
    };

    /**
     * 停止定时器
     */
    private void stopTimer() {
        if (this.timer != null) {
            this.timer.cancel();
            this.timer = null;
        }
        // A cancelled TimerTask cannot be scheduled again, so the reference is dropped along with
        // the timer.
        if (this.task != null) {
            this.task.cancel();
            this.task = null;
        }
    }

    /**
     * 启动定时器
     */
    private void startTimerTask() {
        // Daemon timer whose first tick comes after 3 seconds, then one every second.
        this.timer = new Timer(true);
        this.timer.schedule(task, 3000, 1000);
    }

    protected void goToNextAct() {
        Intent intent = new Intent();
        // Forwards the launching intent's value extra only when present, and tags the target with
        // from=start.
        if (getIntent().getStringExtra("value") != null) {
            intent.putExtra("value", getIntent().getStringExtra("value"));
        }
        intent.putExtra("from", "start");
        intent.setClass(this, UnlockGesturePasswordActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.activity_init);
        new Thread(this).start();
    }

    @Override
    public void run() {
        LoveApplication.getInstance().init(this, handler);
    }

    @Override
    public void handleDefMessage(Message msg) {
        switch (msg.what) {
            case 1:
                goToNextAct();
                break;
            default:
                break;
        }
    }

    @Override
    public void initData() {
    }

    @Override
    public void initListener() {
        this.sikpTimerTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stopping the timer first keeps later ticks from queuing their own exit message.
                stopTimer();
                mHandler.sendEmptyMessageDelayed(1, 100);
            }
        });
    }

    @Override
    public void initUi() {
        this.iv_1 = (ImageView) findViewById(R.id.iv_1);
        this.sikpTimerTextView = (TextView) findViewById(R.id.sikpTimerTextView);
    }

    /**
     * 显示当前有效的广告，有则返回true
     */
    private boolean isExitEffectDm() {
        boolean hasAd = false;
        final StartAvdBean bean = (StartAvdBean) PrefUtil.getInstance().getPreferencesObj("start_avds");
        if (bean != null) {
            String startTime = bean.effectTime;
            String endTime = bean.invalidTime;
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try {
                Date cur = new Date(System.currentTimeMillis());
                if (cur.after(sdf.parse(startTime))) {
                    if (cur.before(sdf.parse(endTime))) {
                        if (!TextUtils.isEmpty(bean.imgPath)) {
                            ImageLoaderHelper.displayImage(bean.imgPath, this.iv_1, R.drawable.bg_loading);
                            this.iv_1.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Cancels the countdown and every queued exit message so the
                                    // flow pauses while the ad page is open; onActivityResult with
                                    // request code 1 resumes it.
                                    stopTimer();
                                    timerHandler.removeMessages(1);
                                    mHandler.removeMessages(1);
                                    StringBuffer st = new StringBuffer(bean.activityUrl);
                                    startWebActivityForResult(st.toString(), "", 1);
                                }
                            });
                            hasAd = true;
                        }
                    }
                }
            } catch (Exception e) {
            }
        }
        return hasAd;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            mHandler.sendEmptyMessage(1);
        }
    }

    @Override
    protected void onDestroy() {
        // Without this, a running timer or a queued message could start the next screen after this
        // one is gone.
        stopTimer();
        timerHandler.removeMessages(1);
        mHandler.removeMessages(1);
        super.onDestroy();
    }
}
