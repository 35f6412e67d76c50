/*
 * Shows a voice clip as a tappable row with an icon, a status label and a seconds label, and plays
 * or stops the clip on each tap. initVoice must be called first to give the path and duration. A
 * tap compares the status label with the play and stop texts to choose a direction. Playback goes
 * through the shared AudioUtils instance, whose returned length drives a TimeCount that counts the
 * seconds label down and restores the idle icon and labels when it ends; stopVoice cancels that
 * timer and resets the same views early.
 */
package com.zenleren.qinglv.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenleren.qinglv.R;
import com.zenleren.qinglv.util.AudioUtils;
import com.zenleren.qinglv.util.StringTools;
import com.zhy.autolayout.AutoRelativeLayout;

import java.io.InputStream;

/**
 * Describe: 播放声音的view
 */

public class PlayVoiceView extends AutoRelativeLayout implements View.OnClickListener {

    Context context;

    public PlayVoiceView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public PlayVoiceView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public PlayVoiceView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    @TargetApi(21)
    public PlayVoiceView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
        initView();
    }

    public ImageView complains_circle_item_voice_iv;

    //说话tv
    public TextView complains_circle_item_voice_tv;

    //说话秒数tv
    public TextView complains_circle_item_time_tv;

    //音频
    String path;
    public int time;

    private void initView(){
        setOnClickListener(this);
        // The layout is inflated without a parent and then added as the only child, so the three
        // views are looked up inside it.
        View view = LayoutInflater.from(context).inflate(R.layout.view_voice_play,null);
        complains_circle_item_voice_iv = (ImageView)view.findViewById(R.id.complains_circle_item_voice_iv);
        complains_circle_item_voice_tv = (TextView)view.findViewById(R.id.complains_circle_item_voice_tv);
        complains_circle_item_time_tv = (TextView)view.findViewById(R.id.complains_circle_item_time_tv);
        addView(view);
    }

    public void initVoice(String path , int time){
        this.path = path;
        this.time = time;
        // The seconds are shown followed by a double quote mark, for example 12".
        complains_circle_item_time_tv.setText(time+"\"");
    }

    @Override
    public void onClick(View v) {
        // A status label that matches neither text leaves taps without effect.
        if (complains_circle_item_voice_tv.getText().equals("点击播放")){
            // The label switches to the stop text before the path check, so an empty path hides
            // the view with the stop text already set.
            complains_circle_item_voice_tv.setText("点击停止");
            if (!StringTools.RegxString(path).equals("")){
                playVoice();
            }else {
                setVisibility(GONE);
            }
        }else if (complains_circle_item_voice_tv.getText().equals("点击停止")){
            complains_circle_item_voice_tv.setText("点击播放");
            stopVoice();
        }
    }

    private static InputStream dis;
    private MediaPlayer mediaPlayer;

    private TimeCount timeCount;

    private void playVoice() {
        try {

            complains_circle_item_voice_iv.setImageResource(R.drawable.voice_play);
            AnimationDrawable animationDrawable = (AnimationDrawable) complains_circle_item_voice_iv.getDrawable();
            animationDrawable.start();

            // The returned length, read as milliseconds, becomes the countdown span, ticking every
            // 1000 ms.
            long timel = AudioUtils.getInstance().playM(path,context,this);


            timeCount = new TimeCount(timel, 1000);
            timeCount.start();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void stopVoice(){
        if (timeCount!=null){
            timeCount.cancel();
        }
        AudioUtils.getInstance().stopVoice();
        complains_circle_item_voice_tv.setText("点击播放");

        complains_circle_item_voice_iv.setImageResource(R.drawable.voice3);
        complains_circle_item_time_tv.setText(time+"\"");
    }

    /*定义一个倒计时的内部类*/
    public class TimeCount extends CountDownTimer {
        private TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }
        @Override
        public void onFinish() {//计时完毕时触发
            complains_circle_item_time_tv.setText(time+"\"");
            complains_circle_item_voice_tv.setText("点击播放");
            complains_circle_item_voice_iv.setImageResource(R.drawable.voice3);
            // Clearing the field keeps a later stopVoice from cancelling a timer that has already
            // ended.
            timeCount = null;
        }
        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            // Shows whole seconds left, rounded down: 4500 ms shows 4".
            complains_circle_item_time_tv.setText(millisUntilFinished / 1000 + "\"");
        }
    }


}
