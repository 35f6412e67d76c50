/*
 * Hosts the love-circle screen. After onCreate sets the layout, initData adds a
 * CustomCommunityMainFragment into the complaisn_afl container and shows it. The activity also
 * offers an error dialog with a feedback shortcut, created at most once per activity instance.
 */
package com.zenleren.qinglv.rx_activity.main.circle.module_old.love_circle;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentManager;

import com.ab.fragment.AbAlertDialogFragment;
import com.ab.util.AbDialogUtil;
import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.zenleren.qinglv.R;
import com.zenleren.qinglv.activity.BaseFragmentActivity;
import com.zenleren.qinglv.activity.main.CustomCommunityMainFragment;

public class LoveCircleMainActivity extends BaseFragmentActivity {
    /**
     * Stays non-null after the first dialog, which stops showDialig from opening another.
     */
    private AbAlertDialogFragment alertDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.acticity_complains);
    }

    @Override
    public void initUi() {

    }

    @Override
    public void initListener() {

    }

    @Override
    public void initData() {
        final CustomCommunityMainFragment mainFragment = new CustomCommunityMainFragment();
        FragmentManager fragmentManager = getSupportFragmentManager();
        // commitAllowingStateLoss lets the transaction run even after the activity's state has
        // been saved, but the added fragment can then be missing from that saved state.
        fragmentManager.beginTransaction().add(R.id.complaisn_afl, mainFragment).show(mainFragment).commitAllowingStateLoss();

    }

    @Override
    public void handleDefMessage(Message msg) {

    }
    public void showDialig(String warn) {
        // Because alertDialog is never cleared, later calls with a new message show nothing.
        if (alertDialog == null) {
            alertDialog = AbDialogUtil.showAlertDialog(
                    this,
                    "错误",
                    warn,
                    new AbAlertDialogFragment.AbDialogOnClickListener() {
                        @Override
                        public void onPositiveClick() {
                            // Positive button: closes the dialog and opens the feedback screen.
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
