/*
 * Lists the drafts saved on the device. initData reads four draft tables on a background thread,
 * joins each note with its sound, topics and images in memory, and posts the list to mHandler with
 * what 1172, or 1173 if anything throws. handleDefMessage then builds a fresh adapter or shows the
 * empty view. A tap opens the editor for that draft and sets shouldLoad, so onResume reloads once
 * on return. A long press asks for confirmation, deletes the note and its child rows, and reloads.
 */
package com.zenleren.qinglv.activity.complains.mine;

import android.content.Intent;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.ab.fragment.AbAlertDialogFragment;
import com.ab.util.AbDialogUtil;
import com.zenleren.qinglv.LoveApplication;
import com.zenleren.qinglv.activity.complains.circle.ComplainsRecentFrg;
import com.zenleren.qinglv.activity.complains.voice.ComplainsTextVoiceActivity;
import com.zenleren.qinglv.adapter.complains.ComplainsLocalFrgAdapter;
import com.zenleren.qinglv.bean.complains.topic.ComplainsLastestBean;
import com.zenleren.qinglv.model.DraftImg;
import com.zenleren.qinglv.model.DraftNote;
import com.zenleren.qinglv.model.DraftSound;
import com.zenleren.qinglv.model.DraftTopic;
import com.zenleren.qinglv.util.SharePreUtils;
import com.zenleren.qinglv.util.StringTools;
import com.zenleren.qinglv.view.erecyclerview.BaseRecyclerAdapter;
import com.zenleren.qinglv.view.recyclerview.RecyclerViewLoadingFooter;
import com.zenleren.qinglv.view.recyclerview.RecyclerViewStateUtils;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.WhereBuilder;

import java.io.File;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 *
 * @description: 本地草稿
 */
public class ComplainsLocalFrg extends ComplainsRecentFrg implements BaseRecyclerAdapter.OnItemClickListener, BaseRecyclerAdapter.OnItemLongClickListener {
    /**
     * Kept from the last initData call so onResume, onRefresh and the delete callback can reload
     * without a view of their own.
     */
    View view;
    /**
     * Set only when a draft is opened in the editor; onResume consumes it so a plain resume does
     * not reload.
     */
    boolean shouldLoad = false;
    /**
     * Replaced wholesale by each 1172 message, never edited in place.
     */
    private ArrayList<ComplainsLastestBean.ObjBean.DataListBean> dataList = new ArrayList<ComplainsLastestBean.ObjBean.DataListBean>();

    @Override
    public void handleDefMessage(Message msg) {
        // 1172 carries the list built in initData, and 1173 means the database read threw; other
        // codes are ignored.
        switch (msg.what) {
            case 1172:
                dataList = (ArrayList<ComplainsLastestBean.ObjBean.DataListBean>) msg.obj;
                swipeRefreshLayout.setRefreshing(false);
                loding_root.setVisibility(View.GONE);
                complains_detail_rv.setVisibility(View.VISIBLE);
                // When there are no drafts, the empty view is shown and the old adapter is
                // detached.
                if (dataList != null && dataList.size() != 0) {
                    no_data.setVisibility(View.GONE);
                    // A new adapter is built on every load, so both listeners are registered again
                    // here.
                    final ComplainsLocalFrgAdapter complainsLocalAdapter = new ComplainsLocalFrgAdapter(getActivity(), dataList, mHandler);
                    // Resets the footer in case an earlier load left it in another state.
                    RecyclerViewStateUtils.setFooterViewState(complains_detail_rv, RecyclerViewLoadingFooter.State.Normal);
                    complains_detail_rv.setLayoutManager(new LinearLayoutManager(mContext));
                    complains_detail_rv.setAdapter(complainsLocalAdapter);
                    complainsLocalAdapter.setOnItemClickListener(this);
                    complainsLocalAdapter.setOnItemLongClickListener(this);
                } else {
                    complains_detail_rv.setAdapter(null);
                    no_data.setVisibility(View.VISIBLE);
                }
                break;
            // Only the loading and empty views change here; the list and the refresh indicator
            // keep their previous state.
            case 1173:
                loding_root.setVisibility(View.GONE);
                no_data.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads only after returning from the editor, where the draft may have been changed or
        // sent.
        if (shouldLoad) {
            initData(view);
            shouldLoad = false;
        }
    }

    @Override
    public void onItemClick(View itemView, int pos) {
        // Only user type "1" can open a draft; for any other type the tap does nothing.
        if (SharePreUtils.getUserType().equals("1")) {
            Intent sendIntent = new Intent(getActivity(), ComplainsTextVoiceActivity.class);
            // The item view's tag is cast to a String and sent as the draft id.
            final String draftId = (String) itemView.getTag();
            sendIntent.putExtra("id", draftId);
            shouldLoad = true;
            startActivity(sendIntent);
        }
    }

    @Override
    public void initData(View view) {
        this.view = view;
        // Shown before the thread starts and hidden by either 1172 or 1173.
        loding_root.setVisibility(View.VISIBLE);
        new Thread() {
            @Override
            public void run() {
                // The list is built by this thread and handed to the main thread in the message,
                // so the list on screen is never changed while it can be read.
                final ArrayList<ComplainsLastestBean.ObjBean.DataListBean> newList = new ArrayList<ComplainsLastestBean.ObjBean.DataListBean>();
                // 读取发帖草稿箱
                DbUtils dbUtils = LoveApplication.getInstance().getDbUtils();
                try {
                    // Each table is read whole, once, and rows are matched to notes by parent id
                    // in the loops below.
                    List<DraftNote> noteAll = dbUtils.findAll(DraftNote.class);
                    List<DraftTopic> allTopic = dbUtils.findAll(DraftTopic.class);
                    List<DraftImg> allImg = dbUtils.findAll(DraftImg.class);
                    List<DraftSound> allSound = dbUtils.findAll(DraftSound.class);
                    for (DraftNote draftNote : noteAll) {
                        ComplainsLastestBean.ObjBean.DataListBean dataListBean = new ComplainsLastestBean.ObjBean.DataListBean();
                        dataListBean.setContent(draftNote.getContent());
                        Date myDate = draftNote.getCreate_time();
                        // Each note's creation time becomes text of the form year-month-day
                        // hour:minute:second.
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        String create_time_str = sdf.format(myDate);
                        dataListBean.setCreateTimeFmt(create_time_str);
                        // A draft has never been published, so address, counters, top flag and
                        // label get empty or zero placeholders.
                        dataListBean.setAddress("");
                        dataListBean.setEmbraceSum("0");
                        dataListBean.setHammerSum("0");
                        // The numeric id becomes text, e.g. 7 becomes "7", matching the string
                        // later parsed back when deleting.
                        dataListBean.setId(draftNote.getId() + "");
                        dataListBean.setIsTop("");
                        dataListBean.setLable("");
                        dataListBean.setReadSum("0");
                        // Every sound row whose parent matches overwrites the previous one, so the
                        // last matching row in the table wins.
                        for (DraftSound draftSound : allSound) {
                            if (draftSound.getParent() == draftNote.getId()) {
                                dataListBean.setRecordTime(draftSound.getSpendTime() + "");
                                dataListBean.setRecordUrl(draftSound.getNormal());
                            }
                        }
                        dataListBean.setReadSum("0");
                        // Author fields come from the logged-in user's saved login data, since
                        // every local draft belongs to this user.
                        dataListBean.setSex(SharePreUtils.getAutoLoginDate("userSex"));
                        dataListBean.setState("");
                        dataListBean.setUserName(SharePreUtils.getAutoLoginDate("userName"));
                        dataListBean.setUserId(SharePreUtils.getAutoLoginInt("id") + "");
                        dataListBean.setUserHead(SharePreUtils.getAutoLoginDate("userHead"));
                        ArrayList<ComplainsLastestBean.ObjBean.DataListBean.ForumTopicsBean> forumTopicslist = new ArrayList<ComplainsLastestBean.ObjBean.DataListBean.ForumTopicsBean>();
                        for (DraftTopic draftTopic : allTopic) {
                            if (draftTopic.getParent_id() == draftNote.getId()) {
                                ComplainsLastestBean.ObjBean.DataListBean.ForumTopicsBean forumTopicsBean = new ComplainsLastestBean.ObjBean.DataListBean.ForumTopicsBean();
                                // When StringTools.RegxString yields "" the id is 0; otherwise the
                                // raw topic_id is parsed, and a parse failure ends in the 1173
                                // message.
                                forumTopicsBean.setId(Integer.parseInt(StringTools.RegxString(draftTopic.getTopic_id()).equals("") ? "0" : draftTopic.getTopic_id()));
                                forumTopicsBean.setTopicName(draftTopic.getTopic_name());
                                forumTopicsBean.setCreateTime(draftTopic.getCreateTime());
                                forumTopicslist.add(forumTopicsBean);
                            }
                        }
                        dataListBean.setForumTopics(forumTopicslist);
                        ArrayList<ComplainsLastestBean.ObjBean.DataListBean.SystemMediasBean> forumImglist = new ArrayList<ComplainsLastestBean.ObjBean.DataListBean.SystemMediasBean>();
                        for (DraftImg draftImg : allImg) {
                            if (draftImg.getParent_id() == draftNote.getId()) {
                                ComplainsLastestBean.ObjBean.DataListBean.SystemMediasBean systemMediasBean = new ComplainsLastestBean.ObjBean.DataListBean.SystemMediasBean();
                                // The stored image path goes into the media bean, and images whose
                                // file no longer exists on disk are left out.
                                systemMediasBean.setOssPerfix(draftImg.getUrl());
                                if (new File(draftImg.getUrl()).exists()) {
                                    forumImglist.add(systemMediasBean);
                                }
                            }
                        }
                        dataListBean.setSystemMedias(forumImglist);
                        newList.add(dataListBean);
                    }
                    // Sent once, after every note is converted; with no notes the list is empty
                    // and the handler shows the empty view.
                    Message message = mHandler.obtainMessage();
                    message.what = 1172;
                    message.obj = newList;
                    mHandler.sendMessage(message);
                } catch (Exception e) {
                    // Any exception drops the partly built list and reports only 1173.
                    Message message = mHandler.obtainMessage();
                    message.what = 1173;
                    mHandler.sendMessage(message);
                }

            }
        }.start();
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh repeats the full load with the stored view.
        initData(view);
    }

    /**
     * Held in a field so the button callbacks can close the dialog they belong to.
     */
    private AbAlertDialogFragment deleteDialog; //删除记录的确认框

    @Override
    public void onItemLongClick(final View itemView, int pos) {
        deleteDialog = AbDialogUtil.showAlertDialog(getActivity(), "删除", "删除本条记录？",
                new AbAlertDialogFragment.AbDialogOnClickListener() {
                    @Override
                    public void onPositiveClick() {
                        final String draftId = (String) itemView.getTag();
                        DbUtils dbUtils = LoveApplication.getInstance().getDbUtils();
                        try {
                            // The note is deleted by its parsed int id, then its images, topics
                            // and sound by their parent columns. This runs on the main thread, and
                            // if any step throws, the trace is printed and the dialog stays open.
                            dbUtils.deleteById(DraftNote.class, Integer.parseInt(draftId));
                            dbUtils.delete(DraftImg.class, WhereBuilder.b("parent_id", "=", draftId));
                            dbUtils.delete(DraftTopic.class, WhereBuilder.b("parent_id", "=", draftId));
                            dbUtils.delete(DraftSound.class, WhereBuilder.b("parent", "=", draftId));
                            // The reload is started before the dialog closes, so the list
                            // refreshes without the deleted draft.
                            initData(view);
                            deleteDialog.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onNegativeClick() {
                        deleteDialog.dismiss();
                    }
                });
    }
}
