// Stand-in for the Baidu location SDK (com.baidu.location), not served by any registry: one location fix (the getters the app reads).
package com.baidu.location;

public class BDLocation {
    public static final int TypeGpsLocation = 61;
    public static final int TypeCriteriaException = 62;
    public static final int TypeNetWorkException = 63;
    public static final int TypeOffLineLocation = 66;
    public static final int TypeNetWorkLocation = 161;
    public static final int TypeServerError = 167;

    /**
     * Baidu's class has public setters such as setLatitude; here only code in this package, such
     * as readFix, sets these.
     */
    int locType = TypeCriteriaException;
    double latitude;
    double longitude;
    float radius;
    String time;
    String city;
    String cityCode;
    String province;
    String addrStr;
    String locationDescribe;

    public int getLocType() { return locType; }
    public double getLatitude() { return latitude; }
    public double getLongitude() { return longitude; }
    public float getRadius() { return radius; }
    public String getTime() { return time; }
    public String getCity() { return city; }
    public String getCityCode() { return cityCode; }
    public String getProvince() { return province; }
    public String getAddrStr() { return addrStr; }
    public String getLocationDescribe() { return locationDescribe; }
}
