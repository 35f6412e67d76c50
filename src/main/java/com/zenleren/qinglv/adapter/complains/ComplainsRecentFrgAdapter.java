/*
 * Binds each entry of the complaints feed into a complains_item row. A row shows a corner badge,
 * text with topic spans, avatar, optional voice clip, date, location, read and reply counts, and a
 * nested photo grid. Each row gets click listeners for a bottom menu (report, share, collect,
 * cancel) and for toggling hug and hammer reactions. The reactions, and collect, act only for a
 * logged-in user whose type is "1". They update the bound item, icon and count first, call
 * notifyDataSetChanged, and then send the request. The hug and hammer requests share the Handler
 * given to the constructor.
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

import com.zenleren.qinglv.Constant;
import com.zenleren.qinglv.R;
import com.zenleren.qinglv.bean.complains.topic.ComplainsLastestBean;
import com.zenleren.qinglv.request_new.complains.comment.ColletcFeedRequest;
import com.zenleren.qinglv.request_new.complains.comment.ComplainsEmbraceReqest;
import com.zenleren.qinglv.request_new.complains.comment.ComplainsHammerRequest;
import com.zenleren.qinglv.request_new.complains.comment.ReportRequest;
import com.zenleren.qinglv.rx_activity.main.LoginUtil;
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

public class ComplainsRecentFrgAdapter extends BaseRecyclerAdapter<ComplainsLastestBean.ObjBean.DataListBean> {

    /**
     * Handler given by the caller; only the hug and hammer requests use it, while the report and
     * collect requests each get a new Handler.
     */
    Handler handler;

    public ComplainsRecentFrgAdapter(Context context, List<ComplainsLastestBean.ObjBean.DataListBean> list, Handler handler) {
        super(context, list);
        this.handler = handler;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.complains_item;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, final int position, final ComplainsLastestBean.ObjBean.DataListBean item) {

        // Several branches below only hide a view or only set it up when data is present, such as
        // the voice view, the location icon and the photo grid. Keeping holders out of the recycle
        // pool stops those changes from showing on another entry.
        holder.setIsRecyclable(false);
        holder.itemView.setTag(item);

        final ImageView top_hot_new = holder.getImageView(R.id.complains_circle_item_hot_iv);


        // Pinned entries take precedence over labels. isTop "1" shows the top flag, otherwise
        // lable "1" shows new and "2" shows hot. Any other value leaves the badge INVISIBLE, so it
        // still keeps its space.
        if (StringTools.RegxString(item.getIsTop()).equals("1")) {
            top_hot_new.setVisibility(View.VISIBLE);
            top_hot_new.setImageResource(R.drawable.tc_home_flag_top);
        } else if (StringTools.RegxString(item.getLable()).equals("1")) {
            top_hot_new.setVisibility(View.VISIBLE);
            top_hot_new.setImageResource(R.drawable.icon_new);
        } else if (StringTools.RegxString(item.getLable()).equals("2")) {
            top_hot_new.setVisibility(View.VISIBLE);
            top_hot_new.setImageResource(R.drawable.icon_hot);
        } else {
            top_hot_new.setVisibility(View.INVISIBLE);
        }

        final CircleImageView circleImageView = holder.getCircleImageView(R.id.complains_circle_item_header_ci);
        final FeedTextView feede = (FeedTextView) holder.getView(R.id.complains_circle_item_content_tv);
        // A link movement method is needed for the topic spans inserted below to react to taps.
        // Focus and long-press are switched off on the text.
        feede.setMovementMethod(LinkMovementMethod.getInstance());
        feede.clearFocus();
        feede.setFocusable(false);
        feede.setLongClickable(false);

        feede.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClickListener != null) {
                    // Uses the holder's layout position at tap time rather than the bind-time
                    // position, and does nothing when no item listener is registered in the base
                    // adapter.
                    mClickListener.onItemClick(holder.itemView, holder.getLayoutPosition());
                }
            }
        });

        holder.getView(R.id.complains_circle_item__more_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The id and collect flag are read when the menu opens, so the dialog and its
                // actions reflect the entry's state at that moment.
                final String requestFeedId = StringTools.RegxString(item.getId());
                final String isCancel = StringTools.RegxString(item.getIsUserCollect());

                View view = LayoutInflater.from(mContext).inflate(R.layout.complains_choose_dialog, null);

                final Dialog dialog = new Dialog(mContext, R.style.transparentFrameWindowStyle);
                dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                Window window = dialog.getWindow();
                // 设置显示动画
                window.setWindowAnimations(R.style.main_menu_animstyle);
                WindowManager.LayoutParams wl = window.getAttributes();
                wl.x = 0;
                // Setting y to the full display height places the dialog at the bottom of the
                // screen. The cast again requires mContext to be an Activity.
                wl.y = ((Activity) mContext).getWindowManager().getDefaultDisplay().getHeight();
                // 以下这两句是为了保证按钮可以水平满屏
                wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
                wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                // 设置显示位置
                dialog.onWindowAttributesChanged(wl);
                // 设置点击外围解散
                dialog.setCanceledOnTouchOutside(true);
                dialog.show();


                //取消
                Button cancel_pup = (Button) view.findViewById(R.id.cancel_pup);
                //举报
                Button complains_report = (Button) view.findViewById(R.id.complains_report);
                complains_report.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Fire-and-forget report. The toast and dismissal happen at once, without
                        // waiting for the result.
                        new ReportRequest(new Handler()).sendRequest(requestFeedId);
                        ToastUtil.showShortToast("已举报给后台管理员");
                        dialog.dismiss();
                    }
                });

                //分享
                Button complains_share = (Button) view.findViewById(R.id.complains_share);
                //收藏
                Button complains_colltion = (Button) view.findViewById(R.id.complains_colltion);
                // "1" means already collected. Any other value keeps the label from the layout.
                if (isCancel.equals("1")) {
                    complains_colltion.setText("取消收藏");
                }

                complains_share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();

                        StringBuffer sb = new StringBuffer();
                        // The link is SHARE_URL + "/share_feed.htm?feedId=" + id +
                        // "&moduleId=1&source=", with an empty source. For id 42 it ends in
                        // "/share_feed.htm?feedId=42&moduleId=1&source=". The title uses the read
                        // count.
                        sb.append(Constant.SHARE_URL).append("/share_feed.htm?feedId=").append(item.getId()).append("&moduleId=1&source=");
                        SharePreUtils.shareComplains((Activity) mContext, sb.toString(), item.getReadSum() + "人正在围观--来自吐槽圈", item.getContent());
                    }
                });

                complains_colltion.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // When the user isn't logged in, or the type isn't "1", nothing is sent,
                        // but the dialog is still dismissed below.
                        if (!LoginUtil.isUserLogin(mContext)) {
                        } else {
                            if (SharePreUtils.getUserType().equals("1")) {
                                // The flag toggles: "1" sends "2" and stores "2", and anything
                                // else sends "1" and stores "1". The toast is shown before the
                                // request has any result.
                                if (isCancel.equals("1")) {
                                    ToastUtil.showShortToast("取消收藏成功");
                                    new ColletcFeedRequest(new Handler()).sendRequest(requestFeedId, "2");
                                    item.setIsUserCollect("2");
                                } else {
                                    ToastUtil.showShortToast("收藏成功");
                                    item.setIsUserCollect("1");
                                    new ColletcFeedRequest(new Handler()).sendRequest(requestFeedId, "1");
                                }
                                // Rebinding all rows makes the next menu for this entry read the
                                // updated flag.
                                notifyDataSetChanged();
                            }

                        }

                        dialog.dismiss();
                    }
                });

                cancel_pup.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        dialog.dismiss();
                    }
                });

            }
        });

        final View hugView = holder.getView(R.id.complains_item_hug_ll);
        final ImageView hugImg = holder.getImageView(R.id.complains_circle_item_hug_num_iv);

        // An empty hug count is displayed as "0".
        holder.setText(R.id.complains_circle_item_hug_num_tv, StringTools.RegxString(item.getEmbraceSum()).equals("") ? "0" : item.getEmbraceSum() + "");

        // The listener is chosen from the state at bind time: a hugged entry gets an undo
        // listener, and any other entry gets an add listener. The notifyDataSetChanged in each
        // listener rebinds the row, which swaps in the opposite listener.
        if (item.getIsUserEmbrace().equals("1")) {
            hugImg.setImageResource(R.drawable.btn_c_hug);
            hugView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!LoginUtil.isUserLogin(mContext)) {
                    } else {
                        if (SharePreUtils.getUserType().equals("1")) {
                            item.setIsUserEmbrace("2");
                            hugImg.setImageResource(R.drawable.btn_g_hug);

                            String num = StringTools.RegxString(item.getEmbraceSum()).equals("") ? "1" : item.getEmbraceSum();
                            // Decrement floored at 0. "5" becomes 4, "0" stays 0, and an empty
                            // count is treated as "1" and becomes 0.
                            int i = Integer.parseInt(num) - 1 <= 0 ? 0 : Integer.parseInt(num) - 1;
                            item.setEmbraceSum(i + "");
                            holder.setText(R.id.complains_circle_item_hug_num_tv, i + "");
                            notifyDataSetChanged();

                            // "2" tells the server to remove the hug after the local state has
                            // already changed.
                            new ComplainsEmbraceReqest(handler, hugImg, position).sendRequest(item.getId(), "2", item.getUserId());
                        }
                    }
                }
            });
        } else {
            hugView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!LoginUtil.isUserLogin(mContext)) {
                    } else {
                        if (SharePreUtils.getUserType().equals("1")) {
                            item.setIsUserEmbrace("1");
                            hugImg.setImageResource(R.drawable.btn_c_hug);

                            String num = StringTools.RegxString(item.getEmbraceSum()).equals("") ? "1" : item.getEmbraceSum();
                            // Increment floored at 1. "5" becomes 6 and "0" becomes 1. An empty
                            // count is treated as "1" and becomes 2.
                            int i = Integer.parseInt(num) + 1 <= 1 ? 1 : Integer.parseInt(num) + 1;
                            item.setEmbraceSum(i + "");
                            holder.setText(R.id.complains_circle_item_hug_num_tv, i + "");
                            notifyDataSetChanged();
                            ToastUtil.showShortToast("+1");

                            // "1" tells the server to add the hug, again after the local update.
                            new ComplainsEmbraceReqest(handler, hugImg, position).sendRequest(item.getId(), "1", item.getUserId());
                        }
                    }
                }
            });
        }

        final View hammerView = holder.getView(R.id.complains_item_chui_ll);
        final ImageView hammerImg = holder.getImageView(R.id.complains_circle_item_chui_num_iv);

        // An empty hammer count is displayed as "1", and values above 9999 as "9999+". For example
        // "12000" shows "9999+" and "35" shows "35".
        holder.setText(R.id.complains_circle_item_chui_num_tv, StringTools.RegxString(item.getHammerSum()).equals("") ? "1" : Integer.parseInt(item.getHammerSum()) > 9999 ? "9999+" : item.getHammerSum() + "");

        // Same toggle scheme as the hug: the bind-time flag picks an undo or an add listener, and
        // the rebind flips it.
        if (item.getIsUserHammer().equals("1")) {
            hammerImg.setImageResource(R.drawable.btn_c_chui);
            hammerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!LoginUtil.isUserLogin(mContext)) {
                    } else {
                        if (SharePreUtils.getUserType().equals("1")) {
                            item.setIsUserHammer("2");
                            hammerImg.setImageResource(R.drawable.btn_g_chui);

                            String num = StringTools.RegxString(item.getHammerSum()).equals("") ? "1" : item.getHammerSum();
                            // Decrement floored at 0, with an empty count treated as "1". For
                            // example "10001" becomes 10000.
                            int i = Integer.parseInt(num) - 1 <= 0 ? 0 : Integer.parseInt(num) - 1;
                            String tempInt = i + "";

                            // Only the text shown is capped, so 10000 shows "9999+".
                            if (i > 9999) {
                                tempInt = "9999+";
                            }
                            LogUtils.e("tempInt----" + i);

                            // keep the stored sum numeric, it is parsed again on rebind
                            item.setHammerSum(i + "");
                            holder.setText(R.id.complains_circle_item_chui_num_tv, tempInt);
                            notifyDataSetChanged();

                            // "2" asks the server to undo the hammer.
                            new ComplainsHammerRequest(handler, hugImg, position).sendRequest(item.getId(), "2", item.getUserId());
                        }
                    }
                }
            });
        } else {
            hammerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!LoginUtil.isUserLogin(mContext)) {
                    } else {
                        if (SharePreUtils.getUserType().equals("1")) {
                            item.setIsUserHammer("1");
                            hammerImg.setImageResource(R.drawable.btn_c_chui);

                            String num = StringTools.RegxString(item.getHammerSum()).equals("") ? "1" : item.getHammerSum();
                            // Increment floored at 1, with the same 9999+ display cap below.
                            // "9999" becomes 10000 and shows "9999+".
                            int i = Integer.parseInt(num) + 1 <= 1 ? 1 : Integer.parseInt(num) + 1;

                            String tempInt = i + "";

                            if (i > 9999) {
                                tempInt = "9999+";
                            }
                            // keep the stored sum numeric, it is parsed again on rebind
                            item.setHammerSum(i + "");
                            holder.setText(R.id.complains_circle_item_chui_num_tv, tempInt);
                            notifyDataSetChanged();
                            ToastUtil.showShortToast("+1");

                            // "1" asks the server to add the hammer.
                            new ComplainsHammerRequest(handler, hugImg, position).sendRequest(item.getId(), "1", item.getUserId());
                        }
                    }
                }
            });
        }

        //话题
        if (item.getForumTopics() != null) {
            // Each topic name found in the content is cut out of the text and replaced by a topic
            // inserted through FeedTextView at the same offset. Content without topics, or with
            // empty text, is left as is.
            String content = item.getContent();
            if (!StringTools.isEmp(content)) {
                feede.setText(content);
                for (ComplainsLastestBean.ObjBean.DataListBean.ForumTopicsBean forumTopicsBean : item.getForumTopics()) {
                    Editable mEditable;
                    int start;
                    // Searches the current text, which earlier topics may already have changed,
                    // and takes only the first match. Topics whose name is not found are skipped.
                    start = feede.getText().toString().indexOf(forumTopicsBean.getTopicName());
                    if (start != -1) {
                        mEditable = feede.getEditableText();
                        if (mEditable.length() > 0) {
                            // The extra character covers the delimiter after the topic name, if
                            // the name does not end the text.
                            int endIndex = Math.min(start + forumTopicsBean.getTopicName().length() + 1, mEditable.length());
                            // With content "foo bar" and topic "foo", start is 0 and endIndex is
                            // min(0+3+1, 7)=4. That removes "foo " and leaves "bar" before the
                            // topic is inserted at 0.
                            mEditable.replace(start, endIndex, "");
                        }

                        Topic topic = new Topic();
                        // Copies the bean into the Umeng Topic type that FeedTextView.insertTopics
                        // accepts, one topic per call.
                        topic.id = forumTopicsBean.getId() + "";
                        topic.name = forumTopicsBean.getTopicName();
                        topic.createTime = forumTopicsBean.getCreateTime();
                        ArrayList<Topic> tempT = new ArrayList<Topic>();
                        tempT.add(topic);
                        feede.insertTopics(tempT, start);
                    }
                }
            }
        }

        GlideUtils.displayImage(mContext, circleImageView, item.getUserHead());

        //语音播放的控件
        PlayVoiceView playVoiceView = (PlayVoiceView) holder.getView(R.id.complains_play_pvv);
        if (!StringTools.isEmp(item.getRecordUrl())) {
            // A voice clip is set up only when a record URL exists. The record time must then be a
            // numeric string, because it is parsed as an int.
            playVoiceView.initVoice(item.getRecordUrl(), Integer.parseInt(item.getRecordTime()));
        } else {
            playVoiceView.setVisibility(View.GONE);
        }

        holder.setText(R.id.complains_circle_item_date_tv, StringTools.RegxString(item.getCreateTimeFmt()));
        // Without an address, the location text is blanked and its icon made INVISIBLE, so the row
        // keeps its layout.
        if (StringTools.RegxString(item.getAddress()).equals("")) {
            holder.setText(R.id.complains_circle_item_location_tv, "");
            holder.getView(R.id.complains_circle_location_icon).setVisibility(View.INVISIBLE);
        } else {
            holder.setText(R.id.complains_circle_item_location_tv, item.getAddress());
        }

        holder.setText(R.id.complains_circle_item_nickname_tv, StringTools.RegxString(item.getUserName()));

        // Counts over 9999 show "9999+" without the suffix, and others get a suffix: "12" shows
        // "12次阅读" and "10000" shows "9999+". Both counts must parse as ints.
        holder.setText(R.id.complains_circle_item_read_num_tv, ((Integer.parseInt(item.getReadSum())) > 9999) ? "9999+" : item.getReadSum() + "次阅读");
        holder.setText(R.id.complains_circle_item_reply_num_tv, ((Integer.parseInt(item.getReplySum())) > 9999) ? "9999+" : item.getReplySum() + "次回复");

        //图片
        if (item.getSystemMedias() != null && item.getSystemMedias().size() != 0) {
            RecyclerView noScrollGridView = (RecyclerView) holder.getView(R.id.complains_circle_item_photo_nsg);
            noScrollGridView.setTag(item.getSystemMedias());
            GridLayoutManager fullyGridLayoutManager = new GridLayoutManager(mContext, 3);
            if (item.getSystemMedias().size() == 4) {
                fullyGridLayoutManager = new GridLayoutManager(mContext, 2);
            }
            noScrollGridView.setLayoutManager(fullyGridLayoutManager);
            ComplainsPhotoAdapter complainsPhotoAdapter = new ComplainsPhotoAdapter(mContext, item.getSystemMedias(), item);
            noScrollGridView.setAdapter(complainsPhotoAdapter);
        }

    }


}
