// Stand-in for NetEase IM UI kit (com.netease.nim.uikit), not served by any registry: MD5 of a string as lowercase hex.
package com.netease.nim.uikit.common.util.string;

import java.security.MessageDigest;

public class MD5 {
    /** Null for a null input. */
    public static String getStringMD5(String value) {
        if (value == null) return null;
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(value.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) sb.append(String.format("%02x", b & 0xff));
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
