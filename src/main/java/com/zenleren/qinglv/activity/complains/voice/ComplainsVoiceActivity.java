/*
 * Screen for recording a voice clip, choosing a voice effect and playing the clip back. It
 * forwards each button press to the ComplainsVoiceListener singleton, which owns the file paths
 * and the recorder. A Chronometer times the recording, and a tick handler stops the recorder when
 * the display reaches a fixed text. The selected effect lives in voiceType, and one gray
 * background marks it among the effect labels. onDestroy releases any recorder still held.
 */
package com.zenleren.qinglv.activity.complains.voice;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.os.SystemClock;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.view.ioc.AbIocView;
import com.zenleren.qinglv.R;
import com.zenleren.qinglv.activity.BaseFragmentActivity;
import com.zhy.autolayout.AutoRelativeLayout;

public class ComplainsVoiceActivity extends BaseFragmentActivity implements View.OnClickListener, Chronometer.OnChronometerTickListener {
    @AbIocView(id = R.id.complains_voice_time_tv)
    Chronometer complains_voice_time_tv;/**录音时间格式为00:00:00*/
    @AbIocView(id = R.id.complains_voice_normal_arl)
    AutoRelativeLayout complains_voice_normal_arl;/**普通波形布局*/
    @AbIocView(id = R.id.complains_voice_girl_arl)
    AutoRelativeLayout complains_voice_girl_arl;/**萝莉波形布局*/
    @AbIocView(id = R.id.complains_voice_man_arl)
    AutoRelativeLayout complains_voice_man_arl;/**爷们波形布局*/
    @AbIocView(id = R.id.complains_voice_slow_arl)
    AutoRelativeLayout complains_voice_slow_arl;/**正太波形布局*/
    @AbIocView(id = R.id.complains_voice_fast_arl)
    AutoRelativeLayout complains_voice_fast_arl;/**快进按钮*/
    @AbIocView(id = R.id.complains_voice_normal_tv)
    TextView complains_voice_normal_tv;
    @AbIocView(id = R.id.complains_voice_girl_tv)
    TextView complains_voice_girl_tv;
    @AbIocView(id = R.id.complains_voice_man_tv)
    TextView complains_voice_man_tv;
    @AbIocView(id = R.id.complains_voice_slow_tv)
    TextView complains_voice_slow_tv;
    @AbIocView(id = R.id.complains_voice_fast_tv)
    TextView complains_voice_fast_tv;
    @AbIocView(id = R.id.complains_voice_delete_iv)
    ImageView complains_voice_delete_iv;/**删除按钮*/
    @AbIocView(id = R.id.complains_voice_start_iv)
    CheckBox complains_voice_start_iv;/**录制按钮*/
    @AbIocView(id = R.id.complains_voice_play_iv)
    CheckBox complains_voice_play_iv;/**播放按钮*/
    /**
     * Effect used by the play button. It starts as NORMAL in initUi and is changed only by the
     * four effect layouts, each of which also moves the gray highlight to its own label.
     */
    ComplainsVoiceInterface.VoiceType voiceType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.complains_voice_activity);
        // mHandler is handed to AudioTrackManager before the views are set up; handleDefMessage
        // answers message 110 by unchecking the play button.
        AudioTrackManager.getInstance().changeBox(mHandler);
    }

    @Override
    public void initUi() {
        // Resets the selection to NORMAL on every initUi call, and init makes sure the audio
        // directory exists before any recording is written there.
        voiceType = ComplainsVoiceInterface.VoiceType.NORMAL;
        ComplainsVoiceListener.getInstence().init();
        complains_voice_normal_tv.setBackgroundColor(Color.GRAY);
        complains_voice_girl_tv.setBackgroundColor(Color.TRANSPARENT);
        complains_voice_man_tv.setBackgroundColor(Color.TRANSPARENT);
        complains_voice_slow_tv.setBackgroundColor(Color.TRANSPARENT);
        complains_voice_fast_tv.setBackgroundColor(Color.TRANSPARENT);
        // Gives the singleton a reference to the play CheckBox.
        ComplainsVoiceListener.getInstence().getCheckBox(complains_voice_play_iv);/**拿到checkbox对象*/
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
        complains_voice_time_tv.setOnClickListener(this);
        complains_voice_normal_arl.setOnClickListener(this);
        complains_voice_girl_arl.setOnClickListener(this);
        complains_voice_man_arl.setOnClickListener(this);
        complains_voice_slow_arl.setOnClickListener(this);/**正太波形*/
        complains_voice_fast_arl.setOnClickListener(this);/**快进按键*/
        complains_voice_play_iv.setOnClickListener(this);
        complains_voice_start_iv.setOnClickListener(this);
        complains_voice_delete_iv.setOnClickListener(this);
        complains_voice_time_tv.setOnChronometerTickListener(this);
    }

    @Override
    public void handleDefMessage(Message message) {
        switch (message.what) {
            // The only message handled; any other what value is ignored.
            case 110:
                complains_voice_play_iv.setChecked(false);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // NORMAL also calls NormalVoice, whose body is empty, so only the selected type and
            // the highlight change.
            case R.id.complains_voice_normal_arl:/**选择普通波形*/
                voiceType = ComplainsVoiceInterface.VoiceType.NORMAL;
                ComplainsVoiceListener.getInstence().NormalVoice();
                complains_voice_normal_tv.setBackgroundColor(Color.GRAY);
                complains_voice_girl_tv.setBackgroundColor(Color.TRANSPARENT);
                complains_voice_man_tv.setBackgroundColor(Color.TRANSPARENT);
                complains_voice_slow_tv.setBackgroundColor(Color.TRANSPARENT);
                complains_voice_fast_tv.setBackgroundColor(Color.TRANSPARENT);
                break;
            case R.id.complains_voice_girl_arl:/**选择萝莉波形*/
                voiceType = ComplainsVoiceInterface.VoiceType.GIRL;
                complains_voice_normal_tv.setBackgroundColor(Color.TRANSPARENT);
                complains_voice_girl_tv.setBackgroundColor(Color.GRAY);
                complains_voice_man_tv.setBackgroundColor(Color.TRANSPARENT);
                complains_voice_slow_tv.setBackgroundColor(Color.TRANSPARENT);
                complains_voice_fast_tv.setBackgroundColor(Color.TRANSPARENT);
                break;
            case R.id.complains_voice_man_arl:/**选择爷们的波形*/
                voiceType = ComplainsVoiceInterface.VoiceType.MAN;
                complains_voice_normal_tv.setBackgroundColor(Color.TRANSPARENT);
                complains_voice_girl_tv.setBackgroundColor(Color.TRANSPARENT);
                complains_voice_man_tv.setBackgroundColor(Color.GRAY);
                complains_voice_slow_tv.setBackgroundColor(Color.TRANSPARENT);
                complains_voice_fast_tv.setBackgroundColor(Color.TRANSPARENT);
                break;
            // The slow layout selects the LOLI type.
            case R.id.complains_voice_slow_arl:/**选择正太波形*/
                voiceType = ComplainsVoiceInterface.VoiceType.LOLI;
                complains_voice_normal_tv.setBackgroundColor(Color.TRANSPARENT);
                complains_voice_girl_tv.setBackgroundColor(Color.TRANSPARENT);
                complains_voice_man_tv.setBackgroundColor(Color.TRANSPARENT);
                complains_voice_slow_tv.setBackgroundColor(Color.GRAY);
                complains_voice_fast_tv.setBackgroundColor(Color.TRANSPARENT);
                break;
            // Deletes every file whose path is in the listener's map; the map entries themselves
            // remain.
            case R.id.complains_voice_delete_iv:/**删除录音文件*/
                ComplainsVoiceListener.getInstence().DeleteVoice();
                break;
            case R.id.complains_voice_start_iv:/**录制与停止录制*/
                // A CheckBox toggles before onClick runs, so a checked state here means the user
                // has just started recording.
                if (complains_voice_start_iv.isChecked()) {
                    ComplainsVoiceListener.getInstence().StartVoice();
                    // The base is set to the current time, so the difference is about 0 ms and
                    // hour is 0. The format therefore becomes "00:%s", and Chronometer replaces %s
                    // with its own elapsed text.
                    complains_voice_time_tv.setBase(SystemClock.elapsedRealtime());
                    int hour = (int) ((SystemClock.elapsedRealtime() - complains_voice_time_tv.getBase()) / 1000 / 60);
                    complains_voice_time_tv.setFormat("0" + String.valueOf(hour) + ":%s");
                    complains_voice_time_tv.start();
                } else {
                    // The timer stops before the recorder is released, so the displayed time
                    // freezes at the stop moment.
                    complains_voice_time_tv.stop();
                    ComplainsVoiceListener.getInstence().StopVoice();
                    new Thread() {
                        public void run() {
                        }
                    }.start();
                }
                break;
            case R.id.complains_voice_play_iv://播放音频文件
                // Plays the file mapped to the current voiceType. Unchecking stops playback
                // through AudioTrackManager.
                if (complains_voice_play_iv.isChecked()) {
                    ComplainsVoiceListener.getInstence().PlayVoice(voiceType);
                } else {
                    ComplainsVoiceListener.getInstence().CancelVoice();
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the recorder if one is still held, for example when the screen closes
        // mid-recording.
        ComplainsVoiceListener.getInstence().removeObject();
    }

    @Override
    public void onChronometerTick(Chronometer chronometer) {
        String tx = chronometer.getText().toString();
        // Compared as exact text on every tick. Only the recorder is stopped here; the chronometer
        // keeps running and the start checkbox stays checked.
        if (tx.equals("00:00:60")) {
            ComplainsVoiceListener.getInstence().StopVoice();
        }
    }
}
