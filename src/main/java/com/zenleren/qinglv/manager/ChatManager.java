/*
 * Keeps one WebSocket client for chat, kiss and paint messages and hands it the listeners
 * registered here. initClient posts to thandler, and init then builds a client for the current
 * user and calls connect. connect blocks on a background thread while the connecting flag holds
 * back further attempts. send writes at once when the socket is open. Otherwise it starts a
 * one-second countdown on handler that ends in a failure broadcast, and requests a new connection.
 */
package com.zenleren.qinglv.manager;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.zenleren.qinglv.Constant;
import com.zenleren.qinglv.EvnConfig;
import com.zenleren.qinglv.LoveApplication;
import com.zenleren.qinglv.model.ChatMessageItem;
import com.zenleren.qinglv.util.Log;
import com.zenleren.qinglv.util.NetworkUtil;
import com.zenleren.qinglv.util.ToastUtil;
import com.zenleren.qinglv.view.paint.PaintReceiverListener;
import com.zenleren.qinglv.view.thumbkiss.IKissReceiverListener;
import com.zenleren.qinglv.websocket.ExampleClient;

import java.net.URI;
import java.util.HashMap;
import java.util.Map;

import org.java_websocket.drafts.Draft_17;

public class ChatManager extends BaseManager {
    private static final String TAG = "ChatManager";
    private static final int FAILED_TIME = 5;

    private Context ctx;
    public static ChatManager instance;
    private PaintReceiverListener paintListener;
    private int current_time = 0;

    private Map<String, Runnable> cacheRunnable = new HashMap<>();
    private Handler handler = new Handler();
    /**
     * Counts once per second. After send resets current_time to 0, the runs at 0, 1, 2, 3 and 4
     * seconds raise it to 5. The run at 5 seconds then resets it and broadcasts.
     */
    private Runnable sendRunnable = new Runnable() {
        @Override
        public void run() {
            if(current_time >= FAILED_TIME){
                current_time = 0;
                LoveApplication.getInstance().sendBroadcast(new Intent("com.demo.couple.onfailed"));
            }else{
                current_time++;
                handler.postDelayed(sendRunnable, 1000);
            }
        }
    };
    /**
     * Lazy singleton guarded by the class lock. close and closeConnection set instance back to
     * null, so the next call builds a fresh manager with no client or listeners.
     */
    public static synchronized ChatManager getInstance() {
        if (instance == null) {
            instance = new ChatManager();

        }
        return instance;
    }

    private ChatManager(){

    }
    public void setContext(Context ctx){
        this.ctx = ctx;
        if(exampleClient != null){
            exampleClient.setContext(ctx);
        }
    }

    private ExampleClient exampleClient;
    /**
     * Set by connect before its thread starts and cleared in that thread's finally block. It is
     * volatile so that init, running on the thandler thread, sees the change.
     */
    private volatile boolean connecting;
    /**
     * Created on the constructing thread, so init always runs on that thread's looper, whichever
     * thread calls initClient.
     */
    private Handler thandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    init();
                    break;
            }
        }
    };

    public void initClient(Context context) {
        ctx = context;
        thandler.sendEmptyMessage(1);
    }

    private void init() {
        // A connect still in progress, or an existing open client, means no new client is built. A
        // null, closed or not-open client is replaced only when the network is up and a user is
        // logged in.
        if (connecting) {
            return;
        }
        boolean noClient = false;
        if(exampleClient == null){
            noClient = true;
        }else{
            if(exampleClient != null && (exampleClient.isClosed() || !exampleClient.isOpen())){
                noClient = true;
            }
        }
        if(NetworkUtil.isNetworkAvailable() && noClient && LoveApplication.getInstance().getUserInfo() != null){
            Log.e("", "++-+-+-+--initClient-------- ");
            try {
                // The URI puts the user id in the uid parameter of /wsServlet under the configured
                // WebSocket host. If building or connecting throws, the same steps run once more.
                exampleClient = new ExampleClient(new URI(EvnConfig.host(Constant.HOST_WS_URL) + "/wsServlet?uid=" + LoveApplication.getInstance().getUserInfo().getId()), new Draft_17());
                exampleClient.setContext(ctx);
                exampleClient.setListeners(chatListener, kissListener, paintListener);
                connect();
            } catch (Exception e) {
                e.printStackTrace();
                if(LoveApplication.getInstance().getUserInfo() != null){
                    Log.e("", "++-+-+-+--initClient-------- ");
                    try {
                        exampleClient = new ExampleClient(new URI(EvnConfig.host(Constant.HOST_WS_URL) + "/wsServlet?uid=" + LoveApplication.getInstance().getUserInfo().getId()), new Draft_17());
                        exampleClient.setContext(ctx);
                        exampleClient.setListeners(chatListener, kissListener, paintListener);
                        connect();
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
            }
        }
    }

    public void connect() {
        if (exampleClient != null) {
            // The client is captured in a local, so the thread connects this instance even if init
            // replaces the field in the meantime. An interruption shows a toast through handler,
            // and connecting is cleared however the attempt ends.
            final ExampleClient client = exampleClient;
            connecting = true;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        client.connectBlocking();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.showShortToast("网络连接不可以用，请稍后再试!");
                            }
                        });
                    } finally {
                        connecting = false;
                    }
                }
            }).start();
        } else {
            // With no client, this falls back to initClient, which creates one only if init's
            // conditions hold.
            initClient(ctx);
        }
    }

    private ExampleClient.IChatReceiverListener chatListener;
    private IKissReceiverListener kissListener;

    /**
     * Each setter replaces one listener and sends all three to the current client, because
     * setListeners takes them together; init passes the same fields to clients it creates later.
     */
    public void setIChatReceiverListener(ExampleClient.IChatReceiverListener listener) {
        chatListener = listener;
        if (exampleClient != null) exampleClient.setListeners(chatListener, kissListener, paintListener);
    }

    public void setIKissReceiverListener(IKissReceiverListener listener) {
        kissListener = listener;
        if (exampleClient != null) exampleClient.setListeners(chatListener, kissListener, paintListener);
    }

    public void setPaintReceiverListener(PaintReceiverListener listener) {
        paintListener = listener;
        if (exampleClient != null) exampleClient.setListeners(chatListener, kissListener, paintListener);
    }

    /**
     * Sends at once when connected; otherwise reconnects, and sendRunnable reports the failure
     * (broadcast "com.demo.couple.onfailed") after FAILED_TIME seconds.
     */
    public void send(ChatMessageItem item) {
        if (exampleClient != null && exampleClient.isOpen()) {
            exampleClient.send(item);
        } else {
            // Restarts the countdown from zero. Removing pending callbacks first keeps only one
            // countdown running when send is called repeatedly while disconnected.
            current_time = 0;
            handler.removeCallbacks(sendRunnable);
            handler.post(sendRunnable);
            initClient(ctx);
        }
    }

    public void close(){
        if(exampleClient != null){
            // Closes with code 1999 and reason userClose, then drops the singleton.
            // closeConnection does the same, but logs the state before closing instead of after.
            exampleClient.closeConnection(1999, "userClose");
            Log.e(TAG, "closeConnection isClosed : " + exampleClient.isClosed()+ ">> <<" + "isClosing : "+ exampleClient.isClosing() + ">> << " +" isConnecting :"+ exampleClient.isConnecting() + " << isOpen :" + exampleClient.isOpen());
        }
        instance = null;
    }


    public void closeConnection(){
        if(exampleClient != null){
            Log.e(TAG, "closeConnection isClosed : " + exampleClient.isClosed()+ ">> <<" + "isClosing : "+ exampleClient.isClosing() + ">> << " +" isConnecting :"+ exampleClient.isConnecting() + " << isOpen :" + exampleClient.isOpen());
            exampleClient.closeConnection(1999, "userClose");
        }
        instance = null;
    }
}
