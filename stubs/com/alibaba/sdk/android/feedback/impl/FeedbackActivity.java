// Stand-in for Alibaba feedback SDK (com.alibaba.sdk.android.feedback), not served by any registry: its feedback screen,
// a text field (android.R.id.edit) and a send button (android.R.id.button1, "提交"). The message is posted to
// <host>aliFeedback.open (appKey, content, appExtInfo), host from the system property qinglv.host, else the
// environment variable QINGLV_HOST, else http://127.0.0.1:8090/; the reply's message is shown, and on success the screen closes.
package com.alibaba.sdk.android.feedback.impl;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import org.json.JSONObject;

import standin.BackendClient;

import java.net.URLEncoder;

public class FeedbackActivity extends Activity {
    private EditText content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText("意见反馈");
        content = new EditText(this);
        content.setId(android.R.id.edit);
        content.setHint("请输入您的问题或建议");
        Button send = new Button(this);
        send.setId(android.R.id.button1);
        send.setText("提交");
        send.setOnClickListener(v -> send(content.getText().toString()));
        page.addView(title);
        page.addView(content);
        page.addView(send);
        setContentView(page);
    }

    private void send(final String text) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            String message;
            boolean ok = false;
            try {
                JSONObject reply = new JSONObject(BackendClient.post("aliFeedback.open", "appKey=" + enc(FeedbackAPI.appKey)
                        + "&content=" + enc(text)
                        + (FeedbackAPI.appExtInfo != null ? "&appExtInfo=" + enc(FeedbackAPI.appExtInfo.toString()) : "")));
                ok = "1".equals(reply.optString("success"));
                message = ok ? "反馈成功" : reply.optString("message");
            } catch (Exception e) {
                message = "网络异常";
            }
            final String shown = message;
            final boolean done = ok;
            main.post(() -> {
                Toast.makeText(FeedbackActivity.this, shown, Toast.LENGTH_SHORT).show();
                if (done) finish();
            });
        }, "feedback-send").start();
    }

    private static String enc(String s) throws Exception {
        return URLEncoder.encode(s, "UTF-8");
    }

}
