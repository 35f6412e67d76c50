/*
 * Composes static map image URLs from a Location and pulls the center and city back out of such
 * URLs. Both builders put longitude before latitude, in both the center and the marker parameters.
 * Only the local variant adds the place detail and a trailing city parameter, and the two
 * extractors expect that unencoded form.
 */
package com.zenleren.qinglv.util;

import com.zenleren.qinglv.model.Location;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 获取百度地图图片
 */
public class BaiduWebImageUtil {

    /**
     * 生成编码后的默认地图图片地址
     * @param location
     * @return
     */
    public static String  getGpsMessage(Location location) {
        String temp = "";
        StringBuffer sb = new StringBuffer();
        sb.append("http://api.map.baidu.com/staticimage?width=")
                .append("400&height=200&center=").append(location.lng).append(",")
                .append(location.lat).append("&zoom=15&markers=")
                .append(location.lng).append(",")
                .append(location.lat).append("&markerStyles=1");
        try {
            // The whole URL, including the scheme and separators, is percent-encoded into one
            // escaped string, e.g. ":" becomes "%3A" and "&" becomes "%26". If encoding fails, the
            // method returns an empty string.
            temp = URLEncoder.encode(sb.toString(), "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return temp;
    }

    /**
     * 组合地址数据
     * @param location
     * @return
     */
    public static String  getGpsLocalMessage(Location location) {
        StringBuffer sb = new StringBuffer();
        // The detail text is joined to the URL with a "|" separator, and the URL is left
        // unencoded.
        sb.append(location.detail + "|");
        sb.append("http://api.map.baidu.com/staticimage?width=")
                .append("400&height=200&center=").append(location.lng).append(",")
                .append(location.lat).append("&zoom=15&markers=")
                .append(location.lng).append(",")
                .append(location.lat).append("&markerStyles=1&city=").append(location.city);
        return sb.toString();
    }

    public static String getGpsMessage(String gps_url) {
        // Returns the text from "center=" up to "&zoom=15", e.g. "...center=116.4,39.9&zoom=15..."
        // gives "center=116.4,39.9", with the prefix kept.
        return gps_url.indexOf("center") == -1 ? "" : gps_url.substring(gps_url.indexOf("center="), gps_url.indexOf("&zoom=15"));
    }
    public static String getGpsMessage_City(String gps_url) {
        // Returns everything after "&city=" to the end, e.g. "...markerStyles=1&city=Beijing"
        // gives "Beijing"; an empty string comes back when there is no city parameter.
        return gps_url.indexOf("&city") == -1 ? "" : gps_url.substring(gps_url.indexOf("&city="),gps_url.length()).replace("&city=","");
    }
}
