package com.zenleren.qinglv.manager.record;

/**
 * 音频文件播放的接口
 */
public interface IPlayEngine {
    /**
     * 开始播放
     *
     * @param filePath 音频地址
     */
    public void play(String filePath);

    /**
     * Implementations may release the player here, so a later pause or isPlaying can find nothing
     * to act on.
     */
    public void stop();

    /**
     * 判断音频播放器当前的播放状态
     *
     * @return true | false
     */
    public boolean isPlaying();

    public void pause();

}
