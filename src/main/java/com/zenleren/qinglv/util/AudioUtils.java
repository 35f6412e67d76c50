/*
 * Wraps one shared MediaPlayer behind a lazily created instance, used both to measure clip lengths
 * and to play voice clips. Because every method drives the same player, measuring a length resets
 * whatever is playing. The player-view variant of playM remembers which PlayVoiceView is currently
 * playing, so starting a new clip, or calling killVoice, can tell the previous view to stop.
 */
package com.zenleren.qinglv.util;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import com.zenleren.qinglv.LoveApplication;
import com.zenleren.qinglv.view.PlayVoiceView;

/**
 * 音频工具类
 */
public class AudioUtils {
    private MediaPlayer mediaPlayer = new MediaPlayer();
    static AudioUtils audioUtils;
    PlayVoiceView playVoiceView;


    public static AudioUtils getInstance() {
        return audioUtils == null ? audioUtils = new AudioUtils() : audioUtils;
    }

    //结束当前语音播放
    public void killVoice() {
        // Acts only when a view has been registered and the player is actually playing; otherwise
        // nothing happens.
        if (playVoiceView != null && mediaPlayer.isPlaying())
            playVoiceView.stopVoice();
    }


    /**
     * Returns the length in milliseconds by preparing the source and reading getDuration, then
     * stopping. Any failure in parsing, setting the source or preparing returns 0.
     */
    public int voiceLenth(String path) {
        int duration = 0;
        try {
            Uri uri = Uri.parse(path);
            // Reset first so the player is back in its idle state before the source is set.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(LoveApplication.getInstance().getApplicationContext(), uri);
            mediaPlayer.prepare();
            duration = mediaPlayer.getDuration();
            mediaPlayer.stop();
        }catch (Exception e){
            duration = 0;
        }
        return duration;
    }

    /**
     * 播放语音
     *
     * @param path    播放路径
     * @param context
     */
    public long playM(String path, Context context, PlayVoiceView playVoiceView) {
        long time = 0;
        try {
            // The old view is stopped before the reference is replaced, so its UI is told to stop
            // while the player switches to the new clip.
            if (this.playVoiceView != null) {
                if (mediaPlayer.isPlaying()) {
                    this.playVoiceView.stopVoice();
                }
                this.playVoiceView = playVoiceView;
            } else this.playVoiceView = playVoiceView;
            Uri uri = Uri.parse(path);
            // The player is paused and reset to return it to the idle state needed before
            // setDataSource. Any exception in these state calls lands in the catch, shows a toast
            // and returns 0.
            mediaPlayer.pause();
            mediaPlayer.reset();
            mediaPlayer.setDataSource(context, uri);
            mediaPlayer.prepare();
            mediaPlayer.start();
            // getDuration is in milliseconds; the int is widened to the long return type.
            time = mediaPlayer.getDuration();
        } catch (Exception e) {
            ToastUtil.showShortToast("播放失败");
            time = 0;
        }
        return time;
    }

    /**
     * Same playback sequence, but no view is registered or stopped, so a view from an earlier call
     * is not told that its clip was replaced.
     */
    public long playM(String path, Context context) {
        long duration = 0;
        try {
            Uri uri = Uri.parse(path);
            mediaPlayer.pause();
            mediaPlayer.reset();
            mediaPlayer.setDataSource(context, uri);
            mediaPlayer.prepare();
            mediaPlayer.start();
            duration = mediaPlayer.getDuration();
        } catch (Exception e) {
            ToastUtil.showShortToast("播放失败");
            duration = 0;
        }
        return duration;
    }


    /**
     * 停止播放
     */
    public void stopVoice() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
    }
}
