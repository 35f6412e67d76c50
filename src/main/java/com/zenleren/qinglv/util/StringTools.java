/*
 * Helpers that treat null and placeholder strings as empty, turn such strings into "", parse
 * dotted numbers and check for digits.
 */
package com.zenleren.qinglv.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * tools:供String回空转换工具的使用
 */
public class StringTools {
    public static boolean isEmp(String keyWord) {
        boolean result = false;

        // The literals "null", "nil" and "NULL" count as empty along with null and ""; other
        // spellings such as "Null" do not.
        if (keyWord == null || "".equals(keyWord) || "null".equals(keyWord) || "nil".equals(keyWord) || "NULL".equals(keyWord)) {
            result = true;
        }
        return result;
    }

    /**
     * Returns true as soon as any argument is empty; with no arguments it returns false.
     */
    public static boolean isEmp(String... keyWords) {
        boolean result = false;
        for (String keyWord : keyWords) {
            if (isEmp(keyWord)) {
                result = true;
                break;
            }
        }
        return result;
    }

    public static String RegxString(String para) {
        if (isEmp(para)) {
            para = "";
        }
        return para;
    }

    public static Double initDouble(String para) {
        // Dots and dashes both become separators; with three or more pieces the first separator
        // becomes the decimal point and the rest are dropped, so "1.2.3" becomes "1.23", giving
        // 1.23.
        String dv = para.replace(".", "-");
        String[] dvs = dv.split("-");
        String val = "";
        Double dvVal;

        if (dvs.length >= 3) {
            // keep only the first separator as the decimal point
            for (int i = 0; i < dvs.length; i++) {
                val += dvs[i];
                if (i == 0) {
                    val += ".";
                }
            }
            dvVal = Double.parseDouble(val);
        } else {
            // With fewer than three pieces the original string is parsed unchanged, so "1.5" gives
            // 1.5.
            dvVal = Double.parseDouble(para);
        }
        return dvVal;
    }

    // 是否为数字

    public static boolean isNumeric(String str) {
        // The * quantifier lets the empty string match, so "" counts as numeric; only ASCII digits
        // are accepted.
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(str);
        return isNum.matches();
    }
}
