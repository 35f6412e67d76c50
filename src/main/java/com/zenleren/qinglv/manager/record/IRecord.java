package com.zenleren.qinglv.manager.record;

/**
 * 录音管理的接口
 */
public interface IRecord {

    /**
     * 开始录制音频
     */
    public void startRecording();

    /**
     * 停止录制音频
     */
    public void stopRecording();

    /**
     * 获取当前录制的时长
     *
     * @return int
     */
    public int getDuration();
}
