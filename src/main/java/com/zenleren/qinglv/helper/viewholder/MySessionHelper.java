/*
 * Renders a custom chat message as a card with an image, a title and a text. The base class takes
 * the layout from getContentResId, calls inflateContentView to look up the views, and calls
 * bindContentView for each message shown. Tapping the card opens the attachment's URL in a
 * browser, but only when it is an http or https link.
 */
package com.zenleren.qinglv.helper.viewholder;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenleren.qinglv.R;
import com.zenleren.qinglv.helper.extension.MyCustomAttachment;
import com.zenleren.qinglv.imagecache.ImageLoaderHelper;
import com.netease.nim.uikit.session.viewholder.MsgViewHolderBase;

/**
 * 自定义消息自定义
 */

public class MySessionHelper extends MsgViewHolderBase {

    private View view;
    private ImageView image;
    private TextView tvTitle;
    private TextView tvContent;
    private MyCustomAttachment attachment;

    public MySessionHelper() {
        super();
    }

    @Override
    protected int getContentResId() {
        return R.layout.nim_message_qad_share_item;
    }

    @Override
    protected void inflateContentView() {

        view = findViewById(R.id.view);
        image = (ImageView) findViewById(R.id.iv_img);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvContent = (TextView) findViewById(R.id.tv_content);
        // The view's context is cast to Activity to reach its WindowManager, so this holder must
        // be inflated with an Activity context. The title is then fixed at 60% of the display
        // width; for example, 1080 px gives 648.
        WindowManager manager = ((Activity) view.getContext()).getWindowManager();
        int width = manager.getDefaultDisplay().getWidth();
        LinearLayout.LayoutParams params = new
                LinearLayout.LayoutParams((int) (width * 0.6), ViewGroup.LayoutParams.WRAP_CONTENT);
        tvTitle.setLayoutParams(params);
    }

    @Override
    protected void bindContentView() {
        // The attachment must be a MyCustomAttachment. It is kept in a field, so the click
        // listener reads whichever attachment was bound last, not the one from an earlier bind.
        attachment = (MyCustomAttachment) message.getAttachment();

        tvTitle.setText(attachment.getTitle());
        tvContent.setText(attachment.getContent());
        ImageLoaderHelper.displayImage(attachment.getImgUrl(), image, R.drawable.ic_app);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = attachment.getUrl();
                if (url == null) {
                    return;
                }
                Uri uri = Uri.parse(url.trim());
                String scheme = uri.getScheme();
                // A URL with no scheme, or with any scheme other than http or https (compared
                // ignoring case), is dropped silently. Only web links reach startActivity.
                if (scheme == null || !("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))) {
                    return;
                }
                Intent intent = new Intent();
                intent.setData(uri);
                intent.setAction(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                view.getContext().startActivity(intent); //启动浏览器
            }
        });
    }

    @Override
    protected int leftBackground() {
        return R.drawable.shape_inner_white_corner_bg;
    }

    @Override
    protected int rightBackground() {
        return R.drawable.shape_inner_white_corner_bg;
    }

}
