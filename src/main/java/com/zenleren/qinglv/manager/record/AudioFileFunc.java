/*
 * Static helpers that build output paths for recorded audio and prepare the folders they sit in.
 * Each path getter first checks that external storage is mounted and returns an empty string when
 * it is not, so callers must test for "" before using the path. The raw, WAV and AAC getters put
 * System.currentTimeMillis() in the file name and call mkdir on the base folder, which creates it
 * if absent and opens its permissions.
 */
package com.zenleren.qinglv.manager.record;

import android.media.MediaRecorder.AudioSource;
import android.os.Environment;

import com.zenleren.qinglv.util.Log;
import com.zenleren.qinglv.util.FileConstant;

import java.io.File;

/**
 * 实现几个友好的文件操作，貌似都写在一起方便管理
 */
public class AudioFileFunc {

    private static final String TAG = "AudioFileFunc";

    /**
     * 音频原文件(不能播放)
     */
    private static final String AUDIO_RAW_FILENAME = "RawAudio.raw";
    /**
     * 压缩后的文件(可以播放的pcm音频格式)
     */
    private static final String AUDIO_WAV_FILENAME = "FinalAudio.wav";

    /**
     * 压缩后的文件(可以播放的aac音频格式)
     */
    private static final String AUDIO_AAC_FILENAME = "FinalAudio.aac";


    public static final String AUDIO_AMR_FILENAME = "FinalAudio.amr";

    /**
     * MediaRecorder所录制出来的采样率 AAC:44100
     */
    public static final int AUDIO_SAMPLE_RATE = 44100;
    /**
     * 音频输入源：麦克风
     */
    public static final int AUDIO_INPUT = AudioSource.MIC;

    /**
     * 判断是否有外部存储设备sdcard
     *
     * @return true | false
     */
    public static boolean isSdcardExit() {
        // Only the writable mounted state counts; a read-only mount or a removed card gives false.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED))
            return true;
        else
            return false;
    }

    /**
     * File.mkdir creates only the last path segment, so its parent must already exist; the result
     * is ignored, and permissions are opened even when the folder already existed.
     */
    public static void mkdir(String path) {
        File file = new File(path);
        try {
            if (!file.exists()) {
                file.mkdir();
            }
            // 更改文件的读写权限
            openPermission(file);
        } catch (SecurityException e) {
            // Only SecurityException is caught; the path getters still return their path after a
            // failure here.
            Log.e(TAG, "file mkdir erorr!");
            e.printStackTrace();
        }
    }

    private static void openPermission(File f) {
        Log.d(TAG, "f.exist ;" + f.exists());
        // Passing false for ownerOnly grants each permission to every user; only the read result
        // is logged.
        boolean isSuccess = f.setReadable(true, false);
        Log.d(TAG, "openPermission isSuccess :" + isSuccess);
        f.setWritable(true, false);
        f.setExecutable(true, false);
    }

    /**
     * 获取音频原文件的保存路径
     *
     * @return 音频原文件的保存路径
     */
    public static String getRawFilePath() {
        String mAudioRawPath = "";
        if (isSdcardExit()) {

            String fileBasePath = Environment.getExternalStorageDirectory()
                    .getAbsolutePath();
            // The timestamp goes directly before the fixed name, e.g. millis 12345 gives base +
            // "/12345RawAudio.raw".
            mAudioRawPath = fileBasePath + "/" + System.currentTimeMillis()
                    + AUDIO_RAW_FILENAME;

            mkdir(fileBasePath);
        }
        return mAudioRawPath;
    }

    /**
     * 获取经过压缩的audio文件的保存路径
     *
     * @return 经过压缩的audio文件的保存路径
     */
    public static String getWavFilePath() {
        String mAudioWavPath = "";
        if (isSdcardExit()) {
            // The two constants are joined with no separator added, giving SD_PATH + AUDIO_PATH +
            // "12345FinalAudio.wav" for millis 12345.
            String fileBasePath = FileConstant.SD_PATH + FileConstant.AUDIO_PATH;
            mAudioWavPath = fileBasePath + System.currentTimeMillis()
                    + AUDIO_WAV_FILENAME;

            mkdir(fileBasePath);
        }
        return mAudioWavPath;
    }

    /**
     * 压缩过后AAC文件存放路径
     */
    public static String getAACFilePath() {
        String mAudioWavPath = "";
        if (isSdcardExit()) {
            String fileBasePath = FileConstant.SD_PATH + FileConstant.AUDIO_PATH;
            mAudioWavPath = fileBasePath + System.currentTimeMillis()
                    + AUDIO_AAC_FILENAME;

            mkdir(fileBasePath);
        }
        return mAudioWavPath;
    }

    public static String getAMRFilePath() {
        String mAudioAMRPath = "";
        if (isSdcardExit()) {
            String fileBasePath = Environment.getExternalStorageDirectory()
                    .getAbsolutePath();
            // No timestamp and no mkdir here: every call returns the same fixed path in the
            // storage root.
            mAudioAMRPath = fileBasePath + "/" + AUDIO_AMR_FILENAME;
        }
        return mAudioAMRPath;
    }

    /**
     * 获取文件大小
     *
     * @param path ,文件的绝对路径
     * @return long
     */
    public static long getFileSize(String path) {
        File mFile = new File(path);
        // -1 marks a missing path, distinct from 0 for an existing empty file.
        if (!mFile.exists())
            return -1;
        return mFile.length();
    }
}
