// Stand-in for Umeng community location (com.umeng.community), not served by any registry: locates nothing.
package com.umeng.community.location;

import com.umeng.comm.core.sdkmanager.LocationSDKManager;

public class DefaultLocationImpl implements LocationSDKManager.Locateable {
}
