/*
 * Contract for recording, playing, deleting and converting one voice clip. VoiceType names the
 * original (NORMAL) and its three effect variants.
 */
package com.zenleren.qinglv.activity.complains.voice;

public interface ComplainsVoiceInterface {
    public enum VoiceType{NORMAL,GIRL,MAN,LOLI};
    public void init();
    /**开始录音*/
    public void StartVoice();
    /**播放声音*/
    public void PlayVoice(VoiceType voiceType);
    /**取消播放*/
    public void CancelVoice();
    /**停止录音*/
    public void StopVoice();
    /**删除Voice文件*/
    public void DeleteVoice();
    /**普通波形*/
    public void NormalVoice();
    /**萝莉 波形*/
    public void GirlVoice();
    /**爷们波形*/
    public void ManVoice();
    /**正太波形*/
    public void LoliVoice();
    /**
     * Releases whatever the implementation still holds.
     */
    public void removeObject();
}
