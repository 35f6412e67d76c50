/*
 * Renders a shared-link chat message as a card whose image, title and description come from the
 * message's remote extension, and tapping the card opens the link with whatever app handles it.
 * The title width is fixed once at inflation to 60% of the screen width, and messages on both
 * sides use the same white rounded background.
 */
package com.netease.nim.uikit.session.viewholder;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.nim.uikit.ImageLoaderKit;
import com.netease.nim.uikit.R;

import java.util.HashMap;

public class MsgViewHolderQADShare extends MsgViewHolderBase {

    //布局
    private View view;
    private ImageView ivImg;
    private TextView tvTitle;
    private TextView tvContent;

    @Override
    protected int getContentResId() {
        return R.layout.nim_message_qad_share_item;
    }


    @Override
    protected void inflateContentView() {
        view = findViewById(R.id.view);
        ivImg = (ImageView) findViewById(R.id.iv_img);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvContent = (TextView) findViewById(R.id.tv_content);

        // Casting the view's context to Activity means the holder must be inflated inside an
        // activity. As an example of the width rule, a 1080-pixel-wide screen gives a title 648
        // pixels wide.
        WindowManager wm = ((Activity) view.getContext()).getWindowManager();
        int width = wm.getDefaultDisplay().getWidth();//屏幕的宽度

        tvTitle.setLayoutParams(new LinearLayout.LayoutParams((int) (width * 0.6), LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected void bindContentView() {
        // The card is filled only when the extension has both keys, and otherwise its views are
        // left untouched.
        if (message.getRemoteExtension() != null && message.getRemoteExtension().containsKey("txt_msgType") && message.getRemoteExtension().containsKey("msg_data")) {
            // The msg_data entry is expected to be a string map, and a missing title, des, image
            // or url comes back as null.
            HashMap<String, String> data = (HashMap<String, String>) ((HashMap) message.getRemoteExtension()).get("msg_data");
            String title = data.get("title");
            String des = data.get("des");
            String imagePath = data.get("image");
            final String url = data.get("url");
            tvTitle.setText(title);
            tvContent.setText(des);
            ImageLoaderKit.displayImage(imagePath, ivImg, R.drawable.ic_app);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setData(Uri.parse(url));
                    intent.setAction(Intent.ACTION_VIEW);
                    view.getContext().startActivity(intent);
                }
            });

        }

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
