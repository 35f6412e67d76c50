// Stand-in for the Baidu location SDK (com.baidu.location), not served by any registry: no positioning device here.
// start() (and requestLocation() while started) reports one fix to the registered listeners on the main thread.
// The fix comes from a setting: Java system properties qinglv.lat, qinglv.lng, qinglv.city, qinglv.prov, qinglv.addr, else the
// environment variables QINGLV_LAT, QINGLV_LNG, QINGLV_CITY, QINGLV_PROV, QINGLV_ADDR. Without lat and lng the fix is a failure
// (BDLocation.TypeCriteriaException, no city), which the app treats as "not located".
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class LocationClient {
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private LocationClientOption option;
    private volatile boolean started;

    public LocationClient(Context context) {
        this(context, new LocationClientOption());
    }

    public LocationClient(Context context, LocationClientOption option) {
        this.option = option;
    }

    public void setLocOption(LocationClientOption option) { this.option = option; }

    public void registerLocationListener(BDLocationListener listener) {
        synchronized (listeners) {
            if (listener != null && !listeners.contains(listener)) listeners.add(listener);
        }
    }

    public void start() {
        started = true;
        // This client reports one fix per start(), whatever the scan span. The real client, given
        // a span of 1000 ms or more, keeps reporting at that interval.
        report();
    }

    public void stop() { started = false; }

    public int requestLocation() {
        if (!started) return 1;
        report();
        return 0;
    }

    private void report() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!started) return;
                BDLocation fix = readFix();
                List<BDLocationListener> copy;
                synchronized (listeners) { copy = new ArrayList<BDLocationListener>(listeners); }
                for (BDLocationListener l : copy) {
                    if (!started) return;
                    l.onReceiveLocation(fix);
                }
            }
        });
    }

    private static String setting(String key) {
        String v = System.getProperty("qinglv." + key);
        if (v == null || v.trim().isEmpty()) v = System.getenv("QINGLV_" + key.toUpperCase(Locale.US));
        return v == null || v.trim().isEmpty() ? null : v.trim();
    }

    static BDLocation readFix() {
        BDLocation loc = new BDLocation();
        loc.time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
        String lat = setting("lat"), lng = setting("lng");
        if (lat == null || lng == null) return loc;
        try {
            loc.latitude = Double.parseDouble(lat);
            loc.longitude = Double.parseDouble(lng);
        } catch (NumberFormatException e) {
            loc.latitude = 0;
            loc.longitude = 0;
            return loc;
        }
        loc.locType = BDLocation.TypeNetWorkLocation;
        loc.city = setting("city");
        loc.province = setting("prov");
        loc.addrStr = setting("addr");
        loc.locationDescribe = loc.addrStr;
        return loc;
    }
}
