package com.zenleren.qinglv.activity.complains.voice;

import android.os.Handler;

import com.zenleren.qinglv.util.AudioUtils;

/**
 * The voice screen's playback: stopPlay stops what AudioUtils plays and tells the screen's handler
 * (the "box") with message 110, which unchecks its play button.
 */
public class AudioTrackManager {
    public static final int MSG_PLAY_STOPPED = 110;
    private static AudioTrackManager instance;
    private Handler box;

    public static synchronized AudioTrackManager getInstance() {
        if (instance == null) {
            instance = new AudioTrackManager();
        }
        return instance;
    }

    /**
     * Only one handler hears of stops; a later screen's handler replaces the earlier one.
     */
    public void changeBox(Handler handler) {
        box = handler;
    }

    public void stopPlay() {
        AudioUtils.getInstance().stopVoice();
        // Stopping also works with no screen attached, and then no one is told.
        if (box != null) {
            box.sendEmptyMessage(MSG_PLAY_STOPPED);
        }
    }
}
