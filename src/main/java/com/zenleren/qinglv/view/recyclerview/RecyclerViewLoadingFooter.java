/*
 * Builds a centred row in code holding a small progress spinner and a grey label. setState records
 * the state and picks what is shown. Loading shows the spinner with a loading text, TheEnd and
 * NetWorkError hide the spinner and show their messages, and Normal hides the whole footer. The
 * constructor starts in Normal, so a new footer stays hidden until another state is set.
 */
package com.zenleren.qinglv.view.recyclerview;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Footer row of a paged list: shows loading, the end of the list, or a network error to tap.
 */
public class RecyclerViewLoadingFooter extends LinearLayout {

    public enum State {
        Normal, TheEnd, Loading, NetWorkError
    }

    private State mState = State.Normal;
    private ProgressBar mProgress;
    private TextView mText;

    public RecyclerViewLoadingFooter(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        // Full-width, content-height params make the row span the list when it is added as a
        // footer.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        addView(mProgress);
        mText = new TextView(context);
        mText.setTextColor(Color.GRAY);
        mText.setPadding(pad, 0, 0, 0);
        addView(mText);
        setState(State.Normal);
    }

    public State getState() {
        return mState;
    }

    public void setState(State state) {
        mState = state;
        switch (state) {
            case Loading:
                setVisibility(VISIBLE);
                mProgress.setVisibility(VISIBLE);
                mText.setText("正在加载...");
                break;
            case TheEnd:
                setVisibility(VISIBLE);
                mProgress.setVisibility(GONE);
                mText.setText("没有更多了");
                break;
            case NetWorkError:
                setVisibility(VISIBLE);
                mProgress.setVisibility(GONE);
                mText.setText("网络不给力，点击重试");
                break;
            // Normal hides the footer completely; the label keeps the previous state's text, but
            // it is not shown.
            default:
                setVisibility(GONE);
                break;
        }
    }
}
