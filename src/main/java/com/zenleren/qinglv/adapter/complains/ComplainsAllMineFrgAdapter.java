/*
 * Binds each complaint post from a shared list into the complains_item row and wires every
 * interactive control on it. bindData fills the flag icon, avatar, text with topic spans, voice
 * clip, place, counters and photo grid. It then attaches listeners for a more-actions bottom sheet
 * (report, delete, share, collect) and for the hug and hammer toggles. Each toggle listener edits
 * the bound item in place, refreshes the list with notifyDataSetChanged and only then sends a
 * request. Delete, hug and hammer requests report to the Handler given at construction, while
 * report and collect requests each get a fresh Handler.
 */
package com.zenleren.qinglv.adapter.complains;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import com.ab.fragment.AbAlertDialogFragment;
import com.ab.util.AbDialogUtil;
import com.zenleren.qinglv.Constant;
import com.zenleren.qinglv.R;
import com.zenleren.qinglv.bean.complains.topic.ComplainsLastestBean;
import com.zenleren.qinglv.request_new.complains.comment.ColletcFeedRequest;
import com.zenleren.qinglv.request_new.complains.comment.ComplainsEmbraceReqest;
import com.zenleren.qinglv.request_new.complains.comment.ComplainsHammerRequest;
import com.zenleren.qinglv.request_new.complains.comment.ReportRequest;
import com.zenleren.qinglv.request_new.complains.topic.ComplainsDeleteRequest;
import com.zenleren.qinglv.util.LogUtils;
import com.zenleren.qinglv.util.SharePreUtils;
import com.zenleren.qinglv.util.StringTools;
import com.zenleren.qinglv.util.ToastUtil;
import com.zenleren.qinglv.view.PlayVoiceView;
import com.zenleren.qinglv.view.erecyclerview.BaseRecyclerAdapter;
import com.zenleren.qinglv.view.erecyclerview.FeedTextView;
import com.zenleren.qinglv.view.erecyclerview.RecyclerViewHolder;
import com.zenleren.qinglv.view.ninegridlaylayout.imagepreview.GlideUtils;
import com.netease.nim.uikit.common.ui.imageview.CircleImageView;
import com.umeng.comm.core.beans.Topic;

import java.util.ArrayList;
import java.util.List;

/**
 * The item type is the DataListBean of a latest-complaints response; mData, mContext and
 * mClickListener are inherited from BaseRecyclerAdapter.
 */
public class ComplainsAllMineFrgAdapter extends BaseRecyclerAdapter<ComplainsLastestBean.ObjBean.DataListBean> {
    /**
     * Passed to the delete, hug and hammer requests so their replies reach whatever created this
     * adapter.
     */
    Handler handler;

    public ComplainsAllMineFrgAdapter(Context ctx, List<ComplainsLastestBean.ObjBean.DataListBean> list, Handler handler) {
        super(ctx, list);
        this.handler = handler;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.complains_item;
    }

    @Override
    public void bindData(final RecyclerViewHolder holder, final int position, final ComplainsLastestBean.ObjBean.DataListBean item) {
        // Keeps the holder out of RecyclerView's recycle pool, so new rows get fresh holders and
        // views hidden below, such as the voice player or location icon, are not reused for
        // another post.
        holder.setIsRecyclable(false);
        // The whole bean is stored as the row tag, so code reading itemView's tag gets the post
        // object itself.
        holder.itemView.setTag(item);
        ImageView top_hot_new = holder.getImageView(R.id.complains_circle_item_hot_iv);
        // Flag priority: isTop "1" shows the top flag whatever the label is; otherwise label "1"
        // shows the new icon and label "2" the hot icon.
        if(StringTools.RegxString(item.getIsTop()).equals("1")) {
            top_hot_new.setVisibility(View.VISIBLE);
            top_hot_new.setImageResource(R.drawable.tc_home_flag_top);
        } else if(StringTools.RegxString(item.getLable()).equals("1")) {
            top_hot_new.setVisibility(View.VISIBLE);
            top_hot_new.setImageResource(R.drawable.icon_new);
        } else if(StringTools.RegxString(item.getLable()).equals("2")) {
            top_hot_new.setVisibility(View.VISIBLE);
            top_hot_new.setImageResource(R.drawable.icon_hot);
        } else {
            // INVISIBLE rather than GONE keeps the icon's space, so the header layout does not
            // shift between posts.
            top_hot_new.setVisibility(View.INVISIBLE);
        }

        CircleImageView circleImageView = holder.getCircleImageView(R.id.complains_circle_item_header_ci);
        FeedTextView feede = (FeedTextView) holder.getView(R.id.complains_circle_item_content_tv);
        // LinkMovementMethod lets the topic spans inserted later react to taps; the view is made
        // non-focusable and non-long-clickable so a plain tap reaches the click listener below.
        feede.setMovementMethod(LinkMovementMethod.getInstance());
        feede.clearFocus();
        feede.setFocusable(false);
        feede.setLongClickable(false);
        feede.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mClickListener != null) {
                    // getLayoutPosition is read at tap time, so it reflects rows removed after
                    // binding, unlike the captured position parameter.
                    mClickListener.onItemClick(holder.itemView, holder.getLayoutPosition());
                }
            }
        });
        final View mOpration = holder.getView(R.id.complains_circle_item__more_iv);
        mOpration.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Feed id and collected state are read when the sheet opens; isCancel "1" means
                // the post is already collected, and it decides both the button label and what the
                // collect tap sends.
                final String requestFeedId = StringTools.RegxString(item.getId());
                final String isCancel = StringTools.RegxString(item.getIsUserCollect());
                final View dialogView = LayoutInflater.from(mContext).inflate(R.layout.complains_choose_dialog_del, null);
                final Dialog dialog = new Dialog(mContext, R.style.transparentFrameWindowStyle);
                // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, giving a full-width sheet only as
                // tall as its buttons.
                dialog.setContentView(dialogView, new ViewGroup.LayoutParams(-1, -2));

                Window window = dialog.getWindow();
                window.setWindowAnimations(R.style.main_menu_animstyle);
                WindowManager.LayoutParams wl = window.getAttributes();
                wl.x = 0;
                // The window's y offset is the full display height; this cast requires mContext to
                // be an Activity, otherwise it throws ClassCastException.
                wl.y = ((Activity) mContext).getWindowManager().getDefaultDisplay().getHeight();
                wl.width = -1;
                wl.height = -2;
                // Applies the edited attributes to the dialog's window before it is shown.
                dialog.onWindowAttributesChanged(wl);
                dialog.setCanceledOnTouchOutside(true);
                dialog.show();

                Button cancel_pup = (Button) dialogView.findViewById(R.id.cancel_pup);

                Button complains_report = (Button) dialogView.findViewById(R.id.complains_report);
                complains_report.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The report request gets its own new Handler, so its reply is not routed
                        // to the adapter's handler; the toast and dismissal happen at once,
                        // without waiting for the server.
                        ReportRequest hammerRequest = new ReportRequest(new Handler());
                        hammerRequest.sendRequest(requestFeedId);
                        ToastUtil.showShortToast("已举报给后台管理员");
                        dialog.dismiss();
                    }
                });

                View deletell = dialogView.findViewById(R.id.complains_delete);
                deletell.setOnClickListener(new View.OnClickListener() {
                    private AbAlertDialogFragment deleteDialog;

                    @Override
                    public void onClick(View v) {
                        // deleteDialog is a field of the listener so both confirm callbacks can
                        // dismiss the same alert they came from.
                        deleteDialog = AbDialogUtil.showAlertDialog(mContext, "删除吐槽","确定删除吐槽？", new AbAlertDialogFragment.AbDialogOnClickListener() {
                            @Override
                            public void onPositiveClick() {
                                // The request is sent first, then the post is removed locally by
                                // equality and the list refreshed at once, without waiting for the
                                // server's answer.
                                ComplainsDeleteRequest deleteRequest = new ComplainsDeleteRequest(handler);
                                deleteRequest.sendRequest(item.getId());
                                //删除操作
                                mData.remove(item);
                                // A full refresh is used because the positions of all later posts
                                // shift after the removal.
                                notifyDataSetChanged();
                                deleteDialog.dismiss();
                                dialog.dismiss();
                            }

                            @Override
                            public void onNegativeClick() {
                                deleteDialog.dismiss();
                                dialog.dismiss();
                            }
                        });
                    }
                });


                Button complains_share = (Button) dialogView.findViewById(R.id.complains_share);
                final Button complains_colltion = (Button) dialogView.findViewById(R.id.complains_colltion);
                // A collected post shows the cancel-collect label; otherwise the layout's default
                // label stays.
                if(isCancel.equals("1")) {
                    complains_colltion.setText("取消收藏");
                }
                //分享
                complains_share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        StringBuffer sb = new StringBuffer();
                        // The share link is SHARE_URL plus /share_feed.htm with this post's
                        // feedId, moduleId=1 and an empty source parameter.
                        sb.append(Constant.SHARE_URL).append("/share_feed.htm?feedId=")
                                .append(item.getId()).append("&moduleId=1&source=");
                        // The title is the read count followed by the onlooker text and the body
                        // is the post content; the cast again needs an Activity context.
                        SharePreUtils.shareComplains((Activity) mContext, sb.toString(),item.getReadSum()+"人正在围观--来自吐槽圈",item.getContent());
                    }
                });
                //收藏
                complains_colltion.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Collect toggle: state "1" sends "2" and stores "2" on the item; any
                        // other state sends "1" and stores "1". The success toast is shown before
                        // the request returns.
                        if(isCancel.equals("1")) {
                            ToastUtil.showShortToast("取消收藏成功");
                            ColletcFeedRequest hammerRequest = new ColletcFeedRequest(new Handler());
                            hammerRequest.sendRequest(requestFeedId, "2");
                            item.setIsUserCollect("2");
                        } else {
                            ToastUtil.showShortToast("收藏成功");
                            item.setIsUserCollect("1");
                            ColletcFeedRequest hammerRequest = new ColletcFeedRequest(new Handler());
                            hammerRequest.sendRequest(requestFeedId, "1");
                        }
                        // Rebinding keeps the rows in step with the edited item; the next sheet
                        // reads the new collect state from the item itself.
                        notifyDataSetChanged();
                        dialog.dismiss();
                    }
                });
                //取消
                cancel_pup.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            }
        });
        final View hugView = holder.getView(R.id.complains_item_hug_ll);
        final ImageView hugImg = holder.getImageView(R.id.complains_circle_item_hug_num_iv);
        // An empty hug count is shown as "0"; otherwise the raw value is shown as text.
        holder.setText(R.id.complains_circle_item_hug_num_tv, StringTools.RegxString(item.getEmbraceSum()).equals("")? "0" : item.getEmbraceSum()+"");
        // The listener is chosen once per bind from the current hug state: "1" gets an un-hug
        // listener and anything else a hug listener. The notifyDataSetChanged in each one rebinds
        // the row, so the opposite listener is attached for the next tap.
        if(item.getIsUserEmbrace().equals("1")) {
            hugImg.setImageResource(R.drawable.btn_c_hug);
            hugView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    item.setIsUserEmbrace("2");
                    hugImg.setImageResource(R.drawable.btn_g_hug);
                    String mEmbraceSum = StringTools.RegxString(item.getEmbraceSum()).equals("")? "1" : item.getEmbraceSum();
                    // Un-hug count: an empty count is treated as "1", then decremented with a
                    // floor of 0. For example "5" gives 4, "0" gives 0 and "" gives 0. A
                    // non-numeric count makes parseInt throw NumberFormatException.
                    int tempInt = (Integer.parseInt(mEmbraceSum) - 1 <= 0? 0 : Integer.parseInt(mEmbraceSum) - 1);
                    String temp = tempInt + "";
                    item.setEmbraceSum(temp);
                    // Setting the text directly changes the number at once, before the rebind that
                    // follows.
                    holder.setText(R.id.complains_circle_item_hug_num_tv, temp);
                    notifyDataSetChanged();
                    // The local state is updated before the request is sent, so the count changes
                    // without waiting for a reply; the action sent, "2" here and "1" in the hug
                    // branch, mirrors the state stored on the item.
                    ComplainsEmbraceReqest embraceReqest = new ComplainsEmbraceReqest(handler, hugImg, position);
                    embraceReqest.sendRequest(item.getId(), "2",item.getUserId());
                }
            });
        } else {
            hugView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    item.setIsUserEmbrace("1");
                    hugImg.setImageResource(R.drawable.btn_c_hug);
                    String mEmbraceSum = StringTools.RegxString(item.getEmbraceSum()).equals("")? "1" : item.getEmbraceSum();
                    // Hug count: an empty count is treated as "1", then incremented with a floor
                    // of 1. For example "5" gives 6, "0" gives 1 and "" gives 2.
                    int tempInt = (Integer.parseInt(mEmbraceSum) + 1 <= 1? 1 : Integer.parseInt(mEmbraceSum) + 1);
                    String temp = tempInt + "";
                    item.setEmbraceSum(temp);
                    holder.setText(R.id.complains_circle_item_hug_num_tv, temp);
                    notifyDataSetChanged();
                    ToastUtil.showShortToast("+1");
                    ComplainsEmbraceReqest embraceReqest = new ComplainsEmbraceReqest(handler, hugImg, position);
                    embraceReqest.sendRequest(item.getId(), "1",item.getUserId());
                }
            });
        }
        final View hammerView = holder.getView(R.id.complains_item_chui_ll);
        final ImageView hammerImg = holder.getImageView(R.id.complains_circle_item_chui_num_iv);
        // Unlike the hug count, an empty hammer count is displayed as "1".
        holder.setText(R.id.complains_circle_item_chui_num_tv, StringTools.RegxString(item.getHammerSum()).equals("")? "1" : item.getHammerSum()+"");
        // Same toggle pattern as hug, keyed on isUserHammer and the hammer count, with the same
        // "1" and "2" state values.
        if(item.getIsUserHammer().equals("1")) {
            hammerImg.setImageResource(R.drawable.btn_c_chui);
            hammerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    item.setIsUserHammer("2");
                    hammerImg.setImageResource(R.drawable.btn_g_chui);
                    String mHammerSum = StringTools.RegxString(item.getHammerSum()).equals("")? "1" : item.getHammerSum();
                    // Un-hammer floor of 0: "3" gives 2, "0" gives 0, and "" (treated as "1")
                    // gives 0.
                    int tempInt = (Integer.parseInt(mHammerSum) - 1 <= 0? 0 : Integer.parseInt(mHammerSum) - 1);
                    String temp = tempInt + "";
                    LogUtils.e("tempInt----"+tempInt);
                    item.setHammerSum(temp);
                    holder.setText(R.id.complains_circle_item_chui_num_tv, temp);
                    notifyDataSetChanged();
                    ComplainsHammerRequest hammerRequest = new ComplainsHammerRequest(handler, hugImg, position);
                    hammerRequest.sendRequest(item.getId(), "2",item.getUserId());
                }
            });
        } else {
            hammerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    item.setIsUserHammer("1");
                    hammerImg.setImageResource(R.drawable.btn_c_chui);
                    String mHammerSum = StringTools.RegxString(item.getHammerSum()).equals("")? "1" : item.getHammerSum();
                    // Hammer floor of 1: "3" gives 4, "0" gives 1, and "" gives 2.
                    int tempInt = (Integer.parseInt(mHammerSum) + 1 <= 1? 1 : Integer.parseInt(mHammerSum) + 1);
                    String temp = tempInt + "";
                    item.setHammerSum(temp);
                    holder.setText(R.id.complains_circle_item_chui_num_tv, temp);
                    notifyDataSetChanged();
                    ToastUtil.showShortToast("+1");
                    ComplainsHammerRequest hammerRequest = new ComplainsHammerRequest(handler, hugImg, position);
                    hammerRequest.sendRequest(item.getId(), "1",item.getUserId());
                }
            });
        }
        //话题
        if(item.getForumTopics() != null) {
            // The content text is set only inside this branch, so it depends on a non-null topic
            // list and non-empty content.
            String content = item.getContent();
            if(!StringTools.isEmp(content)) {
                feede.setText(content);
                List<ComplainsLastestBean.ObjBean.DataListBean.ForumTopicsBean> forumTopics = item.getForumTopics();
                for (ComplainsLastestBean.ObjBean.DataListBean.ForumTopicsBean forumTopicsBean : forumTopics) {
                    // Each topic is looked up in the current text, which earlier loop passes may
                    // already have changed, and only its first occurrence is handled; a name that
                    // is not found is skipped. For example, text "ab cd" with topic "ab" gives
                    // index 0, the range 0 to 3 ("ab ") is removed leaving "cd", and the topic
                    // span is inserted at 0.
                    int index = feede.getText().toString().indexOf(forumTopicsBean.getTopicName());
                    if (index != -1) {
                        Editable editable = feede.getEditableText();
                        if (editable.length() > 0) {
                            // The removed span is the name plus one more character (if the name
                            // does not end the text), which is then replaced by a topic span at
                            // the same index.
                            editable.replace(index, Math.min(index + forumTopicsBean.getTopicName().length() + 1, editable.length()), "");
                        }
                        Topic topic = new Topic();
                        topic.id = forumTopicsBean.getId() + "";
                        topic.name = forumTopicsBean.getTopicName();
                        topic.createTime = forumTopicsBean.getCreateTime();
                        ArrayList<Topic> topicList = new ArrayList<>();
                        topicList.add(topic);
                        // A one-element list is passed so each topic span lands at its own index.
                        feede.insertTopics(topicList, index);
                    }
                }
            }
        }
        GlideUtils.displayImage(mContext, circleImageView, item.getUserHead());
        PlayVoiceView playVoiceView = (PlayVoiceView) holder.getView(R.id.complains_play_pvv);
        if(!StringTools.isEmp(item.getRecordUrl())) {
            // The clip is set up only when a record URL exists, and recordTime must be a decimal
            // integer or parseInt throws. With no URL the player is hidden with GONE, which
            // removes its space.
            playVoiceView.initVoice(item.getRecordUrl(),Integer.parseInt(item.getRecordTime()));
        } else {
            playVoiceView.setVisibility(View.GONE);
        }
        holder.setText(R.id.complains_circle_item_date_tv, StringTools.RegxString(item.getCreateTimeFmt()));
        // With no address the text is cleared and the pin icon made invisible; with an address the
        // icon keeps its layout visibility.
        if(StringTools.RegxString(item.getAddress()).equals("")) {
            holder.setText(R.id.complains_circle_item_location_tv, "");
            holder.getView(R.id.complains_circle_location_icon).setVisibility(View.INVISIBLE);
        } else {
            holder.setText(R.id.complains_circle_item_location_tv, item.getAddress());
        }

        holder.setText(R.id.complains_circle_item_nickname_tv, StringTools.RegxString(item.getUserName()));
        holder.setText(R.id.complains_circle_item_read_num_tv,item.getReadSum()+"次阅读");
        holder.setText(R.id.complains_circle_item_reply_num_tv, item.getReplySum() + "次回复");
        // The photo grid is filled only when media exist: three columns and a new
        // ComplainsPhotoAdapter per bind, built from the media list and the whole post. The media
        // list is also stored as the grid's tag.
        if(item.getSystemMedias() != null && item.getSystemMedias().size() != 0) {
            RecyclerView noScrollGridView = (RecyclerView) holder.getView(R.id.complains_circle_item_photo_nsg);
            noScrollGridView.setTag(item.getSystemMedias());
            GridLayoutManager fullyGridLayoutManager = new GridLayoutManager(mContext, 3);
            noScrollGridView.setLayoutManager(fullyGridLayoutManager);
            ComplainsPhotoAdapter complainsPhotoAdapter = new ComplainsPhotoAdapter(mContext,item.getSystemMedias(), item);
            noScrollGridView.setAdapter(complainsPhotoAdapter);
        }

    }
}
