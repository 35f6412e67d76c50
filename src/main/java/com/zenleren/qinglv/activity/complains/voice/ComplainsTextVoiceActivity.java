/*
 * Builds and publishes a complaint post made of text, topics, picked images, a recorded voice clip
 * in one of four voice styles, and an optional location, or saves all of it as a local draft.
 * Holding the record button records audio. Releasing it starts ChangeVoiceService, and a
 * "changeVoiceSuccess" broadcast comes back through MyReceiver to handleDefMessage, which shows
 * the voice-style picker. Publishing counts the uploads it starts, runs them on a background
 * thread, and each callback posts a message to handleDefMessage; sendComplains sends the request
 * only when that count has been matched by successes. Selected images live in the static
 * GirdItemAdapter.mSelectedImage list and voice files in the ComplainsVoiceListener singleton, so
 * both outlive this screen. The discard, save and publish paths clear them before finishing.
 * Drafts are the DraftNote, DraftImg, DraftTopic and DraftSound tables, linked by the note id.
 */
package com.zenleren.qinglv.activity.complains.voice;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Message;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.InputMethodManager;
import android.widget.Chronometer;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.fragment.AbAlertDialogFragment;
import com.ab.util.AbDialogUtil;
import com.ab.view.ioc.AbIocView;
import com.zenleren.qinglv.LoveApplication;
import com.zenleren.qinglv.R;
import com.zenleren.qinglv.activity.BaseFragmentActivity;
import com.zenleren.qinglv.activity.complains.topic.ComplainsTopicActivity;
import com.zenleren.qinglv.activity.main.ActivityUtils;
import com.zenleren.qinglv.adapter.complains.GirdItemAdapter;
import com.zenleren.qinglv.baidu.BaiduMapUtilByRacer;
import com.zenleren.qinglv.baidu.LocationBean;
import com.zenleren.qinglv.bean.complains.topic.ComplainsTopicBean;
import com.zenleren.qinglv.model.DraftImg;
import com.zenleren.qinglv.model.DraftNote;
import com.zenleren.qinglv.model.DraftSound;
import com.zenleren.qinglv.model.DraftTopic;
import com.zenleren.qinglv.request_new.complains.topic.SendComplainsRequest;
import com.zenleren.qinglv.util.ALIOSS_Util;
import com.zenleren.qinglv.util.Log;
import com.zenleren.qinglv.util.StringTools;
import com.zenleren.qinglv.util.ToastUtil;
import com.zenleren.qinglv.view.emojiview.EmojiBean;
import com.zenleren.qinglv.view.emojiview.EmojiBorad;
import com.zenleren.qinglv.view.emojiview.FeedEditText;
import com.zenleren.qinglv.view.ninegridlaylayout.imagepreview.GlideUtils;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.SqlInfo;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.db.table.DbModel;
import com.lidroid.xutils.exception.DbException;
import com.umeng.comm.core.beans.CommConfig;
import com.umeng.comm.core.beans.Topic;
import com.zhy.autolayout.AutoFrameLayout;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import java.io.File;
import java.math.BigDecimal;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class ComplainsTextVoiceActivity extends BaseFragmentActivity implements View.OnClickListener, Chronometer.OnChronometerTickListener, View.OnTouchListener {
    /**
     * TAKE_CAMERA_PICTURE is used both as the camera request code in takePhoto and as the handler
     * code MyReceiver sends when voice changing is done. The other codes are what values for
     * handleDefMessage.
     */
    private static final int TAKE_CAMERA_PICTURE = 1000;
    private static final int IMAGE_BACK = 1103;
    private static final int IMAGE_ERROR = 1104;
    private static final int VOICE_BACK = 1105;
    private static final int VOICE_ERROR = 1106;
    private static final int NO_IMG_VOICE = 1107;
    private static final int TAKE_PHOTO = 1002;
    /**
     * Wall-clock milliseconds taken on ACTION_DOWN of the record button. ACTION_UP subtracts it to
     * get spendTime.
     */
    long recordingTime = 0;
    int times = 0;
    @AbIocView(id = R.id.et_complain_text)
    FeedEditText feedEditText;
    private Intent intent;
    /**
     * Reassigned to a fresh one-topic list each time the topic picker returns, then passed to
     * insertTopics.
     */
    private ArrayList<Topic> topics = new ArrayList<>();
    private ArrayList<Topic> selectTopic = new ArrayList<>();
    /**
     * Holds the image names from the last IMAGE_BACK message. sendComplains copies them into the
     * request's image array.
     */
    private List<String> listImg = new ArrayList<>();
    /**
     * total is the number of uploads started for the current publish (0, 1 or 2), and totalNum is
     * how many of them have reported success.
     */
    private int total = 0;
    private int totalNum = 0;
    /**
     * Collects the value returned by each insertTopics call made from the topic picker result.
     */
    private List<Integer> startLocation=new ArrayList<>();
    /**
     * Null means no location is attached. sendComplains then sends empty strings for city,
     * latitude and longitude.
     */
    public LocationBean locationBean;
    /**
     * Set from the "topicName" extra. When non-null, a successful post refreshes the topic list
     * screen instead of switching the main tab.
     */
    private String topicName;
    @AbIocView(id = R.id.complains_comm_emojiview)
    EmojiBorad complains_comm_emojiview;
    @AbIocView(id = R.id.text_voice_back)
    ImageView iv_back;
    @AbIocView(id = R.id.complains_hint_tv)
    TextView complains_hint_tv;
    @AbIocView(id = R.id.complains_voice_choose_arl)
    AutoRelativeLayout complains_voice_choose_arl;
    @AbIocView(id = R.id.complains_voice_main_fl)
    AutoFrameLayout complains_voice_main_fl;
    @AbIocView(id = R.id.complains_voice_change_arl)
    AutoRelativeLayout complains_voice_change_arl;
    @AbIocView(id = R.id.complains_voice_ok_tv)
    TextView complains_voice_ok_tv;
    @AbIocView(id = R.id.complains_voice_cancle_tv)
    TextView complains_voice_cancle_tv;
    @AbIocView(id = R.id.complains_voice_nor_tv)
    TextView complains_voice_nor_tv;
    @AbIocView(id = R.id.complains_voice_loli_tv)
    TextView complains_voice_loli_tv;
    @AbIocView(id = R.id.complains_voice_girl_tv)
    TextView complains_voice_girl_tv;
    @AbIocView(id = R.id.complains_voice_man_tv)
    TextView complains_voice_man_tv;
    @AbIocView(id = R.id.complains_voice_nor_iv)
    ImageView complains_voice_nor_iv;
    @AbIocView(id = R.id.complains_voice_loli_iv)
    ImageView complains_voice_loli_iv;
    @AbIocView(id = R.id.complains_voice_girl_iv)
    ImageView complains_voice_girl_iv;
    @AbIocView(id = R.id.complains_voice_man_iv)
    ImageView complains_voice_man_iv;
    @AbIocView(id = R.id.complains_release)
    TextView complains_release;
    @AbIocView(id = R.id.complains_voice_select)
    ImageView complains_voice_select;
    @AbIocView(id = R.id.complains_img_select)
    ImageView complains_img_select;
    @AbIocView(id = R.id.complains_emoji_root_arl)
    AutoRelativeLayout complains_emoji_root_arl;
    @AbIocView(id = R.id.complains_topic_select)
    ImageView complains_topic_select;
    @AbIocView(id = R.id.complains_voice_start_arl)
    AutoRelativeLayout complains_voice_start_arl;
    @AbIocView(id = R.id.complains_voice_rt)
    AutoRelativeLayout complains_voice_rt;
    @AbIocView(id = R.id.complains_voice_time_tv)
    Chronometer complains_voice_time_tv;
    @AbIocView(id = R.id.complains_voice_record_iv)
    ImageButton complains_voice_record_iv;
    @AbIocView(id = R.id.complains_left_iv)
    ImageView complains_left_iv;
    @AbIocView(id = R.id.complains_right_iv)
    ImageView complains_right_iv;
    @AbIocView(id = R.id.complains_location_tv)
    TextView complains_location_tv;
    @AbIocView(id = R.id.complains_location_delete)
    ImageView complains_location_delete;
    @AbIocView(id = R.id.complains_emoj_select)
    ImageView complains_emoj_select;
    @AbIocView(id = R.id.complains_play_iv)
    ImageView complains_play_iv;
    @AbIocView(id = R.id.complains_play_tv)
    TextView complains_play_tv;
    @AbIocView(id = R.id.complains_play_delete_iv)
    ImageView complains_play_delete_iv;
    @AbIocView(id = R.id.complains_imageselect_rv)
    RecyclerView complains_imageselect_rv;
    @AbIocView(id = R.id.complains_play_bg)
    AutoLinearLayout complains_play_bg;
    /**
     * True between pressing the record button and stopping. stopVoice acts only when it is true,
     * so only the first of the timer stop and the finger-lift stop takes effect.
     */
    private boolean isPlaying = false;
    private PhotoAdapter adapter;
    private String noteId;
    /**
     * path and imageName are set by takePhoto. onActivityResult joins them on RESULT_OK to add the
     * captured photo to the selection.
     */
    private String path;
    private String imageName;
    /**
     * Recording length in milliseconds. It is used as the playback countdown length and shown as
     * whole seconds.
     */
    private long spendTime;
    /**
     * Non-null only while the playback countdown runs. The play bar click uses this to toggle
     * between starting and stopping playback.
     */
    private TimeCount timeCount;
    private MyReceiver myReceiver;
    /**
     * Created over feedEditText in initEditView. The emoji board's delete key sends a DEL key
     * event through it.
     */
    private BaseInputConnection mInputConnection = null;

    /**
     * Chooses which voice-style file is played and which one is uploaded from
     * ComplainsVoiceListener.voiceMap. It starts as NORMAL.
     */
    ComplainsVoiceInterface.VoiceType voiceType;
    /**
     * Runs on the activity handler for messages from MyReceiver, from the upload callbacks on the
     * background thread, and from SendComplainsRequest, which gets mHandler.
     */
    @Override
    public void handleDefMessage(Message msg) {
        switch (msg.what) {
            case TAKE_CAMERA_PICTURE:
                // Reached when MyReceiver gets "changeVoiceSuccess". The voice-style picker
                // replaces the processing view and the service started by progressVoice is
                // stopped.
                showChoose();
                stopService(intent);
                break;
            case IMAGE_BACK:
                // A successful image upload replaces the local path list with the uploaded names
                // returned by the callback. The image list used in the request is built from
                // these. The post goes out once every started upload is back.
                listImg = (List<String>) msg.obj;
                if (++totalNum == total) sendComplains();
                break;
            case IMAGE_ERROR:
                // totalNum is not increased here. If any upload was counted, sendComplains sees
                // total != totalNum, shows its failure toast and resets both counters.
                ToastUtil.showShortToast("图片上传失败");
                sendComplains();
                break;
            case VOICE_BACK:
                // Stores the name returned by the voice upload in the field. sendComplains sends
                // this field, not the local path held in sendImgAndVoice.
                voiceName = msg.obj.toString();
                if (++totalNum == total) sendComplains();
                break;
            case VOICE_ERROR:
                ToastUtil.showShortToast("语音上传失败");
                // Only release is re-enabled. total and totalNum keep their values until the next
                // publish, where sendImgAndVoice resets them.
                complains_release.setClickable(true);
                break;
            case NO_IMG_VOICE:
                // Nothing was uploaded, so both counters are zeroed and the equality check in
                // sendComplains passes at once.
                total = 0;
                totalNum = 0;
                sendComplains();
                break;

            // Handled as a successful post. Voice files, the shared image selection, topics and
            // location are cleared so the next compose screen starts empty.
            case 1108://吐槽
                complains_release.setClickable(true);
                ComplainsVoiceListener.getInstence().DeleteVoice();
                GirdItemAdapter.mSelectedImage.clear();
                topics.clear();
                selectTopic.clear();
                locationBean = null;
                hideInnerLoadView();
                ToastUtil.showShortToast("发布成功");
                // When the post came from a draft, that draft and its child rows are removed.
                // DraftSound links by the "parent" column while the other tables use "parent_id".
                // A DbException is only printed and the screen still closes.
                if (!StringTools.isEmp(noteId)) {
                    try {
                        DbUtils dbUtils=LoveApplication.getInstance().getDbUtils();
                        dbUtils.deleteById(DraftNote.class,noteId);
                        dbUtils.delete(DraftImg.class, WhereBuilder.b("parent_id", "=", noteId));
                        dbUtils.delete(DraftTopic.class, WhereBuilder.b("parent_id", "=", noteId));
                        dbUtils.delete(DraftSound.class, WhereBuilder.b("parent", "=", noteId));
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                }
                // A topicName extra means the screen was started from a topic list, so that list
                // is refreshed. Otherwise the main tab (or the complaints screen) switches to 最新.
                if(topicName!=null){//来自话题
                    if (ActivityUtils.complainsTopicListActivity != null)
                        ActivityUtils.complainsTopicListActivity.afterTextSend();
                }else {//普通发布
                    if(ActivityUtils.mainTabActivity!=null)
                        ActivityUtils.mainTabActivity.changToComplains();
                    else if (ActivityUtils.complainsCircleMainFrg != null)
                        ActivityUtils.complainsCircleMainFrg.changeToRecent();
                }
                finish();
                break;
            // Handled as a failed post. The loading view is hidden and the user is offered to keep
            // the content as a draft.
            case 1109://吐槽
                hideInnerLoadView();
                showSaveDialog("发布失败");
                complains_release.setClickable(true);
                break;
        }
    }
    @Override
    protected void onPause() {
        super.onPause();
        // Stops playback of the recorded clip when the screen loses the foreground.
        ComplainsVoiceListener.getInstence().StopPlayVoice();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // intent is assigned only once progressVoice has run, so it can still be null here. The
        // receiver was registered in initUi.
        if(intent!=null)
            stopService(intent);
        if (myReceiver!=null)
            unregisterReceiver(myReceiver);
    }
    /**
     * With noteId set, the positive button rewrites that draft through upDate; otherwise saveDate
     * creates a new one. The negative button discards the voice files and shared selection, then
     * closes.
     */
    private void showSaveDialog(final String title) {
        String content="保存到草稿箱？";
        if (!StringTools.isEmp(noteId))
            content="保存变化到草稿箱？";
        AbDialogUtil.showAlertDialog(ComplainsTextVoiceActivity.this, title, content, new AbAlertDialogFragment.AbDialogOnClickListener() {
            @Override
            public void onPositiveClick() {
                if(StringTools.isEmp(noteId)){
                    // saveDate and upDate finish the screen themselves when they succeed, so only
                    // the false result needs handling here.
                    boolean b=saveDate();
                    if (!b)
                        ToastUtil.showShortToast("保存失败");
                }else {
                    boolean b=upDate();
                    if (!b)
                        ToastUtil.showShortToast("保存失败");
                }
            }

            @Override
            public void onNegativeClick() {
                ComplainsVoiceListener.getInstence().DeleteVoice();
                GirdItemAdapter.mSelectedImage.clear();
                topics.clear();
                selectTopic.clear();
                locationBean = null;
                finish();
            }
        });
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // If images, untrimmed text or a voice exists, the back key opens the save dialog and
        // returns false without reaching super.onKeyDown. Other keys, and back on an empty post,
        // take the default path.
        if ((GirdItemAdapter.mSelectedImage != null && GirdItemAdapter.mSelectedImage.size() != 0) || !StringTools.isEmp(feedEditText.getText().toString()) || ComplainsVoiceListener.getInstence().IsVoiceEx()) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                showSaveDialog("保存");
                return false;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
    /**
     * 修改草稿
     */
    private boolean upDate() {
        // Overwrites draft noteId in place. Only content and create_time are updated on the note
        // row; image, topic and sound rows are deleted and saved again from the current state.
        DbUtils dbUtils = LoveApplication.getInstance().getDbUtils();
        try {
            dbUtils.createTableIfNotExist(DraftNote.class);
            DraftNote draftNote = dbUtils.findById(DraftNote.class, noteId);
            draftNote.setContent(feedEditText.getText().toString());
            draftNote.setCreate_time(new Date(System.currentTimeMillis()));
            dbUtils.update(draftNote,"content","create_time");

            // Deleting the old child rows before saving the current ones keeps images or topics
            // removed in this session from remaining in the draft.
            dbUtils.delete(DraftImg.class, WhereBuilder.b("parent_id", "=", noteId));
            for (String imgInfo : GirdItemAdapter.mSelectedImage) {
                DraftImg draftImg = new DraftImg();
                draftImg.setUrl(imgInfo);
                draftImg.setParent_id(draftNote.getId());
                dbUtils.save(draftImg);
            }
            dbUtils.delete(DraftTopic.class, WhereBuilder.b("parent_id", "=", noteId));
            for (Map.Entry<Integer, Topic> integerTopicEntry :feedEditText.mTopicMap.entrySet()) {
                DraftTopic draftTopic = new DraftTopic();
                draftTopic.setParent_id(draftNote.getId());
                draftTopic.setTopic_id(integerTopicEntry.getValue().id);
                draftTopic.setTopic_name(integerTopicEntry.getValue().name);
                // The mTopicMap key is stored as the topic's start position in the text, together
                // with its id, name and creation time.
                draftTopic.setStartPosition(integerTopicEntry.getKey());
                draftTopic.setCreateTime(integerTopicEntry.getValue().createTime);
                dbUtils.save(draftTopic);
            }
            dbUtils.delete(DraftSound.class, WhereBuilder.b("parent", "=", noteId));
            ComplainsVoiceListener complainsVoiceListener = ComplainsVoiceListener.getInstence();
            if (complainsVoiceListener.IsVoiceEx()) {
                dbUtils.createTableIfNotExist(DraftSound.class);
                DraftSound draftSound = new DraftSound();
                draftSound.setParent(draftNote.getId());
                // Milliseconds are converted to whole seconds, e.g. 3700 ms becomes 3. saveDate
                // stores countTime, which ACTION_UP derives the same way.
                draftSound.setSpendTime((int) (spendTime / 1000));
                // The file names of all four voice styles are stored, so a reopened draft can play
                // any of them.
                draftSound.setGirl(complainsVoiceListener.getFileName(ComplainsVoiceInterface.VoiceType.GIRL));
                draftSound.setMan(complainsVoiceListener.getFileName(ComplainsVoiceInterface.VoiceType.MAN));
                draftSound.setNormal(complainsVoiceListener.getFileName(ComplainsVoiceInterface.VoiceType.NORMAL));
                draftSound.setLoli(complainsVoiceListener.getFileName(ComplainsVoiceInterface.VoiceType.LOLI));
                dbUtils.save(draftSound);
            }
            ToastUtil.showLongToast("保存成功，可以到草稿箱中查看");
            GirdItemAdapter.mSelectedImage.clear();
            topics.clear();
            selectTopic.clear();
            locationBean = null;
            finish();
        } catch (DbException e) {
            return false;
        }
        return true;
    }
    /**
     * Creates a new draft. The four draft tables are created if missing, then the note row is
     * saved, followed by its image, topic and sound rows.
     */
    private boolean saveDate() {
        try {
            // Creates the note.db file under external storage if it is missing. The DbUtils used
            // afterwards is the one LoveApplication provides.
            String dbName=Environment.getExternalStorageDirectory().getPath()+"/qinaide/note.db";
            if (!new File(dbName).exists())
                DbUtils.create(this, Environment.getExternalStorageDirectory().getPath() + "/qinaide", "note.db");
            DbUtils dbUtils=LoveApplication.getInstance().getDbUtils();
            dbUtils.createTableIfNotExist(DraftNote.class);
            dbUtils.createTableIfNotExist(DraftImg.class);
            dbUtils.createTableIfNotExist(DraftTopic.class);
            dbUtils.createTableIfNotExist(DraftSound.class);
            DraftNote draftNote = new DraftNote();
            // The new id is max(id) + 1. For an empty table the query returns one row whose value
            // is null, which maps to "0" and gives id 1. Existing ids 0 and 3 give id 4.
            List<DbModel> lis =dbUtils.findDbModelAll(new SqlInfo("select max(id) from draft_note"));
            if (lis.size()!=0){
                // The map value is concatenated with "" to get a String for parseInt.
                int id= Integer.parseInt( lis.get(0).getDataMap().get("max(id)")==null? "0":lis.get(0).getDataMap().get("max(id)")+"") +1;
                draftNote.setId(id);
            }else {
                draftNote.setId(0);
            }
            draftNote.setContent(feedEditText.getText().toString());
            draftNote.setCreate_time(new Date(System.currentTimeMillis()));
            dbUtils.save(draftNote);
            for (String imgInfo : GirdItemAdapter.mSelectedImage) {
                DraftImg draftImg = new DraftImg();
                draftImg.setUrl(imgInfo);
                draftImg.setParent_id(draftNote.getId());
                dbUtils.save(draftImg);
            }
            for (Map.Entry<Integer, Topic> integerTopicEntry :feedEditText.mTopicMap.entrySet()) {
                DraftTopic draftTopic = new DraftTopic();
                draftTopic.setParent_id(draftNote.getId());
                draftTopic.setTopic_id(integerTopicEntry.getValue().id);
                draftTopic.setTopic_name(integerTopicEntry.getValue().name);
                draftTopic.setStartPosition(integerTopicEntry.getKey());
                draftTopic.setCreateTime(integerTopicEntry.getValue().createTime);
                dbUtils.save(draftTopic);
            }
            ComplainsVoiceListener complainsVoiceListener = ComplainsVoiceListener.getInstence();
            if (complainsVoiceListener.IsVoiceEx()) {
                dbUtils.createTableIfNotExist(DraftSound.class);
                DraftSound draftSound = new DraftSound();
                draftSound.setParent(draftNote.getId());
                // countTime is the recording length in whole seconds taken on ACTION_UP.
                draftSound.setSpendTime(countTime);
                draftSound.setGirl(complainsVoiceListener.getFileName(ComplainsVoiceInterface.VoiceType.GIRL));
                draftSound.setMan(complainsVoiceListener.getFileName(ComplainsVoiceInterface.VoiceType.MAN));
                draftSound.setNormal(complainsVoiceListener.getFileName(ComplainsVoiceInterface.VoiceType.NORMAL));
                draftSound.setLoli(complainsVoiceListener.getFileName(ComplainsVoiceInterface.VoiceType.LOLI));
                dbUtils.save(draftSound);
            }
            ToastUtil.showLongToast("保存成功，可以到草稿箱中查看");
            GirdItemAdapter.mSelectedImage.clear();
            topics.clear();
            selectTopic.clear();
            locationBean = null;
            finish();
        } catch (DbException e) {
            return false;
        }
        return true;
    }
    @Override
    public void initData() {
        locationUser();
    }

    @Override
    public void initListener() {
        // The horizontal list shows the shared GirdItemAdapter.mSelectedImage entries through
        // PhotoAdapter.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(ComplainsTextVoiceActivity.this, LinearLayoutManager.HORIZONTAL, false);
        complains_imageselect_rv.setLayoutManager(mLayoutManager);
        adapter = new PhotoAdapter();
        complains_imageselect_rv.setAdapter(adapter);

        complains_img_select.setOnClickListener(this);

        iv_back.setOnClickListener(this);
        complains_voice_ok_tv.setOnClickListener(this);
        complains_voice_select.setOnClickListener(this);
        complains_voice_nor_iv.setOnClickListener(this);
        complains_voice_man_iv.setOnClickListener(this);
        complains_voice_loli_iv.setOnClickListener(this);
        complains_voice_girl_iv.setOnClickListener(this);
        complains_release.setOnClickListener(this);
        complains_play_delete_iv.setOnClickListener(this);
        feedEditText.setOnTouchListener(this);
        complains_voice_record_iv.setOnTouchListener(this);
        complains_voice_cancle_tv.setOnClickListener(this);
        complains_emoj_select.setOnClickListener(this);
        complains_topic_select.setOnClickListener(this);
        complains_location_tv.setOnClickListener(this);
        complains_location_delete.setOnClickListener(this);
        complains_play_bg.setOnClickListener(this);
        initEditView();

        // An "id" extra means a draft is being reopened. Its voice is loaded into the shared
        // listener and its stored length restores spendTime in milliseconds and countTime, the
        // seconds sent with the post.
        noteId=getIntent().getStringExtra("id");
        if(!StringTools.isEmp(noteId)){
            ComplainsVoiceListener complainsVoiceListener=ComplainsVoiceListener.getInstence();
            // For a reopened draft, the voice named by the note id is loaded into the shared
            // listener before the stored length is read.
            complainsVoiceListener.setVoiceName(noteId,feedEditText,complains_play_bg);
            try {
                Selector selectorVoice = Selector.from(DraftSound.class).where("parent", "=", noteId);
                DraftSound draftSound = LoveApplication.getInstance().getDbUtils().findFirst(selectorVoice);
                spendTime=draftSound.getSpendTime()*1000;
                countTime=draftSound.getSpendTime();
                complains_play_tv.setText(draftSound.getSpendTime() + "秒");
            } catch (Exception ignored) {

            }
        }else {
            // A new post opens with the recording panel, shown after a 100 ms delay by showVoice.
            showVoice();
        }
        initEmoji();
    }
    private void initEmoji() {
        complains_comm_emojiview.setOnEmojiItemClickListener(new EmojiBorad.OnEmojiItemClickListener() {
            @Override
            public void onItemClick(EmojiBean emojiBean) {
                if ("delete".equals(emojiBean.getEmoji())) {
                    // The delete emoji is sent as a DEL key event, so it removes text at the
                    // cursor as the keyboard's backspace would.
                    mInputConnection.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                }else{
                    // Emoji marked isDouble count as two characters against the length limit.
                    int emojiLen = emojiBean.isDouble? 2 : 1;
                    if (isCharsOverflow(emojiLen))
                        showCharsOverflowTips();
                    else {
                        int start = feedEditText.getSelectionStart();
                        int end = feedEditText.getSelectionEnd();
                        // A negative selection start means there is no cursor, so the emoji is
                        // appended. Otherwise it replaces the selected range; min and max allow a
                        // selection made right to left.
                        if (start < 0) {
                            feedEditText.append(emojiBean.getEmoji());
                        } else {
                            feedEditText.getText().replace(Math.min(start, end), Math.max(start, end), emojiBean.getEmoji(), 0, emojiBean.getEmoji().length());
                        }
                    }
                }
            }
        });
    }
    private void showCharsOverflowTips() {
        ToastUtil.showShortToast("抱歉,已超过字符上限~");
    }
    private boolean isCharsOverflow(int extraTextLen) {
        int len = feedEditText.getText().length();
        // The check uses >=, so reaching the limit already counts as overflow. With mFeedLen 300,
        // length 299 plus a one-character emoji gives 300 and is refused.
        return len + extraTextLen >= CommConfig.getConfig().mFeedLen;
    }

    private void initEditView() {
        feedEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cursor position is stored in feedEditText.mCursorIndex on each tap before
                // the emoji board is hidden.
                feedEditText.mCursorIndex = feedEditText.getSelectionStart();
                hideEmojiBoard();
            }
        });
        feedEditText.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                hideEmojiBoard();
                // Returning false leaves the long-press for the view's normal handling, such as
                // text selection.
                return false;
            }
        });
        feedEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                // i3 is the number of inserted characters. Only single-character inserts are
                // checked, so a typed full-width or ASCII '#' opens the topic picker but pasted
                // text does not.
                if (i3 == 1) {
                    String newChar = charSequence.subSequence(i, i + i3).toString().trim();
                    if ("＃".equals(newChar) || "#".equals(newChar)) {
                        goTopicActivity();
                    }
                }
            }
            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        mInputConnection = new BaseInputConnection(feedEditText, true);
        topicName = getIntent().getStringExtra("topicName");
        //话题从列表界面来。此处插入话题
        if (topicName != null) {
            Topic topic = new Topic();
            topic.id = getIntent().getStringExtra("topicId");
            topic.name = topicName;
            // A topic passed in from the topic list is inserted at position 0 of the text.
            feedEditText.insertTopics(topic, 0);
        }
    }
    private void goTopicActivity() {
        Intent intent = new Intent(ComplainsTextVoiceActivity.this, ComplainsTopicActivity.class);
        // The result is matched in onActivityResult by result code 1101, not by this request code.
        startActivityForResult(intent, 1101);
    }
    private class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The broadcast comes from the voice-changing step. It is forwarded to the handler as
            // TAKE_CAMERA_PICTURE so the UI work runs through handleDefMessage.
            if (intent.getAction().equals("changeVoiceSuccess")) {
                mHandler.sendEmptyMessage(TAKE_CAMERA_PICTURE);
            }
        }
    }
    @Override
    public void initUi() {
        // The receiver stays registered until onDestroy unregisters it.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("changeVoiceSuccess");
        myReceiver = new MyReceiver();
        registerReceiver(myReceiver, intentFilter);
        // Publishes this screen through the static ActivityUtils field and resets the shared voice
        // listener before use.
        ActivityUtils.complainsTextVoiceActivity = this;
        voiceType = ComplainsVoiceInterface.VoiceType.NORMAL;
        ComplainsVoiceListener.getInstence().init();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.complains_is_want);
        ComplainsVoiceListener.MID_NAME = System.currentTimeMillis();
        // Microphone permission is requested at start. onRequestPermissionsResult closes the
        // screen if it is refused.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, 1001);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 1001:
                // An empty result array, as when the request is interrupted, is treated as a
                // refusal and closes the screen.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    ToastUtil.showShortToast("授权成功");
                } else {
                    finish();
                }
                break;
        }
    }
    /**
     * Recording length in whole seconds. saveDate stores it and sendComplains sends it as the
     * voice duration.
     */
    private int countTime;
    /**
     * 结束录音播放
     *
     * @param value
     */
    private synchronized void stopVoice(boolean value) {
        // Called from the one-minute chronometer tick and from lifting the finger. Passing
        // isPlaying makes the second of these calls do nothing.
        if (value) {
            isPlaying = false;
            complains_voice_time_tv.stop();
            ComplainsVoiceListener.getInstence().StopVoice();
            showPb();
            progressVoice();
        }
    }

    /**
     * 开始变声
     */

    public void progressVoice() {
        // The intent is kept so handleDefMessage and onDestroy can stop the same service.
        intent = new Intent(ComplainsTextVoiceActivity.this, ChangeVoiceService.class);
        startService(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.text_voice_back:
                // The back button checks trimmed text. If there is no text, image or voice, the
                // shared state is cleared and the screen closes; otherwise the save dialog opens.
                if (StringTools.isEmp(feedEditText.getText().toString().trim()) && (GirdItemAdapter.mSelectedImage == null || GirdItemAdapter.mSelectedImage.size() == 0) && !ComplainsVoiceListener.getInstence().IsVoiceEx()) {
                    ComplainsVoiceListener.getInstence().DeleteVoice();
                    GirdItemAdapter.mSelectedImage.clear();
                    topics.clear();
                    selectTopic.clear();
                    locationBean = null;
                    finish();
                } else
                    showSaveDialog("保存");
                break;
            case R.id.complains_release:
                // At least 5 characters must remain after StringTools.RegxString. Release is then
                // disabled so repeated taps do not start a second upload; the handler re-enables
                // it on failure.
                if(StringTools.RegxString(feedEditText.getText().toString().trim()).length()<5) {
                    ToastUtil.showShortToast("至少5个字符才能发布哦！");
                    return;
                }
                complains_release.setClickable(false);
                sendImgAndVoice();
                break;
            case R.id.complains_play_bg:
                // A null timeCount means nothing is playing, so the tap starts the chosen voice
                // style and a countdown over spendTime. A tap during playback cancels both.
                if (timeCount == null) {
                    complains_play_iv.setImageResource(R.drawable.tc_voice_icon_stop);
                    ComplainsVoiceListener.getInstence().PlayVoice(voiceType);
                    timeCount = new TimeCount(spendTime, 1000);
                    timeCount.start();
                } else {
                    complains_play_iv.setImageResource(R.drawable.tc_voice_icon_play);
                    timeCount.cancel();
                    timeCount = null;
                    ComplainsVoiceListener.getInstence().StopPlayVoice();
                }
                break;
            case R.id.complains_play_delete_iv:
                // Deleting the voice also hides and disables the play bar and clears the uploaded
                // voice name.
                ComplainsVoiceListener.getInstence().DeleteVoice();
                complains_play_bg.setClickable(false);
                complains_play_bg.setVisibility(View.INVISIBLE);
                complains_play_tv.setText("");
                voiceName=null;
                dismissFm();
                break;
            case R.id.complains_location_tv:
                locationUser();
                break;
            case R.id.complains_location_delete:
                locationBean = null;
                // Removing the location resets the label so that tapping it locates again.
                complains_location_tv.setText("点击获取位置信息");
                break;
            case R.id.complains_img_select:
                dismissFm();
                Intent intent = new Intent(ComplainsTextVoiceActivity.this, SelectPhotoActivity.class);
                startActivityForResult(intent, 2005);
                overridePendingTransition(R.anim.login_in, R.anim.login_out);
                break;
            case R.id.complains_emoj_select:
                // The emoji button toggles the board: closing it also calls showSoftInput, opening
                // it goes through showEmojiBoard.
                if(complains_emoji_root_arl.getVisibility()==View.VISIBLE){
                    hideEmojiBoard();
                    showSoftInput();
                }else
                    showEmojiBoard();
                break;
            case R.id.complains_topic_select:
                goTopicActivity();
                break;
            case R.id.complains_voice_select:
                // The voice button opens the panel with the style picker when a voice exists, or
                // else the recorder. While the panel is open, it closes it unless the emoji board
                // is showing there, in which case it switches to the voice content.
                if (complains_voice_main_fl.getVisibility() == View.GONE) {
                    hideSoftInput();//隐藏键盘
                    if (ComplainsVoiceListener.getInstence().IsVoiceEx()) {
                        showChoose();
                    } else {
                        showVoice();
                    }
                } else {
                    if (complains_comm_emojiview.getVisibility() == View.GONE) {
                        dismissFm();
                    } else {
                        if (ComplainsVoiceListener.getInstence().IsVoiceEx()) {
                            showChoose();
                        } else {
                            showVoice();
                        }
                    }

                }
                break;
            case R.id.complains_voice_nor_iv:
                // Each of the four style buttons highlights its own label, clears the other three,
                // sets voiceType and plays a preview in that style. voiceType decides the style
                // that gets uploaded.
                complains_voice_nor_tv.setTextColor(Color.WHITE);
                complains_voice_loli_tv.setTextColor(Color.BLACK);
                complains_voice_girl_tv.setTextColor(Color.BLACK);
                complains_voice_man_tv.setTextColor(Color.BLACK);
                complains_voice_nor_tv.setBackground(getResources().getDrawable(R.drawable.voice_corner_bg));
                complains_voice_man_tv.setBackground(new ColorDrawable(0));
                complains_voice_loli_tv.setBackground(new ColorDrawable(0));
                complains_voice_girl_tv.setBackground(new ColorDrawable(0));
                voiceType = ComplainsVoiceInterface.VoiceType.NORMAL;
                ComplainsVoiceListener.getInstence().PlayVoice(ComplainsVoiceInterface.VoiceType.NORMAL);
                break;
            case R.id.complains_voice_man_iv:
                complains_voice_nor_tv.setTextColor(Color.BLACK);
                complains_voice_loli_tv.setTextColor(Color.BLACK);
                complains_voice_girl_tv.setTextColor(Color.BLACK);
                complains_voice_man_tv.setTextColor(Color.WHITE);
                complains_voice_nor_tv.setBackground(new ColorDrawable(0));
                complains_voice_man_tv.setBackground(getResources().getDrawable(R.drawable.voice_corner_bg));
                complains_voice_loli_tv.setBackground(new ColorDrawable(0));
                complains_voice_girl_tv.setBackground(new ColorDrawable(0));
                voiceType = ComplainsVoiceInterface.VoiceType.MAN;
                ComplainsVoiceListener.getInstence().PlayVoice(ComplainsVoiceInterface.VoiceType.MAN);
                break;
            case R.id.complains_voice_loli_iv:
                complains_voice_nor_tv.setTextColor(Color.BLACK);
                complains_voice_loli_tv.setTextColor(Color.WHITE);
                complains_voice_girl_tv.setTextColor(Color.BLACK);
                complains_voice_man_tv.setTextColor(Color.BLACK);
                complains_voice_man_tv.setBackground(new ColorDrawable(0));
                complains_voice_nor_tv.setBackground(new ColorDrawable(0));
                complains_voice_loli_tv.setBackground(getResources().getDrawable(R.drawable.voice_corner_bg));
                complains_voice_girl_tv.setBackground(new ColorDrawable(0));
                voiceType = ComplainsVoiceInterface.VoiceType.LOLI;
                ComplainsVoiceListener.getInstence().PlayVoice(ComplainsVoiceInterface.VoiceType.LOLI);
                break;
            case R.id.complains_voice_girl_iv:
                complains_voice_nor_tv.setTextColor(Color.BLACK);
                complains_voice_loli_tv.setTextColor(Color.BLACK);
                complains_voice_girl_tv.setTextColor(Color.WHITE);
                complains_voice_man_tv.setTextColor(Color.BLACK);
                complains_voice_man_tv.setBackground(new ColorDrawable(0));
                complains_voice_nor_tv.setBackground(new ColorDrawable(0));
                complains_voice_loli_tv.setBackground(new ColorDrawable(0));
                complains_voice_girl_tv.setBackground(getResources().getDrawable(R.drawable.voice_corner_bg));
                voiceType = ComplainsVoiceInterface.VoiceType.GIRL;
                ComplainsVoiceListener.getInstence().PlayVoice(ComplainsVoiceInterface.VoiceType.GIRL);
                break;
            case R.id.complains_voice_ok_tv://录音确认完成
                // Confirming the recording shows the play bar with the length in whole seconds,
                // e.g. 4300 ms shows "4秒".
                complains_play_bg.setVisibility(View.VISIBLE);
                complains_play_bg.setClickable(true);
                complains_play_tv.setText(spendTime / 1000 + "秒");
                dismissFm();
                break;
            case R.id.complains_voice_cancle_tv://取消录音
                // Cancelling stops any preview, deletes the recorded files and resets the play
                // bar.
                ComplainsVoiceListener.getInstence().StopPlayVoice();
                ComplainsVoiceListener.getInstence().DeleteVoice();
                complains_play_bg.setClickable(false);
                complains_play_bg.setVisibility(View.INVISIBLE);
                complains_play_tv.setText("");

                voiceName=null;
                dismissFm();
                break;
        }
    }

    private void sendComplains() {
        // total counts the uploads started in sendImgAndVoice (0, 1 or 2), and totalNum counts the
        // ones whose success was handled here. The post goes out only when every started upload has
        // succeeded; any mismatch is reported as a failure.
        if (total == totalNum) {
            complains_release.setClickable(false);
            JSONArray jsonArray = new JSONArray();
            JSONArray jsonImg = new JSONArray();
            // Topic ids come from mTopicMap, which holds the topics inserted into the text.
            for (Topic topic : feedEditText.mTopicMap.values()) {
                jsonArray.put(topic.id);
            }
            for (String imge : listImg) {
                jsonImg.put(imge);
            }
            // At least text or a voice file found on disk under the stored voiceName is needed.
            // Otherwise release is re-enabled and the request is not sent.
            if (StringTools.isEmp(feedEditText.getText().toString()) && !checkVoice(voiceName)) {
                complains_release.setClickable(true);
                ToastUtil.showShortToast("说点什么吧");
            } else {
                new SendComplainsRequest(mHandler, jsonArray, jsonImg).sendRequest(
                    feedEditText.getText().toString(),
                    locationBean==null?"":locationBean.getCity(),
                    locationBean==null?"":locationBean.getLatitude()+"",
                    locationBean==null?"":locationBean.getLongitude()+"",
                    voiceName,
                    countTime + "");
            }
            // Counters are reset after every attempt, so the next publish begins its count from
            // zero.
            total = 0;
            totalNum = 0;
        }else {
            total = 0;
            totalNum = 0;
            complains_release.setClickable(true);
            ToastUtil.showShortToast("发布失败");
        }
    }
    /**
     * 文件合法性判断
     *
     * @param fileName
     * @return
     */
    private boolean checkVoice(String fileName) {
        // A null or empty name is never a valid voice. Otherwise the file must exist on disk.
        if (!StringTools.isEmp(fileName)) {
            File file=new File(fileName);
            return file.exists();
        } else
            return false;
    }
    /**
     * 上传图片、语音
     */
    private void sendImgAndVoice() {
        // The loading view stays until the 1108 or 1109 handler message hides it.
        displayInnerLoadView();

        ComplainsVoiceListener complainsVoiceListener = ComplainsVoiceListener.getInstence();
        // Local path of the file for the selected voice style. It is separate from the voiceName
        // field, which holds the uploaded name.
        final String voiceName = complainsVoiceListener.voiceMap.get(voiceType);
        total = 0;
        totalNum = 0;
        // Example: images plus a voice file give total 2, images only give 1, and neither gives 0.
        if (GirdItemAdapter.mSelectedImage.size() != 0)
            total++;
        if (checkVoice(voiceName))
            total++;
        // The hint only informs the user. Publishing continues, and sendComplains makes the final
        // text-or-voice check.
        if (!checkVoice(voiceName) && StringTools.isEmp(feedEditText.getText().toString())) {
            ToastUtil.showShortToast("至少说点什么吧");
        }

        // With nothing to upload, the handler goes straight to sendComplains through NO_IMG_VOICE.
        if (GirdItemAdapter.mSelectedImage.size() == 0 && !checkVoice(voiceName)) {
            mHandler.sendEmptyMessage(NO_IMG_VOICE);
        } else {
            new Thread() {
                @Override
                public void run() {
                    // ALIOSS_Util gets the shared image list and the voice path, or null when no
                    // voice file exists. It reports back through the two callbacks below.
                    new ALIOSS_Util(ComplainsTextVoiceActivity.this, GirdItemAdapter.mSelectedImage, checkVoice(voiceName) ? voiceName : null, new ALIOSS_Util.LoadImagesCallback() {
                        @Override
                        public void onSuccess(List<String> imgList) {
                            Message message = new Message();
                            // A success callback reports only when images were selected. An empty
                            // selection therefore never counts as a finished upload.
                            if (GirdItemAdapter.mSelectedImage.size() != 0) {
                                if (imgList != null) {
                                    message.obj = imgList;
                                    message.what = IMAGE_BACK;
                                } else {
                                    message.what = IMAGE_ERROR;
                                }
                                mHandler.sendMessage(message);
                            }

                        }

                        @Override
                        public void onVoiceSucess(String vName) {
                            Message message = new Message();
                            // A null vName means the voice upload failed. VOICE_ERROR shows a toast
                            // and enables release; it never calls sendComplains, so that attempt
                            // does not post.
                            if (vName != null) {
                                message.obj = vName;
                                message.what = VOICE_BACK;
                                mHandler.sendMessage(message);
                            } else {
                                message.what = VOICE_ERROR;
                                mHandler.sendMessage(message);
                            }
                        }
                    });
                }
            }.start();
        }
    }
    private void locationUser() {
        // On success the city is shown, the bean stored and locating stopped. A failure only
        // changes the label and keeps any earlier locationBean.
        BaiduMapUtilByRacer.locateByBaiduMap(this, 2000, new BaiduMapUtilByRacer.LocateListener() {
            @Override
            public void onLocateSucceed(LocationBean bean) {
                complains_location_tv.setText(bean.getCity());
                locationBean=bean;
                BaiduMapUtilByRacer.stopAndDestroyLocate();
            }

            @Override
            public void onLocateFiled() {
                complains_location_tv.setText("定位失败,点击重新定位");
            }

            @Override
            public void onLocating() {
                complains_location_tv.setText("定位中");
            }
        });
    }
    /**
     * 隐藏表情，语音
     */
    private void dismissFm() {
        // Only the outer panel is hidden, so its child views keep their visibility for the next
        // time it is shown.
        complains_voice_main_fl.setVisibility(View.GONE);
    }
    private void hideEmojiBoard(){
        // Hides the board, its container and the shared panel together.
        complains_comm_emojiview.setVisibility(View.GONE);
        complains_emoji_root_arl.setVisibility(View.GONE);
        complains_voice_main_fl.setVisibility(View.GONE);
    }
    private void showEmojiBoard(){
        Log.d("aracoix",System.currentTimeMillis()+"---");
        // The keyboard is asked to hide at once; the panel and board become visible 100 ms later.
        complains_comm_emojiview.postDelayed(new Runnable() {
            @Override
            public void run() {
                complains_voice_main_fl.setVisibility(View.VISIBLE);
                complains_emoji_root_arl.setVisibility(View.VISIBLE);
                complains_comm_emojiview.setVisibility(View.VISIBLE);
            }
        },100);
        hideSoftInput();
    }

    /**
     * 加载变声动画
     */
    private void showPb() {
        // The processing state shows only the voice-change view inside the panel. It stays until
        // handleDefMessage calls showChoose.
        complains_voice_main_fl.setVisibility(View.VISIBLE);
        complains_voice_change_arl.setVisibility(View.VISIBLE);
        complains_voice_start_arl.setVisibility(View.GONE);
        complains_voice_rt.setVisibility(View.GONE);
        complains_voice_choose_arl.setVisibility(View.GONE);
    }

    /**
     * 隐藏变声动画
     */
    private void dismissPd() {
        complains_voice_main_fl.setVisibility(View.VISIBLE);
        complains_voice_change_arl.setVisibility(View.GONE);
    }

    /**
     * 变声齿轮
     */
    private void showChoose() {
        // Hides the processing view, then shows only the voice-style picker in the panel.
        dismissPd();
        complains_voice_main_fl.setVisibility(View.VISIBLE);
        complains_voice_start_arl.setVisibility(View.GONE);
        complains_voice_rt.setVisibility(View.GONE);
        complains_voice_choose_arl.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏变声齿轮
     */
    private void dismissChoose() {
        // Hides the processing view, the panel and every voice view inside it.
        dismissPd();
        complains_voice_main_fl.setVisibility(View.GONE);
        complains_voice_start_arl.setVisibility(View.GONE);
        complains_voice_rt.setVisibility(View.GONE);
        complains_voice_choose_arl.setVisibility(View.GONE);
    }

    /**
     * 显示录音
     */
    private void showVoice() {
        // The emoji board is hidden at once; the recorder layout appears 100 ms later, with the
        // timer row kept invisible until recording starts.
        if(complains_comm_emojiview.getVisibility()==View.VISIBLE){
            complains_comm_emojiview.setVisibility(View.GONE);
        }
        complains_voice_main_fl.postDelayed(new Runnable() {
            @Override
            public void run() {
                complains_hint_tv.setVisibility(View.VISIBLE);
                complains_voice_choose_arl.setVisibility(View.GONE);
                complains_voice_main_fl.setVisibility(View.VISIBLE);
                complains_voice_start_arl.setVisibility(View.VISIBLE);
                complains_voice_rt.setVisibility(View.INVISIBLE);
            }
        },100);
    }

    private void hideSoftInput(){
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Hides the keyboard for the edit text's window and drops its focus.
        imm.hideSoftInputFromWindow(feedEditText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        feedEditText.clearFocus();
    }
    private void showSoftInput() {
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(feedEditText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        feedEditText.clearFocus();
    }

    @Override
    public void onChronometerTick(Chronometer chronometer) {
        // With the "%s" format the chronometer shows mm:ss, so "01:00" means one minute of
        // recording, which is the limit.
        if (chronometer.getText().toString().equals("01:00")) {
            stopVoice(isPlaying);
        }
    }

    private String voiceName;
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            case R.id.et_complain_text:
                // Touching the text makes it focusable again and closes the voice and emoji panel.
                // Returning false at the end lets normal editing still happen.
                feedEditText.setFocusableInTouchMode(true);
                dismissFm();
                break;
            case R.id.complains_voice_record_iv:
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    recordingTime = System.currentTimeMillis();
                    complains_left_iv.setImageResource(R.drawable.voice_left);
                    complains_right_iv.setImageResource(R.drawable.voice_right);
                    // The casts expect voice_left and voice_right, just set above, to be animation
                    // drawables.
                    AnimationDrawable animationDrawable = (AnimationDrawable) complains_left_iv.getDrawable();
                    animationDrawable.start();
                    AnimationDrawable animationDrawable2 = (AnimationDrawable) complains_right_iv.getDrawable();
                    animationDrawable2.start();
                    complains_hint_tv.setVisibility(View.GONE);
                    complains_voice_rt.setVisibility(View.VISIBLE);
                    ComplainsVoiceListener.getInstence().StartVoice();
                    isPlaying = true;
                    // The chronometer restarts from zero for each recording.
                    complains_voice_time_tv.setBase(SystemClock.elapsedRealtime());
                    complains_voice_time_tv.setOnChronometerTickListener(this);
                    complains_voice_time_tv.setFormat("%s");
                    complains_voice_time_tv.start();
                }else if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Integer division gives whole seconds, e.g. 2500 ms gives countTime 2. 800 ms
                    // gives 0, which takes the too-short branch.
                    spendTime=System.currentTimeMillis()-recordingTime;
                    countTime = new BigDecimal(spendTime / 1000).setScale(4).intValue();
                    AnimationDrawable animationDrawable = (AnimationDrawable) complains_left_iv.getDrawable();
                    animationDrawable.stop();
                    AnimationDrawable animationDrawable2 = (AnimationDrawable) complains_right_iv.getDrawable();
                    animationDrawable2.stop();
                    complains_left_iv.setImageResource(R.drawable.tc_voice_sb0);
                    complains_right_iv.setImageResource(R.drawable.tc_voice_sb0);
                    if (countTime >= 1) {
                        // If the one-minute tick already stopped the recording, isPlaying is false
                        // and this call does nothing.
                        stopVoice(isPlaying);
                    }else if(countTime<1) {
                        complains_hint_tv.setVisibility(View.VISIBLE);
                        complains_voice_rt.setVisibility(View.GONE);
                        ToastUtil.showShortToast("录音时间太短");
                        isPlaying = false;
                        complains_voice_time_tv.stop();
                        ComplainsVoiceListener.getInstence().StopVoice();
                        // A recording under one second is stopped and deleted, and the hint is
                        // shown again.
                        ComplainsVoiceListener.getInstence().DeleteVoice();
                    }
                }
                break;

            default:
                break;
        }
        return false;
    }

    /**
     * Deletes the last character only if it equals c. The topic picker result uses this to drop
     * the '#' that opened it.
     */
    private void removeChar(char c) {
        Editable editable = feedEditText.getText();
        if (editable.length() > 0) {
            char tail = editable.charAt(editable.length() - 1);
            if (tail == c) {
                editable.delete(editable.length() - 1, editable.length());
            }
        }
    }

    /**
     * Displays the shared GirdItemAdapter.mSelectedImage list. Removals made here change that list
     * directly.
     */
    public class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.MyHolder> {

        @Override
        public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = View.inflate(ComplainsTextVoiceActivity.this, R.layout.item_published_grida, null);
            MyHolder holder = new MyHolder(view);
            return holder;
        }

        public String getTimeName(long time) {
            // Formats the time as a 14-digit local timestamp, used as the captured photo's file
            // name.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
            java.util.Date date = new java.util.Date(time);
            return formatter.format(date);
        }

        @Override
        public void onBindViewHolder(final MyHolder holder, int position) {
            holder.image.setVisibility(View.VISIBLE);
            {
                holder.iv_photodelete.setEnabled(true);
                holder.iv_photodelete.setVisibility(View.VISIBLE);
                // The path is captured so the delete button removes it by value. notifyItemRemoved
                // uses the holder's current position, which can differ from the bound position
                // after earlier removals.
                final String s = GirdItemAdapter.mSelectedImage.get(position);
                GlideUtils.displayImage(ComplainsTextVoiceActivity.this, holder.image, "file://" + s, true, R.drawable.nim_default_img);
                holder.iv_photodelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        GirdItemAdapter.mSelectedImage.remove(s);
                        notifyItemRemoved(holder.getAdapterPosition());
                    }
                });
                holder.image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(ComplainsTextVoiceActivity.this, PhotoDetailActivity.class);
                        // The preview screen gets the holder's current position in the list.
                        intent.putExtra("position", holder.getAdapterPosition());
                        startActivity(intent);
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            // Both branches return the list size, e.g. 9 gives 9 and 4 gives 4.
            return GirdItemAdapter.mSelectedImage.size() != 9 ? GirdItemAdapter.mSelectedImage.size() : 9;
        }

        public class MyHolder extends RecyclerView.ViewHolder {
            ImageView image, iv_photodelete;

            public MyHolder(View itemView) {
                super(itemView);
                image = (ImageView) itemView.findViewById(R.id.item_grida_image);
                iv_photodelete = (ImageView) itemView.findViewById(R.id.iv_photodelete);
            }
        }
        private void checkTakePhotoPermission() {
            // Camera permission is checked at runtime only on API 23 and higher. Lower versions
            // open the camera at once.
            if (Build.VERSION.SDK_INT >= 23) {
                int checkCallPhonePermission = ContextCompat.checkSelfPermission(ComplainsTextVoiceActivity.this, Manifest.permission.CAMERA);
                if(checkCallPhonePermission != PackageManager.PERMISSION_GRANTED){
                    ComplainsTextVoiceActivity.this.requestPermissions(new String[]{Manifest.permission.CAMERA}, TAKE_PHOTO);
                    return;
                }else {
                    takePhoto();
                }
            }else {
                takePhoto();
            }
        }private void takePhoto(){
            // The photo is written to path + imageName. onActivityResult adds that same path to
            // the selection on RESULT_OK.
            path = Environment.getExternalStorageDirectory() + "/machine/photo/";
            File file = new File(path);
            if (!file.exists()) {
                file.mkdirs();// 创建文件夹
            }
            imageName = getTimeName(System.currentTimeMillis()) + ".jpg";
            String state = Environment.getExternalStorageState(); //拿到sdcard是否可用的状态码
            // The camera is launched only when the selection size is not 6.
            if(GirdItemAdapter.mSelectedImage.size()!=6) {
                if (state.equals(Environment.MEDIA_MOUNTED)) {   //如果sdcard可用
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    File f = new File(file, imageName);
                    Uri u = Uri.fromFile(f);
                    intent.putExtra(MediaStore.Images.Media.ORIENTATION, 0);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, u);
                    ComplainsTextVoiceActivity.this.startActivityForResult(intent, TAKE_CAMERA_PICTURE);
                } else {
                    Snackbar snackbar = Snackbar.make(getWindow().getDecorView().findViewById(android.R.id.content), "请插入SD卡", Snackbar.LENGTH_SHORT);
                    snackbar.show();
                }
            }
        }
    }

    /**
     * Counts down over spendTime in one-second steps, showing the remaining seconds on the play
     * bar.
     */
    public class TimeCount extends CountDownTimer {
        private TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // On finish the full length and play icon come back and timeCount is cleared, so the
            // next tap starts playback again.
            complains_play_tv.setText(spendTime/1000+ "秒");
            complains_play_iv.setImageResource(R.drawable.tc_voice_icon_play);
            timeCount=null;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            complains_play_tv.setText(millisUntilFinished / 1000 + "秒");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cases are matched on the result code, not the request code. RESULT_OK appends the camera
        // photo, and 1101 carries a chosen topic.
        switch (resultCode) {
            case TAKE_PHOTO:
                if(data!=null)
                    adapter.notifyDataSetChanged();
                break;
            case 1001:
                if(data!=null)
                    adapter.notifyDataSetChanged();
                break;
            case RESULT_OK:
                GirdItemAdapter.mSelectedImage.add(path + imageName);
                adapter.notifyDataSetChanged();
                break;
            case 1101://话题
                // The topic is rebuilt from the returned TopicBean. Its numeric id is converted to
                // a String.
                ComplainsTopicBean.TopicBean topicBean = (ComplainsTopicBean.TopicBean) data.getSerializableExtra("topicBean");
                final Topic topic = new Topic();
                topic.name = topicBean.getTopicName();
                topic.createTime = topicBean.getCreateTime();
                topic.id = "" + topicBean.getTopicId();
                // containsValue uses Topic equality, so a topic already in the text is not
                // inserted again. The keyboard call at the end runs either way.
                if (!feedEditText.mTopicMap.containsValue(topic)) {
                    // The '#' typed to open the picker is removed before the topic is inserted,
                    // and the returned value is kept in startLocation.
                    removeChar('#');
                    topics = new ArrayList<>();
                    topics.add(topic);
                    int i = feedEditText.insertTopics(topics);
                    startLocation.add(i);
                }
                showSoftInput();
                break;
        }
    }
}
