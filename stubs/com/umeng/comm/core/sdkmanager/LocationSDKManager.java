// Stand-in for Umeng community (com.umeng.comm), not served by any registry: keeps the location service it is given.
package com.umeng.comm.core.sdkmanager;

public class LocationSDKManager {
    private static final LocationSDKManager INSTANCE = new LocationSDKManager();
    private Locateable current;

    public interface Locateable {
    }

    public static LocationSDKManager getInstance() {
        return INSTANCE;
    }

    public void addAndUse(Locateable impl) {
        current = impl;
    }
}
