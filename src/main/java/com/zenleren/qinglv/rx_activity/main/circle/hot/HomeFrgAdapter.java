/*
 * Binds each hot-post item into a list row: a badge, the author's avatar, text with topic spans,
 * voice, photos and counters, plus a "more" dialog and hug/hammer toggles. Clicks change the item
 * bean at once, update the row and call notifyDataSetChanged, then send a request. Rebinding reads
 * the changed flags and attaches the opposite listener. Actions other than report and share first
 * pass LoginUtil.isUserLogin(mContext), which opens the login screen when needed, and then require
 * SharePreUtils.getUserType() to equal "1". mContext is cast to Activity, so the adapter must be
 * built with an Activity context.
 */
package com.zenleren.qinglv.rx_activity.main.circle.hot;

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

public class HomeFrgAdapter extends BaseRecyclerAdapter<HomeHotListBean.ObjBean.DataListBean> {

    /**
     * Handler passed in by the owning screen and given to the hug and hammer requests.
     */
    Handler handler;

    public HomeFrgAdapter(Context ctx, List<HomeHotListBean.ObjBean.DataListBean> list, Handler handler) {
        super(ctx, list);
        this.handler = handler;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.complains_item;
    }

    @Override
    public void bindData(final RecyclerViewHolder holder, int position, final HomeHotListBean.ObjBean.DataListBean item) {

        // Keeps this holder out of the recycle pool, so views this bind hides (voice player,
        // location icon) or whose text it edits are never handed to another item.
        holder.setIsRecyclable(false);
        // Attaches the bound bean to the row view so code that holds only the view can read it
        // back with getTag.
        holder.itemView.setTag(item);

        final ImageView top_hot_new = holder.getImageView(R.id.complains_circle_item_hot_iv);

        // Pinned posts show the top flag whatever their label. Otherwise label "1" shows the new
        // icon, "2" shows the hot icon, and any other value hides the badge while keeping its
        // space.
        if (StringTools.RegxString(item.getIsTop()).equals("1")) {
            top_hot_new.setVisibility(View.VISIBLE);
            top_hot_new.setImageResource(R.drawable.tc_home_flag_top);
        } else {
            if (StringTools.RegxString(item.getLable()).equals("1")) {
                top_hot_new.setVisibility(View.VISIBLE);
                top_hot_new.setImageResource(R.drawable.icon_new);
            } else if (StringTools.RegxString(item.getLable()).equals("2")) {
                top_hot_new.setVisibility(View.VISIBLE);
                top_hot_new.setImageResource(R.drawable.icon_hot);

            } else {
                top_hot_new.setVisibility(View.INVISIBLE);
            }
        }

        CircleImageView circleImageView = holder.getCircleImageView(R.id.complains_circle_item_header_ci);
        final FeedTextView feede = holder.getView(R.id.complains_circle_item_content_tv);

        // LinkMovementMethod lets the topic spans inserted below react to taps.
        feede.setMovementMethod(LinkMovementMethod.getInstance());

        feede.clearFocus();
        // Turning off focus and long-click stops the text view from taking focus or starting
        // selection, so a tap reaches the click listener below.
        feede.setFocusable(false);
        feede.setLongClickable(false);

        feede.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mClickListener != null) {
                    // Forwards a text tap as a click on the whole row, using the holder's current
                    // layout position rather than the bound position.
                    mClickListener.onItemClick(holder.itemView, holder.getLayoutPosition());
                }
            }

        });

        holder.getView(R.id.complains_circle_item__more_iv).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The feed id and the collect flag are read when the dialog opens, so the dialog's
                // buttons act on the state at that moment.
                String requestFeedId = StringTools.RegxString(item.getId());
                final String isCancel = StringTools.RegxString(item.getIsUserCollect());
                View view = LayoutInflater.from(mContext).inflate(R.layout.complains_choose_dialog, null);
                final Dialog dialog = new Dialog(mContext, R.style.transparentFrameWindowStyle);
                dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                Window window = dialog.getWindow();
                // 设置显示动画
                window.setWindowAnimations(R.style.main_menu_animstyle);
                WindowManager.LayoutParams wl = window.getAttributes();
                wl.x = 0;
                // Setting y to the full display height together with x = 0 places the dialog at
                // the bottom of the screen, where main_menu_animstyle animates it in.
                wl.y = ((Activity) mContext).getWindowManager().getDefaultDisplay().getHeight();
                // 以下这两句是为了保证按钮可以水平满屏
                wl.width = WindowManager.LayoutParams.MATCH_PARENT;
                wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;

                // 设置显示位置
                dialog.onWindowAttributesChanged(wl);
                // 设置点击外围解散
                dialog.setCanceledOnTouchOutside(true);
                dialog.show();
                Button cancel_pup = (Button) view.findViewById(R.id.cancel_pup);
                Button complains_report = (Button) view.findViewById(R.id.complains_report);
                complains_report.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Sends the report and shows the confirmation toast at once, without
                        // waiting for the request to finish.
                        new ReportRequest(new Handler()).sendRequest(requestFeedId);
                        ToastUtil.showShortToast("已举报给后台管理员");
                        dialog.dismiss();
                    }
                });

                Button complains_share = (Button) view.findViewById(R.id.complains_share);
                Button complains_colltion = (Button) view.findViewById(R.id.complains_colltion);
                // Flag "1" means the user has already collected the post, so the button offers to
                // undo that.
                if (isCancel.equals("1")) {
                    complains_colltion.setText("取消收藏");
                }
                complains_share.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        StringBuffer buffer = new StringBuffer();
                        // For example, feed id 42 gives SHARE_URL +
                        // "/share_feed.htm?feedId=42&moduleId=1&source=", shared with the title
                        // "<readSum>人正在围观--来自吐槽圈" and the post text as body.
                        buffer.append(Constant.SHARE_URL).append("/share_feed.htm?feedId=")
                                .append(item.getId()).append("&moduleId=1").append("&source=");
                        SharePreUtils.shareComplains(((Activity) mContext), buffer.toString(),
                                item.getReadSum() + "人正在围观--来自吐槽圈", item.getContent());

                    }
                });

                complains_colltion.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // A user who is not logged in is sent to the login screen, and in every
                        // case the dialog is dismissed at the end.
                        if (LoginUtil.isUserLogin(mContext)) {
                            if (SharePreUtils.getUserType().equals("1")) {
                                // The flag toggles between "1" (collected) and "2" (not
                                // collected), and the same code is sent to the server. The toast
                                // and the bean change come first, before any reply.
                                if (isCancel.equals("1")) {
                                    ToastUtil.showShortToast("取消收藏成功");
                                    new ColletcFeedRequest(new Handler()).sendRequest(requestFeedId, "2");
                                    item.setIsUserCollect("2");
                                } else {
                                    ToastUtil.showShortToast("收藏成功");
                                    item.setIsUserCollect("1");
                                    new ColletcFeedRequest(new Handler()).sendRequest(requestFeedId, "1");

                                }
                                // Rebinding makes the next dialog read the updated collect flag.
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
        // An empty embrace sum is shown as "0", and any other value is shown as it is.
        holder.setText(R.id.complains_circle_item_hug_num_tv, StringTools.RegxString(item.getEmbraceSum()).equals("") ? "0" : "" + item.getEmbraceSum());
        // The flag read at bind time decides which listener is attached. After a click flips the
        // flag, notifyDataSetChanged rebinds the row so the opposite listener replaces it. Without
        // that rebind a second tap would repeat the same action.
        if (item.getIsUserEmbrace().equals("1")) {
            hugImg.setImageResource(R.drawable.btn_c_hug);
            hugView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (LoginUtil.isUserLogin(mContext)) {
                        if (SharePreUtils.getUserType().equals("1")) {
                            item.setIsUserEmbrace("2");
                            hugImg.setImageResource(R.drawable.btn_g_hug);
                            // An empty sum is treated as "1". The count is lowered and clamped at
                            // 0, so "5" becomes 4, "1" becomes 0 and "0" also becomes 0.
                            // Integer.parseInt throws NumberFormatException for a non-integer sum.
                            String temNum = StringTools.RegxString(item.getEmbraceSum()).equals("") ? "1" : item.getEmbraceSum();
                            int tempInt = Integer.parseInt(temNum) - 1 <= 0 ? 0 : Integer.parseInt(temNum) - 1;
                            String tem = "" + tempInt;
                            item.setEmbraceSum(tem);
                            holder.setText(R.id.complains_circle_item_hug_num_tv, tem);
                            notifyDataSetChanged();
                            // Code "2" removes the hug and "1" adds it. The request is given the
                            // adapter's handler, the icon and the bound position.
                            new ComplainsEmbraceReqest(handler, hugImg, position).sendRequest(item
                                    .getId(), "2", item.getUserId());
                        }
                    }
                }
            });
        } else {
            hugView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (LoginUtil.isUserLogin(mContext)) {
                        if (SharePreUtils.getUserType().equals("1")) {
                            item.setIsUserEmbrace("1");
                            hugImg.setImageResource(R.drawable.btn_c_hug);
                            // An empty sum is treated as "1". The count is raised with a floor of
                            // 1, so "5" becomes 6, "0" becomes 1 and an empty sum becomes 2.
                            String temNum = StringTools.RegxString(item.getEmbraceSum()).equals("") ? "1" : item.getEmbraceSum();
                            int tempInt = Integer.parseInt(temNum) + 1 <= 1 ? 1 : Integer.parseInt(temNum) + 1;
                            String tem = "" + tempInt;
                            item.setEmbraceSum(tem);
                            holder.setText(R.id.complains_circle_item_hug_num_tv, tem);
                            notifyDataSetChanged();
                            ToastUtil.showShortToast("+1");
                            new ComplainsEmbraceReqest(handler, hugImg, position).sendRequest(item.getId(), "1", item.getUserId());
                        }
                    }
                }
            });
        }
        final View hammerView = holder.getView(R.id.complains_item_chui_ll);
        final ImageView hammerImg = holder.getImageView(R.id.complains_circle_item_chui_num_iv);
        // An empty hammer sum is shown as "1", a value above 9999 as "9999+", and any other value
        // as it is. Integer.parseInt fails on a non-integer sum.
        holder.setText(R.id.complains_circle_item_chui_num_tv, StringTools.RegxString(item.getHammerSum()).equals("") ? "1" : Integer.parseInt(item.getHammerSum()) > 9999 ? "9999+" : "" + item.getHammerSum());
        // Same toggle scheme as the hug: the flag read at bind time picks the listener, and the
        // rebind after a click swaps it.
        if (item.getIsUserHammer().equals("1")) {
            hammerImg.setImageResource(R.drawable.btn_c_chui);
            hammerView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (LoginUtil.isUserLogin(mContext)) {
                        if (SharePreUtils.getUserType().equals("1")) {
                            item.setIsUserHammer("2");
                            hammerImg.setImageResource(R.drawable.btn_g_chui);
                            String temNum = StringTools.RegxString(item.getHammerSum()).equals("") ? "1" : item.getHammerSum();
                            // Lowers the count with a floor of 0, so "3" becomes 2 and "0" stays
                            // 0, with an empty sum treated as "1".
                            int tempInt = Integer.parseInt(temNum) - 1 <= 0 ? 0 : Integer.parseInt(temNum) - 1;
                            String tem = "" + tempInt;
                            // Counts above 9999 are shown as "9999+"; the stored sum stays numeric.
                            if (tempInt > 9999) {
                                tem = "9999+";
                            }
                            LogUtils.e("tempInt----" + tempInt);
                            // The bean keeps the plain number, for example 10000, while only the
                            // label shows "9999+".
                            item.setHammerSum("" + tempInt);
                            holder.setText(R.id.complains_circle_item_chui_num_tv, tem);
                            notifyDataSetChanged();
                            new ComplainsHammerRequest(handler, hugImg, position).sendRequest(item.getId(), "2", item.getUserId());
                        }
                    }
                }

            });
        } else {
            hammerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (LoginUtil.isUserLogin(mContext)) {
                        if (SharePreUtils.getUserType().equals("1")) {
                            item.setIsUserHammer("1");
                            hammerImg.setImageResource(R.drawable.btn_c_chui);
                            String temNum = StringTools.RegxString(item.getHammerSum()).equals("") ? "1" : item.getHammerSum();
                            // Raises the count with a floor of 1, so "9999" becomes 10000 and is
                            // labelled "9999+".
                            int tempInt = Integer.parseInt(temNum) + 1 <= 1 ? 1 : Integer.parseInt(temNum) + 1;
                            String tem = "" + tempInt;
                            if (tempInt > 9999) {
                                tem = "9999+";
                            }
                            item.setHammerSum("" + tempInt);
                            holder.setText(R.id.complains_circle_item_chui_num_tv, tem);
                            notifyDataSetChanged();
                            ToastUtil.showShortToast("+1");
                            // Code "1" adds the hammer. It is sent only after the bean and the
                            // label have changed.
                            new ComplainsHammerRequest(handler, hugImg, position).sendRequest(item.getId(), "1", item.getUserId());
                        }
                    }
                }
            });
        }

        // 展示字
        if (item.getForumTopics() != null) {
            String content = item.getContent();
            if (!(StringTools.isEmp(content))) {
                feede.setText(content);
                // Each topic name is searched in the text as it stands after earlier replacements,
                // and only its first occurrence is turned into a topic span.
                for (HomeHotListBean.ObjBean.DataListBean.ForumTopicsBean tempBean : item.getForumTopicsBeen()) {
                    int i = feede.getText().toString().indexOf(tempBean.getTopicName());
                    if (i != -1) {
                        Editable editable = feede.getEditableText();
                        // Removes the name plus one extra character when there is one, e.g. a name of 4 chars at
                        // index 10 clears 10 to 15, then a topic span is inserted at 10.
                        int index = 0 + 1;
                        // The length check skips the deletion when the text is empty. Math.min
                        // keeps the end inside the text when the name sits at the very end.
                        if (editable.length() > 0) {
                            editable.replace(i, Math.min(i + index + tempBean.getTopicName().length(), editable.length()), "");// 删除搜索的字
                        }
                        Topic topic = new Topic();
                        topic.id = tempBean.getId() + "";
                        topic.name = tempBean.getTopicName();
                        topic.createTime = tempBean.getCreateTime();
                        ArrayList<Topic> topics = new ArrayList<>();
                        topics.add(topic);
                        // The single-topic list is inserted at the index where the plain name was,
                        // so the span takes the place of the removed text.
                        feede.insertTopics(topics, i);
                    }
                }
            }
        }

        GlideUtils.displayImage(mContext, circleImageView, item.getUserHead());

        //语音播放
        PlayVoiceView playVoice_vv = holder.getView(R.id.complains_play_pvv);
        if (!(StringTools.isEmp(item.getRecordUrl()))) {
            // The record time is parsed as an integer duration, and a non-numeric value throws
            // NumberFormatException.
            playVoice_vv.initVoice(item.getRecordUrl(), Integer.parseInt(item.getRecordTime()));
        } else {
            // Without a recording URL the player is removed from the layout.
            playVoice_vv.setVisibility(View.GONE);
        }

        holder.setText(R.id.complains_circle_item_date_tv, StringTools.RegxString(item.getCreateTimeFmt()));
        // An empty address clears the text and hides the pin icon, while keeping its space.
        if (StringTools.RegxString(item.getAddress()).equals("")) {
            holder.setText(R.id.complains_circle_item_location_tv, "");
            holder.getView(R.id.complains_circle_location_icon).setVisibility(View.INVISIBLE);
        } else {
            holder.setText(R.id.complains_circle_item_location_tv, item.getAddress());
        }
        holder.setText(R.id.complains_circle_item_nickname_tv, StringTools.RegxString(item.getUserName()));
        // Counts above 9999 show "9999+" without the suffix. Otherwise the suffix is appended, so
        // "120" shows "120次阅读". The reply count on the next line follows the same rule.
        holder.setText(R.id.complains_circle_item_read_num_tv, Integer.parseInt(item.getReadSum()) > 9999 ? "9999+" : item.getReadSum() + "次阅读");
        holder.setText(R.id.complains_circle_item_reply_num_tv, Integer.parseInt(item.getReplySum()) > 9999 ? "9999+" : item.getReplySum() + "次回复");
        // Photos are laid out only when the media list is non-empty. A fresh layout manager and
        // adapter are set on each bind.
        if (item.getSystemMedias() != null && item.getSystemMediasBeen().size() != 0) {
            RecyclerView noScrollGridView = holder.getView(R.id.complains_circle_item_photo_nsg);
            noScrollGridView.setTag(item.getSystemMedias());
            GridLayoutManager fullyGridLayoutManager = new GridLayoutManager(mContext, 3);
            // Exactly four images use a 2-column grid, which gives two rows of two. Any other
            // count uses 3 columns.
            if (item.getSystemMediasBeen().size() == 4) {
                fullyGridLayoutManager = new GridLayoutManager(mContext, 2);
            }
            noScrollGridView.setLayoutManager(fullyGridLayoutManager);
            HomePhotoAdapter complainsPhotoAdapter = new HomePhotoAdapter(mContext, item.getSystemMediasBeen(), item);
            noScrollGridView.setAdapter(complainsPhotoAdapter);
        }
    }
}
