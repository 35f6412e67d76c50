/*
 * Exposes two native voice-change calls and the effect codes passed as voiceNum. The static block
 * loads supersound, fmod and fmodL when the class initializes, and throws UnsatisfiedLinkError if
 * any of them is missing.
 */
package com.zenleren.qinglv.jni;

/**
 * 语音变声jni调用相关类
 */
public class VoiceChange {
    public static final int NORMAL = 0;
    public static final int LOLI = 1;
    public static final int MAN = 2;
    public static final int GIRL = 4;

    //语音变声接口（参数一：语音文件路径，参数二：变声参数值）
    public static native boolean changeVoice(String path, int voiceNum);
    //停止语音变声的播放
    public static native boolean stopVoice();

    //加载变声jni库文件
    static {
        System.loadLibrary("supersound");
        System.loadLibrary("fmod");
        System.loadLibrary("fmodL");
    }
}
