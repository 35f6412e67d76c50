// Stand-in for NetEase IM SDK (com.netease.nimlib), not served by any registry: video chat: not available here; incoming-call observers are never told.
package com.netease.nimlib.sdk.avchat;

import android.util.Log;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.avchat.model.AVChatData;

public class AVChatManager {
    private static final AVChatManager INSTANCE = new AVChatManager();

    public static AVChatManager getInstance() {
        return INSTANCE;
    }

    public void observeIncomingCall(Observer<AVChatData> observer, boolean register) {
        Log.i("AVChatManager", "video chat not available");
    }
}
