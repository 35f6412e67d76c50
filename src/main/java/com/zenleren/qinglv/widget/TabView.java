/*
 * Implements a fan-out menu: tapping a main button spreads five item layouts from a central anchor
 * view into an arc, and tapping it again pulls them back. Tapping an item opens another activity.
 * initView must run first to bind the views and listeners. The first onClick then builds one out
 * and one in animation per item from the anchor's laid-out bounds. isIn records whether the menu
 * is collapsed, and isEnd blocks a new toggle until a chosen item's animation ends. Item clicks
 * toggle the menu, then start the target activity from a worker thread after a short delay, or
 * post a toast through the handler when LoveApplication's bindMemInfo is null.
 */
package com.zenleren.qinglv.widget;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zenleren.qinglv.LoveApplication;
import com.zenleren.qinglv.R;
import com.zenleren.qinglv.activity.CoupleDiaryActivity;
import com.zenleren.qinglv.activity.CoupleSpaceActivity;
import com.zenleren.qinglv.activity.LocationActivity;
import com.zenleren.qinglv.activity.calendar.CalendarActivity;
import com.zenleren.qinglv.activity.social.CommunityMainActivity;
import com.zenleren.qinglv.util.Log;
import com.umeng.comm.core.impl.CommunityFactory;
import com.umeng.comm.core.sdkmanager.LoginSDKManager;
import com.umeng.community.login.UMLoginServiceFactory;
import com.zenleren.qinglv.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the click listener for the main button and for all five item buttons registered in
 * initView.
 */
public class TabView implements View.OnClickListener, View.OnTouchListener {

    private static final String TAG = "TabView";
    private static final int xOffset = 16;
    private static final int yOffset = -13;
    /**
     * tabView view
     */
    private RelativeLayout tabView;

    /**
     * whether the tab items are collapsed.
     */
    private boolean isIn = true;

    /**
     * the listener to disMiss of tab
     */
    private OnTabViewDismisListener onTabViewDismisListener;

    /**
     * the interface to disMiss of tab
     */
    public interface OnTabViewDismisListener {
        /**
         * Called by startInAnimation just before the items start collapsing; allInTab collapses
         * without calling it.
         */
        public void disMiss();
    }

    /**
     * tabShowBg  bg color view
     */
    private View tabShowBg;

    /**
     * tab bg.
     */
    private View tab_ImgBg;

    /**
     * the tabView main btn
     */
    private ImageView mainbtn;

    /**
     * item layouts in animation order.
     */
    private List<LinearLayout> mList = new ArrayList<LinearLayout>();

    /**
     * bt linear layout
     */
    private LinearLayout mB1, mB2, mB3, mB4, mB5;

    /**
     * LinearLayout boss.
     */
    private LinearLayout boss;

    /**
     * bt for view
     */
    private Button bt1, bt2, bt3, bt4, bt5;


    /**
     * tab out animation.
     */
    private List<AnimationSet> mOutAnimatinSets = new ArrayList<AnimationSet>();

    /**
     * tab in animation.
     */
    private List<AnimationSet> mInAnimatinSets = new ArrayList<AnimationSet>();
    private List<AnimationSet> mBackAnimatinSets = new ArrayList<AnimationSet>();

    /**
     * Arc radius in pixels, 38% of the screen width, set by initAnimation; a 1080 px wide screen
     * gives 1080 * 3.8 / 10 = 410.4.
     */
    private float radius;

    /**
     * Vertical lift of 10 dp in pixels; the arc items add it once and the two end items use four
     * times it.
     */
    private float distance_Y;

    /**
     * onTouchListener
     */
    private View.OnTouchListener onTouchListener;

    private Button button;
    private Button back;
    private Activity activity;
    /**
     * Cleared after the first onClick builds the animations, so they are built once, from the
     * anchor's bounds at that moment.
     */
    private boolean isFirstInitAnim = true;

    /**
     * check out the anim is end.
     */
    private boolean isEnd = true;


    public TabView(Activity activity) {
        this.activity = activity;
    }

    public void initView(View tabShowBg, View tab_ImgBg) {
        this.tabShowBg = tabShowBg;
        this.tab_ImgBg = tab_ImgBg;

        int w = LoveApplication.getInstance().screenWidth;
        // Keeps the background at a 1070:527 width-to-height ratio using integer math, e.g. w =
        // 1080 gives 1080 * 527 / 1070 = 531.
        int h = w * 527 / 1070;//计算高度
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(w, h);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        this.tab_ImgBg.setLayoutParams(params);


        tabView = (RelativeLayout) activity.findViewById(R.id.tabview);
        mainbtn = (ImageView) activity.findViewById(R.id.mainbtn);
        // Touches that no child handles are consumed here, so they do not fall through to views
        // behind the tab view.
        tabView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        mainbtn.setOnClickListener(this);
        mB1 = (LinearLayout) activity.findViewById(R.id.b1);
        mB2 = (LinearLayout) activity.findViewById(R.id.b2);
        mB3 = (LinearLayout) activity.findViewById(R.id.b3);
        mB4 = (LinearLayout) activity.findViewById(R.id.b4);
        mB5 = (LinearLayout) activity.findViewById(R.id.b5);


        boss = (LinearLayout) activity.findViewById(R.id.boss);

        bt1 = (Button) activity.findViewById(R.id.btn_calendar);
        bt2 = (Button) activity.findViewById(R.id.btn_location);
        bt3 = (Button) activity.findViewById(R.id.btn_note);
        bt4 = (Button) activity.findViewById(R.id.btn_space);
        bt5 = (Button) activity.findViewById(R.id.btn_talk);


        // Items stay hidden until startOutAnimation makes them visible.
        mB1.setVisibility(View.GONE);
        mB2.setVisibility(View.GONE);
        mB3.setVisibility(View.GONE);
        mB4.setVisibility(View.GONE);
        mB5.setVisibility(View.GONE);

        // List index sets each item's place on the arc and its stagger: index 0 (mB4) goes to the
        // right end, index 2 (mB1) to the top, index 4 (mB2) to the left end.
        mList.add(mB4);
        mList.add(mB5);
        mList.add(mB1);
        mList.add(mB3);
        mList.add(mB2);

        bt1.setOnClickListener(this);
        bt2.setOnClickListener(this);
        bt3.setOnClickListener(this);
        bt4.setOnClickListener(this);
        bt5.setOnClickListener(this);
    }

    /**
     * get tab view
     *
     * @return with View.
     */
    public View getView() {
        return tabView;
    }


    /**
     * Converts dp to pixels, adding 0.5 so positive values round to nearest, e.g. 10 dp at density
     * 2.75 gives (int) 28.0 = 28.
     */
    private int dip2px(float dipValue) {
        return (int) (dipValue * LoveApplication.getInstance().density + 0.5f);
    }

    /**
     * Builds, for each item in mList, a target position on an arc above the anchor, plus the
     * matching out and in animation sets. The sets are added to mOutAnimatinSets and
     * mInAnimatinSets at the same index as the item. It reads boss's bounds, so it must run after
     * boss has been laid out.
     */
    private void initAnimation() {
        Log.d(TAG,"initAnimation");
        final int size = mList.size();
        for (int i = 0; i < size; i++) {
            final LinearLayout layout = mList.get(i);
            float x = 0, y = 0;

            radius = (float) LoveApplication.getInstance().screenWidth * 3.8f / 10f;

            distance_Y = dip2px(10f);

            // the first and last items sit at the ends, the others on an arc
            if (i == 0) {
                // The right end item sits 20 dp past the radius and four lifts up; at 1080 px and
                // density 3 that is x = 410.4 + 60 = 470.4, y = -120.
                x = radius + dip2px(20f);
                y = -distance_Y * 4;
            } else if (i == size - 1) {
                x = -radius - dip2px(20f);
                y = -distance_Y * 4;
            } else {
                if (i > 0 && i <= 2) {
                    // The integer product is divided before widening, which is exact here: with
                    // five items, i = 1, 2, 3 give 45, 90 and 135 degrees.
                    double angle = i * 180 / (size - 1);
                    // Casting truncates toward zero, so at 90 degrees the tiny cosine becomes x =
                    // 0 and the top item sits straight above the anchor.
                    x = (int) (radius * Math.cos(Math.toRadians(angle)));
                    y = -(int) (radius * Math.sin(Math.toRadians(angle))) - distance_Y;
                } else if (i > 2 && i < size - 1) {
                    double angle = i * 180 / (size - 1);
                    x = (int) (radius * Math.cos(Math.toRadians(angle)));
                    y = -(int) (radius * Math.sin(Math.toRadians(angle))) - distance_Y;
                }
            }

            // The item's final bounds are the anchor's bounds shifted by two thirds of (x, y); for
            // the top item at y = -440 that is about 293 px up.
            final int left = (int) (boss.getLeft() + 2 * x / 3);
            final int top = (int) (boss.getTop() + 2 * y / 3);
            final int right = (int) (boss.getRight() + 2 * x / 3);
            final int bottom = (int) (boss.getBottom() + 2 * y / 3);


            // Places the item at its computed bounds right away, before any animation runs.
            layout.layout(left, top, right, bottom);

            //layout位移
            final float x1 = x;
            final float y1 = y;
            // Out phase: slides from the current position by the two-thirds offset.
            TranslateAnimation outTranAni = new TranslateAnimation(0, 2 * x / 3, 0, 2 * y / 3);
            outTranAni.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The out animation is removed, then a second translation runs from the offset
                    // back to zero.
                    layout.clearAnimation();
                    TranslateAnimation anim = new TranslateAnimation(2 * x1 / 3, 0, 2 * y1 / 3, 0);
                    anim.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // When the return slide ends, the item is placed at its computed
                            // bounds and shown.
                            layout.layout(left, top, right, bottom);
                            layout.setVisibility(View.VISIBLE);
                        }
                    });
                    layout.startAnimation(anim);

                    // Only mB1's out phase re-enables toggling, by setting isEnd.
                    if (layout.getId() == mB1.getId()) {
                        isEnd = true;
                    }
                }
            });
            outTranAni.setFillAfter(true);
            outTranAni.setFillEnabled(false);
            // Out starts are staggered in reverse list order: with five items the offsets are 100,
            // 75, 50, 25 and 0 ms for i = 0..4.
            outTranAni.setStartOffset(((size - 1) - i) * 100 / (size - 1));
            // The anticipate curve pulls the item slightly backward before it moves out.
            outTranAni.setInterpolator(new AnticipateInterpolator(2.0f));
            AnimationSet outSet = new AnimationSet(true);
            outSet.addAnimation(outTranAni);
            mOutAnimatinSets.add(outSet);


            // In phase: slides from the two-thirds offset back to zero.
            TranslateAnimation inTranAni = new TranslateAnimation(2 * x / 3, 0, 2 * y / 3, 0);
            // In starts are staggered in list order: 0, 25, 50, 75 and 100 ms.
            inTranAni.setStartOffset(i * 100 / (size - 1));
            // The overshoot curve with tension 4 carries the item past its end point before it
            // settles.
            inTranAni.setInterpolator(new OvershootInterpolator(4.0f));
            AnimationSet inSet = new AnimationSet(true);
            inSet.addAnimation(inTranAni);
            mInAnimatinSets.add(inSet);
            inSet.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    layout.clearAnimation();
                    // At the end of collapsing, the item is moved back onto the anchor's bounds
                    // and made invisible, ready for the next opening.
                    layout.layout(boss.getLeft(), boss.getTop(), boss.getRight(), boss.getBottom());
                    layout.setVisibility(View.INVISIBLE);

                    // Only mB4's in phase re-enables toggling.
                    if (layout.getId() == mB4.getId()) {
                        isEnd = true;
                    }
                }
            });
        }
    }

    //标记TAB当前是否已收起
    public boolean isIn() {
        return this.isIn;
    }

    /**
     * Collapses the menu without checking isEnd and without notifying the dismiss listener.
     */
    public void allInTab() {
        ANIMATIONSPACE = 100;
        isIn = true;
        tabShowBg.setVisibility(View.INVISIBLE);
        tab_ImgBg.setVisibility(View.INVISIBLE);
        mainbtn.setImageResource(R.drawable.icon_cancel_90);
        isEnd = false;
        // mInAnimatinSets is empty until the first onClick has run initAnimation, so calling this
        // before that makes get(0) throw.
        for (int i = 0; i < mList.size(); i++) {
            LinearLayout layout = mList.get(i);
            layout.startAnimation(mInAnimatinSets.get(i));
        }
        ANIMATIONSPACE = 150;
    }

    /**
     * Routes through onClick, so this toggles rather than only opens: it opens only when collapsed
     * and no animation is running, and collapses when open.
     */
    public void allOutTab() {
        onClick(mainbtn);
    }

    /**
     * Notifies the dismiss listener, hides both backgrounds, swaps the main button icon, and
     * starts every in animation with isEnd cleared.
     */
    private void startInAnimation() {
        if (onTabViewDismisListener != null) {
            onTabViewDismisListener.disMiss();
        }
        tabShowBg.setVisibility(View.INVISIBLE);
        tab_ImgBg.setVisibility(View.INVISIBLE);
        mainbtn.setImageResource(R.drawable.icon_cancel_90);
        isEnd = false;
        for (int i = 0; i < mList.size(); i++) {
            LinearLayout layout = mList.get(i);
            layout.startAnimation(mInAnimatinSets.get(i));
        }
    }

    /**
     * Shows both backgrounds, swaps the main button icon, then makes each item visible before
     * starting its out animation, since the items were left invisible or gone.
     */
    private void startOutAnimation() {
        tabShowBg.setVisibility(View.VISIBLE);
        tab_ImgBg.setVisibility(View.VISIBLE);
        mainbtn.setImageResource(R.drawable.icon_cancel45);
        isEnd = false;
        bt2.requestFocus();
        bt2.setFocusable(true);
        bt2.setFocusableInTouchMode(true);
        for (int i = 0; i < mList.size(); i++) {
            LinearLayout layout = mList.get(i);
            layout.setVisibility(View.VISIBLE);
            layout.startAnimation(mOutAnimatinSets.get(i));
        }

    }

    /**
     * Delay in ms that the worker thread sleeps before starting the chosen activity, giving the
     * menu animation time to play first.
     */
    private int ANIMATIONSPACE = 150;

    /**
     * Tries requestFocus first and only forces the view focusable, including in touch mode, when
     * that attempt fails.
     */
    private void getFocus(View view) {
        if (view != null && !view.requestFocus()) {
            view.setFocusable(true);
            view.setFocusableInTouchMode(true);
            view.requestFocus();
        }
    }

    @Override
    public void onClick(final View v) {

        Log.d(TAG,"onclick--------------------------------------");
        System.out.println("boss:left="+boss.getLeft()+" top="+boss.getTop()+" right="+boss.getRight()+" bottom="+boss.getBottom());
        // animations are built lazily on the first click
        if (isFirstInitAnim) {
            // Runs here rather than in initView, because initAnimation needs boss to be laid out
            // already.
            initAnimation();
            isFirstInitAnim = false;
        }
        if (v.getId() != mainbtn.getId()) {
            getFocus(v);
        }

        if (v.getId() == mainbtn.getId()) {
            Log.d(TAG,"isEnd : "+ isEnd);
            // Toggles only when the last toggle has finished and the button itself has no
            // animation attached.
            if (isEnd && v.getAnimation() == null) {
                Log.d(TAG,"v.requestFocus() : "+v.requestFocus());

                if (isIn) {
                    this.isIn = false;
                    startOutAnimation();
                } else {
                    this.isIn = true;
                    startInAnimation();
                }
            }
            return;
        }

        switch (v.getId()) {
            case R.id.btn_talk:
                // Registers the login service and gets the community SDK before opening the
                // community screen, then toggles the menu and returns.
                LoginSDKManager.getInstance().addImpl("my_login", UMLoginServiceFactory.getLoginService("login"));
                CommunityFactory.getCommSDK(LoveApplication.getInstance());
                activity.startActivity(new Intent(activity, CommunityMainActivity.class));
                // Null here keeps a pending intent from an earlier click from being used by the
                // shared block below.
                this.intent = null;
                if (isEnd) {
                    if (isIn) {
                        this.isIn = false;
                        startOutAnimation();
                    } else {
                        this.isIn = true;
                        startInAnimation();
                    }
                }
                return;
            case R.id.btn_calendar:
                this.intent = new Intent(activity, CalendarActivity.class);
                break;
            case R.id.btn_note:
                this.intent = new Intent(activity, CoupleDiaryActivity.class);
                break;
            case R.id.btn_space:
                this.intent = new Intent(activity, CoupleSpaceActivity.class);
                break;
            case R.id.btn_location:
                this.intent = new Intent(activity, LocationActivity.class);
                this.intent.putExtra("where", 2);
                break;
        }
        // Reached only by the calendar, note, space and location buttons, each of which set an
        // intent above.
        if (this.intent != null) {
            Log.d(TAG,"isEnd : "+ isEnd);
            if (isEnd) {
                if (isIn) {
                    this.isIn = false;
                    startOutAnimation();
                } else {
                    this.isIn = true;
                    startInAnimation();
                }

            }


            // Sleeps off the animation delay on a worker thread so the click returns at once.
            new Thread() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(ANIMATIONSPACE);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    if (v.getId() == R.id.btn_talk) {
                        // The worker reads the intent field when it wakes, so it starts whatever
                        // intent the field holds at that moment.
                        activity.startActivity(intent);
                        return;
                    }
                    if (LoveApplication.getInstance().bindMemInfo == null) {
                        // Posts to the handler so the toast is shown on the handler's thread
                        // instead of this worker.
                        handler.obtainMessage().sendToTarget();
                    } else {
                        activity.startActivity(intent);
                    }
                }
            }.start();
        }
    }

    /**
     * Set on the UI thread by onClick and read later by the worker thread it starts.
     */
    private Intent intent = null;

    /**
     * Created when TabView is constructed, so it is bound to the looper of the constructing
     * thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            ToastUtil.showShortToast("请先绑定对象噢!");
        }
    };

    /**
     * set the tabView onTouchListener
     *
     * @param onTouchListener
     */
    public void setOnTouchListener(View.OnTouchListener onTouchListener) {
        this.onTouchListener = onTouchListener;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

    /**
     * Stores the listener that startInAnimation notifies; null means no one is notified.
     */
    public void setOnTabViewDismisListener(OnTabViewDismisListener onTabViewDismisListener) {
        this.onTabViewDismisListener = onTabViewDismisListener;
    }
}
