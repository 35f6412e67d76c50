/*
 * Fragment with two entry tiles, one for the love circle and one for the complaints circle, and a
 * count of complaints-circle updates. initData fires a feed-count request on mHandler. Replies
 * reach handleDefMessage, which passes them to the presenter, and the presenter calls
 * setComplainCircleFeed back on this fragment. The love-circle tile is gated by login and a stored
 * flag. When the flag is false, an error dialog opens that links to user feedback.
 */
package com.zenleren.qinglv.rx_activity.main.circle.module_old;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.fragment.AbAlertDialogFragment;
import com.ab.util.AbDialogUtil;
import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.zenleren.qinglv.R;
import com.zenleren.qinglv.activity.complains.circle.ComplainsCircleMainActivity;
import com.zenleren.qinglv.request_new.main.GetModuleFeedSumRequest;
import com.zenleren.qinglv.rx_activity.base.BaseMvpFrgment;
import com.zenleren.qinglv.rx_activity.main.LoginUtil;
import com.zenleren.qinglv.rx_activity.main.circle.module_old.love_circle.LoveCircleMainActivity;
import com.zenleren.qinglv.util.SharePreUtils;

public class ModuleCircleFragment extends BaseMvpFrgment<IModuleCircle, ModuleCirclePresenter> implements IModuleCircle {

    private ImageView module_item_love,module_item_nmtc;
    private TextView complains_feed_num;
    /**
     * Kept so the dialog is created once; both showDialig overloads do nothing while it is
     * non-null.
     */
    private AbAlertDialogFragment alertDialog;

    @Override
    public void handleDefMessage(Message msg) {
        // The presenter picks the action by msg.what and calls back into this fragment through
        // IModuleCircle.
        mPresenter.switchMessage(msg,mHandler);
    }

    @Override
    public int initLayoutId() {
        return R.layout.fragment_module_circle;
    }

    @Override
    public void initUi(View view) {
        module_item_nmtc = (ImageView) view.findViewById(R.id.module_item_nmtc);
        module_item_love = (ImageView) view.findViewById(R.id.module_item_love);
        // Holds the count that setComplainCircleFeed writes.
        complains_feed_num = (TextView) view.findViewById(R.id.complains_feed_num);
    }

    @Override
    public void initListener(View view) {
        module_item_love.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loveCircleClick(view);
            }
        });
        module_item_nmtc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ComplainsClick(view);
            }
        });
    }

    @Override
    public void initData(View view) {
        // The result comes back as a Message on mHandler and goes through handleDefMessage to the
        // presenter.
        new GetModuleFeedSumRequest(mHandler).sendRequest();
    }

    @Override
    public Context getMContext() {
        return getActivity();
    }

    @Override
    public Handler getmHandler() {
        return mHandler;
    }

    @Override
    protected ModuleCirclePresenter createPresenter() {
        return new ModuleCirclePresenter(this);
    }

    @Override
    public void ComplainsClick(View view) {
        // The complaints circle opens with no login check, unlike the love circle.
        startActivity(new Intent(getActivity(), ComplainsCircleMainActivity.class));
    }

    @Override
    public void loveCircleClick(View view) {
        // When the user is not logged in, this method itself does nothing.
        if (LoginUtil.isUserLogin(getActivity())) {
            // When the stored flag is false, the account-status dialog is shown in place of the
            // love-circle screen.
            if(!SharePreUtils.getUMLogin()){//认证
                showDialig();
            }else{
                startActivity(new Intent(getActivity(), LoveCircleMainActivity.class));
            }

        }
    }

    @Override
    public void setComplainCircleFeed(String sum) {
        // The count is shown as received, with no formatting.
        complains_feed_num.setText(sum);
    }

    //    用户被禁时提醒
    public void showDialig() {
        // Uses the fixed account-status warning as the message.
        if (alertDialog == null) {
            String warn = "您的账户状态异常，请通过用户反馈申述！";
            showDialig(warn);
        }
    }

    public void showDialig(String warn) {
        if (alertDialog == null) {
            // alertDialog is not reset to null on dismiss, so within one fragment instance the
            // dialog appears at most once.
            alertDialog = AbDialogUtil.showAlertDialog(
                    getActivity(),
                    "错误",
                    warn,
                    new AbAlertDialogFragment.AbDialogOnClickListener() {
                        @Override
                        public void onPositiveClick() {
                            // Positive button: closes the dialog, then opens the feedback screen.
                            alertDialog.dismiss();
                            FeedbackAPI.openFeedbackActivity();

                        }

                        @Override
                        public void onNegativeClick() {
                            // Negative button: only closes the dialog.
                            alertDialog.dismiss();
                        }
                    }
            );
        }
    }

}
