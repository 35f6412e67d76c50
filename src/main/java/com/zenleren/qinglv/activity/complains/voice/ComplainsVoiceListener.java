/*
 * Singleton that owns one voice clip's lifecycle. voiceMap maps each VoiceType to a file path
 * under the app's external audio folder. StartVoice names new files through initVoiceName and
 * records into the NORMAL path; the effect methods and ChangeVoiceService write the other paths
 * from it, and PlayVoice plays any of them. setVoiceName instead refills the map, along with text,
 * images and topics, from a saved draft. voiceMap is static and shared with LoveApplication, so
 * every caller sees the same paths.
 */
package com.zenleren.qinglv.activity.complains.voice;

import android.os.Environment;
import android.text.Editable;
import android.view.View;
import android.widget.CheckBox;

import com.zenleren.qinglv.LoveApplication;
import com.zenleren.qinglv.adapter.complains.GirdItemAdapter;
import com.zenleren.qinglv.model.DraftImg;
import com.zenleren.qinglv.model.DraftNote;
import com.zenleren.qinglv.model.DraftSound;
import com.zenleren.qinglv.model.DraftTopic;
import com.zenleren.qinglv.util.AudioUtils;
import com.zenleren.qinglv.util.StringTools;
import com.zenleren.qinglv.util.ToastUtil;
import com.zenleren.qinglv.view.emojiview.FeedEditText;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.umeng.comm.core.beans.Topic;
import com.zhy.autolayout.AutoLinearLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.tecunhuman.AndroidJNI;
import org.tecunhuman.ExtAudioRecorder;

public class ComplainsVoiceListener implements ComplainsVoiceInterface {
    /**
     * 实例对象
     */
    static ComplainsVoiceListener complainsVoiceListener;
    /**
     * 音频存储路径
     */
    final String dataPath = Environment.getExternalStorageDirectory() + "/qinglv/audio/";
    /**
     * 每条数据
     */
    public static long MID_NAME=0l;
    /**
     * 数据
     */
    public static Map<Object, String> voiceMap = new HashMap<Object, String>();
    /**
     * 外部软件录音对象
     */
    ExtAudioRecorder extAudioRecorder = null;

    /**
     * Lazily creates the instance on first use, with no locking.
     */
    public static ComplainsVoiceListener getInstence() {
        if (complainsVoiceListener == null) {
            complainsVoiceListener = new ComplainsVoiceListener();
        }
        return complainsVoiceListener;
    }

    /**
     * Restores the draft whose id is isAudioname: its text, images still on disk, voice paths and
     * topics. Any exception, such as a non-numeric isAudioname, makes it return false, possibly
     * after some parts were already restored.
     */
    public boolean setVoiceName(String isAudioname, FeedEditText editText, AutoLinearLayout complains_play_bg) {
        DbUtils db = LoveApplication.getInstance().getDbUtils();
        try {
            DraftNote note = db.findById(DraftNote.class, Integer.parseInt(isAudioname));
            editText.setText(note.getContent());
            Selector sl = Selector.from(DraftImg.class).where("parent_id", "=", note.getId());
            List<DraftImg> images = db.findAll(sl);
            GirdItemAdapter.mSelectedImage.clear();
            for (DraftImg img : images) {
                File file = new File(img.getUrl());
                if (file.exists()) {
                    GirdItemAdapter.mSelectedImage.add(img.getUrl());
                }
            }

            Selector selector = Selector.from(DraftSound.class).where("parent", "=", note.getId());
            DraftSound draftSounds = (DraftSound) db.findFirst(selector);
            // voiceMap is cleared for every draft. Entries are then added only if the draft's
            // NORMAL file exists, so a draft without one opens with no voice.
            voiceMap.clear();
            // If a sound row exists but its NORMAL file is missing, the play background keeps its
            // current visibility and the map stays empty.
            if (draftSounds != null) {
                if (draftSounds.getNormal() != null) {
                    File file2 = new File(draftSounds.getNormal());
                    if (file2.exists()) {
                        complains_play_bg.setVisibility(View.VISIBLE);
                        complains_play_bg.setClickable(true);
                        voiceMap.put(ComplainsVoiceInterface.VoiceType.NORMAL, draftSounds.getNormal());
                        voiceMap.put(ComplainsVoiceInterface.VoiceType.MAN, draftSounds.getMan());
                        voiceMap.put(ComplainsVoiceInterface.VoiceType.LOLI, draftSounds.getLoli());
                        voiceMap.put(ComplainsVoiceInterface.VoiceType.GIRL, draftSounds.getGirl());
                    }
                }
            } else {
                complains_play_bg.setVisibility(View.INVISIBLE);
                complains_play_bg.setClickable(false);
            }
            Selector tc = Selector.from(DraftTopic.class).where("parent_id", "=", note.getId());
            List<DraftTopic> topic = db.findAll(tc);
            for (DraftTopic t1 : topic) {
                // The first occurrence of the topic name is removed along with one following
                // character, clamped to the text's end. For example, in "#a# hi" the name "#a#" is
                // at 0, so 0..4 is removed, leaving "hi". The topic is then reinserted at its
                // stored start position.
                int m = editText.getText().toString().indexOf(t1.getTopic_name());
                if (m != -1) {
                    Editable editable = editText.getText();
                    if (editable.length() > 0) {
                        editable.replace(m, Math.min(m + t1.getTopic_name().length() + 1, editable.length()), "");
                    }
                    Topic topic1 = new Topic();
                    topic1.id = t1.getTopic_id();
                    topic1.name = t1.getTopic_name();
                    topic1.desc = t1.getDesc();
                    ArrayList<Topic> mTopic = new ArrayList<Topic>();
                    mTopic.add(topic1);
                    editText.insertTopics(mTopic, t1.getStartPosition());
                }
            }
            return true;
        } catch (Exception e) {
            return false;
        }

    }

    /**
     * 播放声音
     */
    @Override
    public synchronized void PlayVoice(VoiceType voiceType) {
        // Returns silently when no path is mapped for the type, such as before any recording; if a
        // path is mapped but the file is missing, it shows a toast.
        String mfileName = getFileName(voiceType);
        if (StringTools.isEmp(mfileName)) {
            return;
        }
        File file = new File(mfileName);
        if (file.exists()) {
            AudioUtils.getInstance().playM(mfileName, LoveApplication.getInstance().getApplicationContext());
        } else {
            ToastUtil.showShortToast("请先录制声音");
        }
    }

    /**
     * Stops playback started through AudioUtils.playM in PlayVoice.
     */
    public synchronized void StopPlayVoice() {
        AudioUtils.getInstance().stopVoice();
    }

    /**
     * 文件是否存在
     */
    public boolean IsVoiceEx() {
        String mfileName = getFileName(VoiceType.NORMAL);
        if (StringTools.isEmp(mfileName)) {
            return false;
        }
        File file = new File(mfileName);
        return file.exists();
    }

    /**
     * Returns the live shared map rather than a copy, so later changes are visible to the caller.
     */
    public Map getFileMap() {
        return voiceMap;
    }

    @Override
    public void CancelVoice() {
        AudioTrackManager.getInstance().stopPlay();
    }

    @Override
    public synchronized void StartVoice() {
        // An existing recorder is reused. initVoiceName runs before setOutputFile so that the
        // recording goes to a fresh NORMAL path.
        if (extAudioRecorder == null) {
            extAudioRecorder = ExtAudioRecorder.getInstanse(false);
        }
        initVoiceName();
        extAudioRecorder.setOutputFile(getFileName(VoiceType.NORMAL));
        extAudioRecorder.prepare();
        extAudioRecorder.start();
    }

    @Override
    public void StopVoice() {
        // Requires a recording started by StartVoice. The recorder is released and dropped, so the
        // next StartVoice obtains a new one.
        extAudioRecorder.stop();
        extAudioRecorder.release();
        extAudioRecorder = null;
    }

    @Override
    public void DeleteVoice() {
        // Empty or missing paths are skipped; entries stay in voiceMap after their files are
        // deleted.
        List<String> FileNames = getFileNames();
        for (String fileName : FileNames) {
            if (StringTools.isEmp(fileName)) {
                continue;
            }
            File mfile = new File(fileName);
            if (mfile.exists()) {
                mfile.delete();
            }
        }
    }

    @Override
    public void NormalVoice() {

    }

    /**
     * Order is NORMAL, GIRL, MAN, LOLI; a type with no mapped path adds null.
     */
    public List<String> getFileNames() {
        List<String> list = new ArrayList<String>();
        list.add(getFileName(VoiceType.NORMAL));
        list.add(getFileName(VoiceType.GIRL));
        list.add(getFileName(VoiceType.MAN));
        list.add(getFileName(VoiceType.LOLI));
        return list;
    }

    /**
     * Builds new paths from the user id and the current time in milliseconds. In sourceName,
     * id+MID_NAME is numeric addition, while the other paths concatenate the two as text. With id
     * 7 and MID_NAME 1000, NORMAL ends in "1007source.wav" and GIRL ends in "71000girlvoice.wav".
     */
    private void initVoiceName() {
        String source = "source.wav";
        String girlvoice = "girlvoice.wav";
        String manvoice = "manvoice.wav";
        String lolivoice ="lolivoice.wav";
        MID_NAME = System.currentTimeMillis();
        int id=LoveApplication.getInstance().getUserInfo().getId();
        String sourceName=id+MID_NAME+source;
        // Deletes the previous clip's files before their paths are replaced.
        if(voiceMap!=null) {
            DeleteVoice();
        }
        voiceMap.put(VoiceType.NORMAL,dataPath+sourceName);
        voiceMap.put(VoiceType.GIRL,dataPath+id+MID_NAME+girlvoice);
        voiceMap.put(VoiceType.LOLI,dataPath+id+MID_NAME+lolivoice);
        voiceMap.put(VoiceType.MAN,dataPath+id+MID_NAME+manvoice);
        // LoveApplication receives the same map object, not a copy.
        LoveApplication.getInstance().voiceMap=voiceMap;
    }

    /**
     * Returns null for a type that has no mapped path.
     */
    public String getFileName(VoiceType voiceType) {
        return voiceMap.get(voiceType);
    }

    @Override
    public void GirlVoice() {
        // Converts on the caller's thread, with the same parameters ChangeVoiceService uses for
        // GIRL.
        AndroidJNI.soundStretch.process(getFileName(VoiceType.NORMAL), getFileName(VoiceType.GIRL), 33, 7, 23);
    }

    @Override
    public void ManVoice() {
        AndroidJNI.soundStretch.process(getFileName(VoiceType.NORMAL),getFileName(VoiceType.MAN), -22.0f, -9, 37);
    }

    @Override
    public void LoliVoice() {
        AndroidJNI.soundStretch.process(getFileName(VoiceType.NORMAL), getFileName(VoiceType.LOLI), 0.0f, 8.0f, 0);
    }

    @Override
    public void init() {
        // Creates the audio folder and any missing parents; the result of mkdirs is not checked.
        File file = new File(dataPath);
        if (!file.exists()) {
            file.mkdirs();
        }

    }

    /**
     * The play CheckBox set by getCheckBox from the activity's initUi.
     */
    CheckBox box;

    public void getCheckBox(CheckBox box) {
        this.box = box;
    }

    @Override
    public void removeObject() {
        // Releases the recorder without calling stop, and only when one is still held.
        if (extAudioRecorder != null) {
            extAudioRecorder.release();
            extAudioRecorder = null;
        }

    }
}
