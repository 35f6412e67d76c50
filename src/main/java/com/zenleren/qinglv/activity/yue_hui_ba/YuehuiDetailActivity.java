/*
 * Shows one appointment's detail and its message thread, and lets the user post a new message with
 * emoji. initData reads the "yuehuiId" extra, and refresh sends QueryYueHuiDetailRequest with
 * mHandler. The reply arrives in handleDefMessage as code 171, is kept in mBean and drawn by
 * refreshUi, which also builds MessageAdapter over mBean.messages. The send button posts the input
 * text with mBean.id through AddMessageRequest, and its reply comes back as code 181. The emoji
 * board and the soft keyboard take turns: opening the board hides the keyboard, and touching the
 * input hides the board.
 */
package com.zenleren.qinglv.activity.yue_hui_ba;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.view.ioc.AbIocView;
import com.zenleren.qinglv.LoveApplication;
import com.zenleren.qinglv.R;
import com.zenleren.qinglv.activity.BaseFragmentActivity;
import com.zenleren.qinglv.bean.yhb.YuehuiDetailBean;
import com.zenleren.qinglv.imagecache.ImageLoaderHelper;
import com.zenleren.qinglv.request_new.yue_hui_ba.AddMessageRequest;
import com.zenleren.qinglv.request_new.yue_hui_ba.QueryYueHuiDetailRequest;
import com.zenleren.qinglv.util.ToastUtil;
import com.zenleren.qinglv.view.MyHeightListView;
import com.zenleren.qinglv.view.ViewHolderUtil;
import com.zenleren.qinglv.view.emojiview.EmojiBean;
import com.zenleren.qinglv.view.emojiview.EmojiBorad;
import com.zenleren.qinglv.view.emojiview.EmojiTextView;
import com.zenleren.qinglv.view.emojiview.FeedEditText;
import com.zenleren.qinglv.view.roundimg.RoundedImageView;
import com.umeng.comm.core.beans.CommConfig;

/**
 * @Description: 约会详情
 */
public class YuehuiDetailActivity extends BaseFragmentActivity implements View.OnClickListener {

    @AbIocView(id = R.id.tv_title)
    private TextView tv_title;
    @AbIocView(id = R.id.iv_head)
    private ImageView iv_head;
    @AbIocView(id = R.id.tv_name)
    private TextView tv_name;
    @AbIocView(id = R.id.tv_theme_title)
    private TextView tv_theme_title;
    @AbIocView(id = R.id.tv_time)
    private TextView tv_time;
    @AbIocView(id = R.id.tv_location)
    private TextView tv_location;
    @AbIocView(id = R.id.tv_content)
    private TextView tv_content;
    @AbIocView(id = R.id.layout_shop)
    private RelativeLayout layout_shop;
    @AbIocView(id = R.id.iv_shop)
    private ImageView iv_shop;
    @AbIocView(id = R.id.tv_shop_name)
    private TextView tv_shop_name;
    @AbIocView(id = R.id.tv_promote)
    private TextView tv_promote;
    @AbIocView(id = R.id.tv_address)
    private TextView tv_address;
    @AbIocView(id = R.id.list_chat)
    private MyHeightListView list_chat;
    /**
     * Detail from the last code-171 reply; it is null until then, so the send button does nothing
     * before the first load.
     */
    private YuehuiDetailBean mBean;

    @AbIocView(id = R.id.btn_face)
    private Button btn_face;
    @AbIocView(id = R.id.edit_chat)
    private FeedEditText feedEditText;
    @AbIocView(id = R.id.emojiView)
    private EmojiBorad emojiView;
    /**
     * Taken from the "yuehuiId" intent extra; when that is null or empty, refresh sends no
     * request.
     */
    private String yuehuiId = "";
    @AbIocView(id = R.id.btn_send)
    private Button btn_send;
    /**
     * Created in initEditView over feedEditText; the emoji board's delete item sends its key event
     * through it.
     */
    private BaseInputConnection mInputConnection = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.activity_yuehui_detail);
    }

    @Override
    public void handleDefMessage(Message msg) {
        switch (msg.what) {
            case 171:
                mBean = (YuehuiDetailBean) msg.obj;
                // A null reply still overwrites mBean, so the screen keeps its old content but
                // sending is blocked until a later load succeeds.
                if (mBean != null) {
                    refreshUi();
                }
                break;
            // Code 181 clears the input and re-fetches the detail so a newly sent message appears in the list.
            case 181:
                feedEditText.setText("");
                refresh();
                break;

        }
    }

    private void refreshUi() {
        tv_name.setText(mBean.nickName);
        tv_theme_title.setText(mBean.title);
        ImageLoaderHelper.displayImage(mBean.head, iv_head, R.drawable.boy_head);
        tv_content.setText(mBean.content);
        tv_time.setText(mBean.dateDay);
        tv_location.setText(mBean.address);
        // The shop block shows only when the appointment has a shop; otherwise GONE removes it
        // from the layout.
        if (mBean.shop != null) {
            layout_shop.setVisibility(View.VISIBLE);
            ImageLoaderHelper.displayImage(mBean.shop.icon, iv_shop);
            tv_shop_name.setText(mBean.shop.title);
            tv_address.setText(mBean.shop.address);
        } else {
            layout_shop.setVisibility(View.GONE);
        }
        // A fresh adapter is set on every load that has messages; with a null or empty list the
        // list view keeps whatever adapter it had.
        if (mBean.messages != null && mBean.messages.size() > 0) {
            list_chat.setAdapter(new MessageAdapter());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_face:
                // The face button toggles the board by its current visibility.
                if (emojiView.getVisibility() == View.VISIBLE) {
                    hideEmojiBoard();
                } else {
                    showEmojiBoard();
                }
                break;
            case R.id.btn_send:
                // Nothing is sent until the detail has loaded; empty input gets a toast instead of
                // a request.
                if (mBean != null) {
                    String send = feedEditText.getText().toString();
                    if (!TextUtils.isEmpty(send)) {
                        onEvent("addAppointMentMessage");
                        // The appointment id goes as a string along with the raw input text; the
                        // loading view is shown right after the request is sent.
                        new AddMessageRequest(mHandler).sendRequest(mBean.id + "", send);
                        displayInnerLoadView();
                    } else {
                        showToast("请输入要评论的内容");
                    }
                }
            break;
        }
    }

    private void showEmojiBoard() {
        // The keyboard is hidden at once by the call below, and the board becomes visible only 100
        // ms later, from a Runnable posted on the board view.
        emojiView.postDelayed(new Runnable() {
            @Override
            public void run() {
                emojiView.setVisibility(View.VISIBLE);
            }
        }, 100);
        hideSoftInput();
    }

    private void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(YuehuiDetailActivity.INPUT_METHOD_SERVICE);
        // HIDE_NOT_ALWAYS hides the keyboard unless it was opened with SHOW_FORCED.
        imm.hideSoftInputFromWindow(feedEditText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public void initData() {
        onEvent("showAppointment");
        yuehuiId = getIntent().getStringExtra("yuehuiId");
        refresh();
        // The loading view is shown even when refresh sent no request because the id was missing.
        displayInnerLoadView();
        this.setPageTitle("约会详情");
    }

    private void refresh() {
        if (!TextUtils.isEmpty(yuehuiId)) {
            QueryYueHuiDetailRequest req = new QueryYueHuiDetailRequest(mHandler);
            req.sendRequest(yuehuiId);
        }
    }

    @Override
    public void initListener() {
        btn_face.setOnClickListener(this);
        btn_send.setOnClickListener(this);
        initEditView();
        initEmoji();
    }

    private void initEditView() {
        // Focusable in touch mode lets a tap place the cursor in the field.
        feedEditText.setFocusableInTouchMode(true);
        feedEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores the tapped cursor position in the edit text's mCursorIndex before the
                // board closes.
                feedEditText.mCursorIndex = feedEditText.getSelectionStart();
                hideEmojiBoard();
            }
        });
        feedEditText.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                hideEmojiBoard();
                // Returning false leaves the long press unconsumed, so the edit text's own
                // long-press handling still runs.
                return false;
            }
        });
        // Passing true makes this a full-editor connection on feedEditText, so key events sent
        // through it edit the field's text.
        mInputConnection = new BaseInputConnection(feedEditText, true);
    }

    private void hideEmojiBoard() {
        emojiView.setVisibility(View.GONE);
    }

    private void initEmoji() {
        emojiView.setOnEmojiItemClickListener(new EmojiBorad.OnEmojiItemClickListener() {
            @Override
            public void onItemClick(EmojiBean emojiBean) {
                if ("delete".equals(emojiBean.getEmoji())) {
                    // The delete item acts like a backspace press; only the key-down event is
                    // sent.
                    mInputConnection.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                } else {
                    // A double emoji counts as 2 characters toward the limit, and any other as 1.
                    int emojiLen = emojiBean.isDouble ? 2 : 1;
                    if (isCharsOverflow(emojiLen)) {
                        showCharsOverflowTips();
                    } else {
                        // 在 feed editor 中插入 emoji
                        int start = feedEditText.getSelectionStart();
                        int end = feedEditText.getSelectionEnd();

                        // A negative selection start means the field has no cursor, so the emoji
                        // is added at the end.
                        if (start < 0) {
                            feedEditText.append(emojiBean.getEmoji());
                        } else {
                            // Min and max handle a selection made in either direction; with only a
                            // cursor, start equals end and the emoji is inserted there.
                            feedEditText.getText().replace(Math.min(start, end), Math.max(start, end),
                                    emojiBean.getEmoji(), 0, emojiBean.getEmoji().length());
                        }
                    }
                }
            }
        });
    }

    /**
     * 显示字数越界提示
     */
    private void showCharsOverflowTips() {
        ToastUtil.showShortToast("抱歉,已超过字符上限~");
    }

    /**
     * 判断字符是否已经越界
     */
    private boolean isCharsOverflow(int extraTextLen) {
        int len = feedEditText.getText().length();
        // The test uses >=, so an emoji is refused once the result would reach the limit. With a
        // limit of 300 and 298 characters, a double emoji gives 300 >= 300 and is refused, while a
        // single one gives 299 and is inserted.
        if (len + extraTextLen >= CommConfig.getConfig().mFeedLen) {
            return true;
        }
        return false;
    }

    @Override
    public void initUi() {

    }

    private class MessageAdapter extends BaseAdapter {

        /**
         * Built only when mBean.messages is non-empty; it reads mBean on each call, so it follows
         * whatever detail was loaded last.
         */
        @Override
        public int getCount() {
            return mBean.messages.size();
        }

        @Override
        public Object getItem(int position) {
            return mBean.messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(YuehuiDetailActivity.this).inflate(R.layout.item_yhb_message, null);
            }
            RoundedImageView iv_1 = ViewHolderUtil.get(convertView, R.id.iv_1);
            TextView tv_time_distance = ViewHolderUtil.get(convertView, R.id.tv_time_distance);
            TextView tv_user_name = ViewHolderUtil.get(convertView, R.id.tv_user_name);
            EmojiTextView tv_content = ViewHolderUtil.get(convertView, R.id.tv_content);
            YuehuiDetailBean.YuehuiMessageBean bean = mBean.messages.get(position);
            // A message whose memberId matches the logged-in user shows that user's own head and
            // nickname; any other message shows the name and head from bindMemInfo.
            if (LoveApplication.getInstance().getUserInfo().getId() == bean.memberId) {
                ImageLoaderHelper.displayImage(LoveApplication.getInstance().getUserInfo().getHead(), iv_1);
                tv_user_name.setText(LoveApplication.getInstance().getUserInfo().getNickName());
            } else {
                tv_user_name.setText(LoveApplication.getInstance().bindMemInfo.nickName);
                ImageLoaderHelper.displayImage(LoveApplication.getInstance().bindMemInfo.head, iv_1);
            }
            tv_time_distance.setText(bean.distanceTime);
            // When content is null, the content view's text is not set for this row.
            if (bean.content != null) {
                tv_content.setText(bean.content);
            }
            return convertView;
        }

    }
}
