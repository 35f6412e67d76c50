package com.zenleren.qinglv.util;

import java.util.regex.Pattern;

/** Checks and filters for what users type. */
public class RegexUtils {
    /** A mainland mobile number: 11 digits starting with 13 to 19. */
    private static final Pattern CELL_PHONE = Pattern.compile("^1[3-9]\\d{9}$");
    /** Anything but Chinese characters, letters, digits and underscore. */
    private static final Pattern NOT_NAME_CHAR = Pattern.compile("[^\\u4e00-\\u9fa5a-zA-Z0-9_]");

    public static boolean isCellPhone(String phone) {
        // null gives false.
        return phone != null && CELL_PHONE.matcher(phone).matches();
    }

    /** Drops the characters a community user name may not hold (spaces, symbols, emoji); null gives "". */
    public static String userNameFilter(String name) {
        if (name == null) return "";
        // Removes characters rather than rejecting the name: "a b!c" becomes "abc". The result may
        // be empty.
        return NOT_NAME_CHAR.matcher(name).replaceAll("");
    }
}
