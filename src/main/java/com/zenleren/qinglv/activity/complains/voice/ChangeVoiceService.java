/*
 * Background service that, each time it is created, derives three voice-effect files (LOLI, MAN,
 * GIRL) from the NORMAL recording. It reads the source and target paths from the
 * ComplainsVoiceListener singleton's map and announces completion with a "changeVoiceSuccess"
 * broadcast. It returns no binder, and onStartCommand only defers to Service, so all the work is
 * triggered from onCreate.
 */
package com.zenleren.qinglv.activity.complains.voice;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import org.tecunhuman.AndroidJNI;

/**
 * 转换音频的service
 */
public class ChangeVoiceService extends Service {


    private String normal;
    private String man;
    private String loli;
    private String gril;

    static {
        // Loaded during class initialization, so both native libraries are in place before any
        // instance method runs.
        System.loadLibrary("soundtouch");
        System.loadLibrary("soundstretch");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }


    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ChangeVoice();
    }

    /**
     * 将原始数据转为三种不同的波形
     */
    private void ChangeVoice() {
        // Conversion runs on a new thread, off the main thread. Paths are read from the listener's
        // map when the thread runs, so they reflect whatever recording was last named there. The
        // parameter sets match LoliVoice, ManVoice and GirlVoice in the listener.
        new Thread() {
            @Override
            public void run() {
                AndroidJNI.soundStretch.process(ComplainsVoiceListener.getInstence().getFileName(ComplainsVoiceInterface.VoiceType.NORMAL), ComplainsVoiceListener.getInstence().getFileName(ComplainsVoiceInterface.VoiceType.LOLI), 0.0f, 8.0f, 0);
                AndroidJNI.soundStretch.process(ComplainsVoiceListener.getInstence().getFileName(ComplainsVoiceInterface.VoiceType.NORMAL), ComplainsVoiceListener.getInstence().getFileName(ComplainsVoiceInterface.VoiceType.MAN), -22.0f, -9, 37);
                AndroidJNI.soundStretch.process(ComplainsVoiceListener.getInstence().getFileName(ComplainsVoiceInterface.VoiceType.NORMAL), ComplainsVoiceListener.getInstence().getFileName(ComplainsVoiceInterface.VoiceType.GIRL), 33, 7, 23);
                // Sent only after all three process calls have returned.
                Intent intent = new Intent();
                intent.setAction("changeVoiceSuccess");
                sendBroadcast(intent);
            }
        }.start();
    }

}
