// Stand-in for NetEase IM SDK (com.netease.nimlib), not served by any registry: real-time sessions (shared painting): not available here; observers are never told.
package com.netease.nimlib.sdk.rts;

import android.util.Log;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.rts.model.RTSData;

public class RTSManager {
    private static final RTSManager INSTANCE = new RTSManager();

    public static RTSManager getInstance() {
        return INSTANCE;
    }

    public void observeIncomingSession(Observer<RTSData> observer, boolean register) {
        Log.i("RTSManager", "real-time sessions not available");
    }
}
