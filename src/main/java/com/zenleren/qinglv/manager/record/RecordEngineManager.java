/*
 * Lazy singleton that records microphone audio as AMR-NB to a file named by the current time,
 * capped at 60 seconds, and counts elapsed seconds on a Timer. startRecording sets isRecording,
 * builds and starts a MediaRecorder, and schedules the counter only if setup succeeded.
 * stopRecording posts a message to stopHandler, which cancels the counter and stops and releases
 * the recorder on the Handler's thread; isRecording stays true until that message is handled.
 */
package com.zenleren.qinglv.manager.record;

import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Message;

import com.zenleren.qinglv.util.Log;
import com.zenleren.qinglv.util.FileConstant;
import com.zenleren.qinglv.util.FileHelper;

import java.util.Timer;
import java.util.TimerTask;

public class RecordEngineManager implements IRecord {
    private static final String TAG = "RecordManagerImpl";

    private String recordPath;
    private boolean isRecording;
    private String fileName;
    private MediaRecorder mediaRecorder = null;
    public static RecordEngineManager instance;
    private int duration = 0;
    Timer recordTimer = new Timer();
    private TimerTask recordTask = null;

    private RecordEngineManager() {
    }

    /**
     * The first call constructs stopHandler with the calling thread's Looper, so it must come from
     * a thread that has one, such as the main thread.
     */
    public static RecordEngineManager getIntance() {
        if (instance == null)
            instance = new RecordEngineManager();
        return instance;
    }

    @Override
    public void startRecording() {
        if (isRecording) {
            Log.d(TAG, "it is recording now.");
            return;
        }
        fileName = System.currentTimeMillis() + "";
        recordPath = FileConstant.SD_PATH + FileConstant.AUDIO_PATH + fileName + ".amr";
        Log.d(TAG, "StartRecording :" + fileName + "-AllPath: " + recordPath);
        try {
            // Set before setup so a second start is refused while setup runs.
            isRecording = true;
            // Clears any file already at this path so the recorder writes a fresh one.
            FileHelper.deleteFile(recordPath);
            duration = 0;
            mediaRecorder = new MediaRecorder();
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mediaRecorder.setMaxDuration(60000);
            mediaRecorder.setOutputFile(recordPath);
            mediaRecorder.prepare();
            mediaRecorder.start();
        } catch (Exception e) {
            Log.e(TAG, "Recording in error.");
            e.printStackTrace();
            // Releasing the recorder and resetting the flag lets a later start retry; no timer
            // task is scheduled.
            if (mediaRecorder != null) {
                mediaRecorder.release();
                mediaRecorder = null;
            }
            isRecording = false;
            return;
        }
        // The timer starts only after recorder setup succeeded.
        calculateDuration();
    }

    public String getRecordPath() {
        return recordPath;
    }

    private void calculateDuration() {
        recordTask = new TimerTask() {
            @Override
            public void run() {
                // With a 0 ms first delay the first tick runs at once, so duration reads 1 at
                // start and n+1 after n seconds; once it reaches 60 the next tick cancels the
                // task.
                if (duration == 60) {
                    cancel();
                } else {
                    duration++;
                }
                Log.d(TAG, "durtion : " + duration);
            }
        };
        recordTimer.schedule(recordTask, 0, 1000);
    }

    @Override
    public void stopRecording() {
        if (isRecording) {
            stopHandler.sendEmptyMessage(0);
        }
    }

    @Override
    public int getDuration() {
        // Not reset on stop, so the final count stays readable until the next start sets it to 0.
        return duration;
    }

    private Handler stopHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (null != mediaRecorder) {
                try {
                    // Cancelling first stops the counter even if stop() throws, as it does when no
                    // audio was captured yet; finally then releases the recorder and clears the
                    // flag.
                    recordTask.cancel();
                    mediaRecorder.stop();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    mediaRecorder.release();
                    mediaRecorder = null;
                    isRecording = false;
                }
            }
        }
    };
}
