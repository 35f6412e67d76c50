/*
 * Lazy singleton that plays one audio file at a time through a single MediaPlayer and reports
 * start, end and pause to one listener, passing back the View last given to setView. play() tears
 * down any current player via stop() before building a new one, and playback begins asynchronously
 * once preparation finishes. stop() releases the player and clears the listener, so a listener
 * must be set again for the next track. isPlaying(String) compares against the last path handed to
 * play().
 */
package com.zenleren.qinglv.manager.record;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.view.View;

import com.zenleren.qinglv.LoveApplication;
import com.zenleren.qinglv.util.Log;

import java.io.IOException;

public class PlayEngineManager implements IPlayEngine {
    private static final String TAG = "PlayEngineManager";

    private MediaPlayer mediaPlayer;
    public static PlayEngineManager instance;
    private String currentPath;
    private PlayerEngineListener listener;
    private View view;

    private PlayEngineManager() {
    }

    public static PlayEngineManager getInstance() {
        if (instance == null)
            instance = new PlayEngineManager();
        return instance;
    }

    @Override
    public void play(String filePath) {

        Log.d(TAG, "StartPlaying : " + filePath);
        // Stored before setup, so isPlaying(path) compares against this path even if the setup
        // below throws.
        currentPath = filePath;
        try {
            // Releasing the previous player also fires onTrackEnd for the old view and clears the
            // listener, so when an earlier player existed a listener for this track must be set
            // after play().
            stop();
            mediaPlayer = new MediaPlayer();
            // Sets the music stream to volume index 13; flags 0 means no volume UI is shown.
            LoveApplication.getInstance().audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 13, 0);
            mediaPlayer.setDataSource(filePath);
            mediaPlayer
                    .setOnCompletionListener(new OnCompletionListener() {

                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            // Finished playback goes through stop(), which fires onTrackEnd and
                            // releases the player.
                            stop();
                        }
                    });
            mediaPlayer.setOnPreparedListener(new OnPreparedListener() {

                @Override
                public void onPrepared(MediaPlayer mp) {
                    // Playback begins here rather than in play() because prepareAsync returns
                    // before the source is ready.
                    mediaPlayer.start();
                    if (listener != null) {
                        listener.onTrackStart(view);
                    }
                }
            });

            mediaPlayer.setOnErrorListener(new OnErrorListener() {

                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    Log.d(TAG, "mediaPlayer onError");
                    stop();
                    return false;
                }
            });

            mediaPlayer.prepareAsync();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void stop() {
        if (mediaPlayer != null) {
            try {
                mediaPlayer.stop();
                if (listener != null) {
                    listener.onTrackEnd(view);
                }
            } catch (IllegalStateException e) {
                // 播放器状态不允许 stop()，资源仍在 finally 中释放
                return;

            } finally {
                // Runs on every path, including the early return from the catch, so the player is
                // released and nulled even when stop() throws; onTrackEnd is skipped in that case.
                mediaPlayer.release();
                mediaPlayer = null;
                listener = null;
            }
        }
    }

    @Override
    public boolean isPlaying() {
        if (mediaPlayer == null)
            return false;
        return mediaPlayer.isPlaying();
    }

    public boolean isPlaying(String path) {
        if (currentPath != null && currentPath.equals(path))
            return isPlaying();
        return false;
    }

    @Override
    public void pause() {
        // Pausing an idle or absent player does nothing and fires no callback.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            if (listener != null) {
                listener.onTrackPause(view);
            }
        }
    }

    public void setListener(PlayerEngineListener listener) {
        this.listener = listener;
    }

    public void setView(View view) {
        this.view = view;
    }

    public interface PlayerEngineListener {
        void onTrackStart(View view);

        void onTrackEnd(View view);

        void onTrackPause(View view);

    }
}
