/*
 * An abstract overlay panel that inflates the main_tabbar_slider layout into itself and routes
 * taps to abstract hooks that a subclass supplies. Every constructor stores a context and then
 * calls initView, so each instance inflates its layout once. initView wires a background cover and
 * five menu entries to the one onClick handler, which maps the tapped view's id to its hook. A tap
 * on the cover only calls needClose. closeView hides the panel and then calls viewDidClosed.
 */
package com.zenleren.qinglv.view.alert;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.zenleren.qinglv.R;

public abstract class MainTabSliderView extends RelativeLayout implements View.OnClickListener{

    private RelativeLayout album_layout,jinianri_layout,yuehuiba_layout,lianaiji_layout,faxian_layout;
    private View cover_bg_layout;
    private Context mContext;

    /**
     * Here the superclass is built with the first context, but inflation in initView uses
     * paramContext.
     */
    public MainTabSliderView(Context context, Context paramContext) {
        super(context);
        mContext = paramContext; initView();
    }
    public MainTabSliderView(Context context) {
        super(context);
        mContext = context; initView();
    }
    public MainTabSliderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context; initView();
    }

    public MainTabSliderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context; initView();
    }

    /**
     * INVISIBLE keeps the panel's layout space, unlike GONE. The subclass is told only after the
     * panel is hidden.
     */
    public void closeView(){
        setVisibility(View.INVISIBLE);
        this.viewDidClosed();
    }

    public abstract void viewDidClosed();

    public void showView(){
        setVisibility(View.VISIBLE);
    }

    /**
     * This must run before any click arrives, because every field it assigns is read by onClick
     * and its listeners.
     */
    public void initView(){
        LayoutInflater.from(this.mContext).inflate(R.layout.main_tabbar_slider,this);
        cover_bg_layout = findViewById(R.id.cover_bg_layout);
        cover_bg_layout.setOnClickListener(this);
        album_layout = (RelativeLayout)findViewById(R.id.album_layout);
        jinianri_layout = (RelativeLayout)findViewById(R.id.jinianri_layout);
        yuehuiba_layout = (RelativeLayout)findViewById(R.id.yuehuiba_layout);
        lianaiji_layout = (RelativeLayout)findViewById(R.id.lianaiji_layout);
        faxian_layout = (RelativeLayout)findViewById(R.id.faxian_layout);
        // The discovery entry is only shown for the "inner" channel
        if(!"360".equals("inner")){
            faxian_layout.setVisibility(View.GONE);
        }
        album_layout.setOnClickListener(this);
        jinianri_layout.setOnClickListener(this);
        yuehuiba_layout.setOnClickListener(this);
        lianaiji_layout.setOnClickListener(this);
        // The listener is attached even when the entry is GONE, and a GONE view gets no taps.
        faxian_layout.setOnClickListener(this);

    }

    public abstract void openFaXian();
    public abstract void openAlbum();
    public abstract void openJinianri();
    public abstract void openYuehuiba();
    public abstract void openLianaiji();
    /**
     * This receives the panel itself. Closing is left to the subclass, which can call closeView.
     */
    public abstract void needClose(View view);

    @Override
    public void onClick(View v) {
        // Ids other than the six registered in initView fall through and nothing happens.
        switch (v.getId()) {

            case R.id.cover_bg_layout:
                needClose(this);
                break;
            case R.id.album_layout:
                this.openAlbum();
                break;
            case R.id.jinianri_layout:
                this.openJinianri();
                break;
            case R.id.yuehuiba_layout:
                this.openYuehuiba();
                break;
            case R.id.lianaiji_layout:
                this.openLianaiji();
                break;
            case R.id.faxian_layout:
                this.openFaXian();
                break;
        }
    }
}
