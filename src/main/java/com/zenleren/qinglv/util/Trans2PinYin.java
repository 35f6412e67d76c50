package com.zenleren.qinglv.util;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.util.HashMap;
import java.util.Map;

/**
 * Chinese place name to toneless lower-case pinyin, e.g. "北京" to "beijing", through pinyin4j;
 * other characters are kept. A character with several readings takes pinyin4j's first one, except
 * the place names below, whose reading differs from it.
 */
public class Trans2PinYin {
    private static final Map<String, String> PLACES = new HashMap<>();

    static {
        // Pairs of name and reading, so the array's length must stay even.
        String[] pairs = {"重庆", "chongqing", "厦门", "xiamen", "蚌埠", "bengbu", "六安", "luan", "单县", "shanxian",
                "番禺", "panyu", "莘县", "shenxian", "铅山", "yanshan", "乐亭", "laoting", "尉氏", "yushi", "长子", "zhangzi"};
        for (int i = 0; i < pairs.length; i += 2) PLACES.put(pairs[i], pairs[i + 1]);
    }

    /**
     * text must not be null. E.g. "长沙市" gives "changshashi".
     */
    public static String trans2PinYin(String text) {
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        format.setVCharType(HanyuPinyinVCharType.WITH_V);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            // Two-character names are tried before single characters, so "重庆" is never read
            // character by character. Longer names can't match.
            if (i + 1 < text.length() && PLACES.containsKey(text.substring(i, i + 2))) {
                sb.append(PLACES.get(text.substring(i, i + 2)));
                // Skips the second character of the matched name.
                i++;
                continue;
            }
            char c = text.charAt(i);
            // In place names 长 reads chang (长沙, 长春) and 都 reads du (成都), not pinyin4j's first reading.
            if (c == '长' || c == '都') {
                sb.append(c == '长' ? "chang" : "du");
                continue;
            }
            String[] readings = null;
            try {
                // pinyin4j gives null for a character that isn't Chinese, such as a letter or
                // digit, which is then kept as it is.
                readings = PinyinHelper.toHanyuPinyinStringArray(c, format);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                e.printStackTrace();
            }
            // For a character with several readings, the first is used, without tone.
            sb.append(readings != null && readings.length > 0 ? readings[0] : String.valueOf(c));
        }
        return sb.toString();
    }
}
