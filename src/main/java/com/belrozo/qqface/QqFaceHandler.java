/*
 * Turns emoji into inline images inside Android text, working in two directions. A static block
 * fills two tables keyed by code point: one gives a bracketed text label, the other a drawable
 * resource id. addEmojisText scans a Spannable for bracketed labels, looks each one up in the
 * label table to get its code point, and lays an image span over the label. addEmojis scans for
 * the code points themselves, lays spans over them, and returns a copy of the text with each
 * mapped code point replaced by its label. Both methods first strip existing QqFaceSpan objects,
 * so calling them again on the same text rebuilds the spans rather than stacking them.
 */
package com.belrozo.qqface;

import android.content.Context;
import android.text.Spannable;
import android.util.SparseArray;
import android.util.SparseIntArray;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class QqFaceHandler {

    /**
     * Maps a code point to its drawable resource id. get returns 0 for an absent key, and callers
     * treat 0 as no emoji. 106 is only the initial capacity; the array grows if more entries are
     * put.
     */
    private static final SparseIntArray sEmojisMap = new SparseIntArray(106);
    /**
     * Maps the same code points to bracketed labels. SparseArray keeps its keys sorted in
     * ascending order, so the index order seen through keyAt and valueAt is numeric code-point
     * order, not insertion order.
     */
    public final static SparseArray<String> sEmojisMapText = new SparseArray<>(106);

    static {

        // 0x0030 has its own entry in both tables, and both methods test for it by value because
        // their > 255 check would otherwise skip it.
        sEmojisMapText.put(0x0030, "[del]");
        sEmojisMapText.put(0x1F604, "[微笑]");

        sEmojisMapText.put(0x1F603, "[撇嘴]");
        sEmojisMapText.put(0x1F600, "[色]");
        sEmojisMapText.put(0x1F60a, "[发呆]");
        sEmojisMapText.put(0x1F77a, "[得意]");
        sEmojisMapText.put(0x1F609, "[流泪]");
        sEmojisMapText.put(0x1F60D, "[害羞]");
        sEmojisMapText.put(0x1F618, "[闭嘴]");
        sEmojisMapText.put(0x1F61A, "[睡]");
        sEmojisMapText.put(0x1F617, "[大哭]");
        sEmojisMapText.put(0x1F619, "[尴尬]");

        sEmojisMapText.put(0x1F61c, "[发怒]");
        sEmojisMapText.put(0x1F61d, "[调皮]");
        sEmojisMapText.put(0x1F61b, "[龇牙]");
        sEmojisMapText.put(0x1F633, "[惊讶]");
        sEmojisMapText.put(0x1F601, "[难过]");
        sEmojisMapText.put(0x1F60c, "[酷]");
        sEmojisMapText.put(0x1F612, "[冷汗]");
        sEmojisMapText.put(0x1F61e, "[抓狂]");
        sEmojisMapText.put(0x1F623, "[吐]");
        sEmojisMapText.put(0x1F622, "[偷笑]");

        sEmojisMapText.put(0x1F602, "[愉快]");
        sEmojisMapText.put(0x1F62d, "[白眼]");
        sEmojisMapText.put(0x1F62a, "[傲慢]");
        sEmojisMapText.put(0x1F625, "[饥饿]");
        sEmojisMapText.put(0x1F630, "[困]");
        sEmojisMapText.put(0x1F605, "[惊恐]");
        sEmojisMapText.put(0x1F613, "[流汗]");
        sEmojisMapText.put(0x1F629, "[憨笑]");
        sEmojisMapText.put(0x1F62b, "[休闲]");
        sEmojisMapText.put(0x1F628, "[奋斗]");

        sEmojisMapText.put(0x1F631, "[咒骂]");
        sEmojisMapText.put(0x1F620, "[疑问]");
        sEmojisMapText.put(0x1F621, "[嘘]");
        sEmojisMapText.put(0x1F624, "[晕]");
        sEmojisMapText.put(0x1F616, "[疯了]");
        sEmojisMapText.put(0x1F606, "[衰]");
        sEmojisMapText.put(0x1F60B, "[骷髅]");
        sEmojisMapText.put(0x1F637, "[敲打]");
        sEmojisMapText.put(0x1F60e, "[再见]");
        sEmojisMapText.put(0x1F634, "[擦汗]");

        sEmojisMapText.put(0x1F635, "[抠鼻]");
        sEmojisMapText.put(0x1F632, "[鼓掌]");
        sEmojisMapText.put(0x1F61F, "[糗大了]");
        sEmojisMapText.put(0x1F626, "[坏笑]");
        sEmojisMapText.put(0x1F627, "[左哼哼]");
        sEmojisMapText.put(0x1F608, "[右哼哼]");
        sEmojisMapText.put(0x1F47f, "[哈欠]");
        sEmojisMapText.put(0x1F62e, "[鄙视]");
        sEmojisMapText.put(0x1F62c, "[委屈]");
        sEmojisMapText.put(0x1F610, "[快哭了]");

        sEmojisMapText.put(0x1F615, "[阴险]");
        sEmojisMapText.put(0x1F62f, "[亲亲]");
        sEmojisMapText.put(0x1F636, "[吓]");
        sEmojisMapText.put(0x1F607, "[可怜]");
        sEmojisMapText.put(0x1F60f, "[菜刀]");
        sEmojisMapText.put(0x1F611, "[西瓜]");
        sEmojisMapText.put(0x1F472, "[啤酒]");
        sEmojisMapText.put(0x1F473, "[篮球]");
        sEmojisMapText.put(0x1F46e, "[乒乓]");
        sEmojisMapText.put(0x1F477, "[咖啡]");

        sEmojisMapText.put(0x1F482, "[饭]");
        sEmojisMapText.put(0x1F476, "[猪头]");
        sEmojisMapText.put(0x1F466, "[玫瑰]");
        sEmojisMapText.put(0x1F467, "[凋谢]");
        sEmojisMapText.put(0x1F468, "[嘴唇]");
        sEmojisMapText.put(0x1F469, "[爱心]");
        sEmojisMapText.put(0x1F474, "[心碎]");
        sEmojisMapText.put(0x1F475, "[蛋糕]");
        sEmojisMapText.put(0x1F471, "[闪电]");
        sEmojisMapText.put(0x1F47c, "[炸弹]");

        sEmojisMapText.put(0x1F478, "[刀]");
        sEmojisMapText.put(0x1F63a, "[足球]");
        sEmojisMapText.put(0x1F638, "[瓢虫]");
        sEmojisMapText.put(0x1F63b, "[便便]");
        sEmojisMapText.put(0x1F63d, "[月亮]");
        sEmojisMapText.put(0x1F63c, "[太阳]");
        sEmojisMapText.put(0x1F640, "[礼物]");
        sEmojisMapText.put(0x1F63f, "[拥抱]");
        sEmojisMapText.put(0x1F639, "[强]");
        sEmojisMapText.put(0x1F63e, "[弱]");

        sEmojisMapText.put(0x1F479, "[握手]");
        sEmojisMapText.put(0x1F47a, "[胜利]");
        sEmojisMapText.put(0x1F648, "[抱拳]");
        sEmojisMapText.put(0x1F649, "[勾引]");
        sEmojisMapText.put(0x1F64a, "[拳头]");
        sEmojisMapText.put(0x1F480, "[差劲]");
        sEmojisMapText.put(0x1F47d, "[爱你]");
        sEmojisMapText.put(0x1F4A9, "[NO]");
        sEmojisMapText.put(0x1F525, "[OK]");
        sEmojisMapText.put(0x1F728, "[爱情]");

        sEmojisMapText.put(0x1F31f, "[飞吻]");
        sEmojisMapText.put(0x1F4AB, "[跳跳]");
        sEmojisMapText.put(0x1F4A5, "[发抖]");
        sEmojisMapText.put(0x1F4A2, "[怄火]");
        sEmojisMapText.put(0x1F4A6, "[转圈]");
        sEmojisMapText.put(0x1F4A7, "[磕头]");
        sEmojisMapText.put(0x1F4A4, "[回头]");
        sEmojisMapText.put(0x1F4A8, "[跳绳]");
        // This label is the same as the one for 0x1F4AB. addEmojisText takes the first match in
        // ascending key order, so this label resolves to 0x1F442, while addEmojis writes the same
        // label for either code point.
        sEmojisMapText.put(0x1F442, "[跳跳]");

        // A code point needs an entry here to get an image span. An entry in sEmojisMapText alone
        // yields a resourceId of 0 and no span.
        sEmojisMap.put(0x1F604, R.drawable.emoji_1f604);
        sEmojisMap.put(0x1F603, R.drawable.emoji_1f603);
        sEmojisMap.put(0x1F600, R.drawable.emoji_1f600);
        sEmojisMap.put(0x1F60a, R.drawable.emoji_1f60a);
        sEmojisMap.put(0x1F77a, R.drawable.emoji_1f77a);
        sEmojisMap.put(0x1F609, R.drawable.emoji_1f609);
        sEmojisMap.put(0x1F60D, R.drawable.emoji_1f60d);
        sEmojisMap.put(0x1F618, R.drawable.emoji_1f618);
        sEmojisMap.put(0x1F61A, R.drawable.emoji_1f61a);
        sEmojisMap.put(0x1F617, R.drawable.emoji_1f617);
        sEmojisMap.put(0x1F619, R.drawable.emoji_1f619);

        sEmojisMap.put(0x1F61c, R.drawable.emoji_1f61c);
        sEmojisMap.put(0x1F61d, R.drawable.emoji_1f61d);
        sEmojisMap.put(0x1F61b, R.drawable.emoji_1f61b);
        sEmojisMap.put(0x1F633, R.drawable.emoji_1f633);
        sEmojisMap.put(0x1F601, R.drawable.emoji_1f601);
        sEmojisMap.put(0x1F60c, R.drawable.emoji_1f60c);
        sEmojisMap.put(0x1F612, R.drawable.emoji_1f612);
        sEmojisMap.put(0x1F61e, R.drawable.emoji_1f61e);
        sEmojisMap.put(0x1F623, R.drawable.emoji_1f623);
        sEmojisMap.put(0x1F622, R.drawable.emoji_1f622);

        sEmojisMap.put(0x1F602, R.drawable.emoji_1f602);
        sEmojisMap.put(0x1F62d, R.drawable.emoji_1f62d);
        sEmojisMap.put(0x1F62a, R.drawable.emoji_1f62a);
        sEmojisMap.put(0x1F625, R.drawable.emoji_1f625);
        sEmojisMap.put(0x1F630, R.drawable.emoji_1f630);
        sEmojisMap.put(0x1F605, R.drawable.emoji_1f605);
        sEmojisMap.put(0x1F613, R.drawable.emoji_1f613);
        sEmojisMap.put(0x1F629, R.drawable.emoji_1f629);
        sEmojisMap.put(0x1F62b, R.drawable.emoji_1f62b);
        sEmojisMap.put(0x1F628, R.drawable.emoji_1f628);

        sEmojisMap.put(0x1F631, R.drawable.emoji_1f631);
        sEmojisMap.put(0x1F620, R.drawable.emoji_1f620);
        sEmojisMap.put(0x1F621, R.drawable.emoji_1f621);
        sEmojisMap.put(0x1F624, R.drawable.emoji_1f624);
        sEmojisMap.put(0x1F616, R.drawable.emoji_1f616);
        sEmojisMap.put(0x1F606, R.drawable.emoji_1f606);
        sEmojisMap.put(0x1F60B, R.drawable.emoji_1f60b);
        sEmojisMap.put(0x1F637, R.drawable.emoji_1f637);
        sEmojisMap.put(0x1F60e, R.drawable.emoji_1f60e);
        sEmojisMap.put(0x1F634, R.drawable.emoji_1f634);

        sEmojisMap.put(0x1F635, R.drawable.emoji_1f635);
        sEmojisMap.put(0x1F632, R.drawable.emoji_1f632);
        sEmojisMap.put(0x1F61F, R.drawable.emoji_1f61f);
        sEmojisMap.put(0x1F626, R.drawable.emoji_1f626);
        sEmojisMap.put(0x1F627, R.drawable.emoji_1f627);
        sEmojisMap.put(0x1F608, R.drawable.emoji_1f608);
        sEmojisMap.put(0x1F47f, R.drawable.emoji_1f47f);
        sEmojisMap.put(0x1F62e, R.drawable.emoji_1f62e);
        sEmojisMap.put(0x1F62c, R.drawable.emoji_1f62c);
        sEmojisMap.put(0x1F610, R.drawable.emoji_1f610);

        sEmojisMap.put(0x1F615, R.drawable.emoji_1f615);
        sEmojisMap.put(0x1F62f, R.drawable.emoji_1f62f);
        sEmojisMap.put(0x1F636, R.drawable.emoji_1f636);
        sEmojisMap.put(0x1F607, R.drawable.emoji_1f607);
        sEmojisMap.put(0x1F60f, R.drawable.emoji_1f60f);
        sEmojisMap.put(0x1F611, R.drawable.emoji_1f611);
        sEmojisMap.put(0x1F472, R.drawable.emoji_1f472);
        sEmojisMap.put(0x1F473, R.drawable.emoji_1f473);
        sEmojisMap.put(0x1F46e, R.drawable.emoji_1f46e);
        sEmojisMap.put(0x1F477, R.drawable.emoji_1f477);

        sEmojisMap.put(0x1F482, R.drawable.emoji_1f482);
        sEmojisMap.put(0x1F476, R.drawable.emoji_1f476);
        sEmojisMap.put(0x1F466, R.drawable.emoji_1f466);
        sEmojisMap.put(0x1F467, R.drawable.emoji_1f467);
        sEmojisMap.put(0x1F468, R.drawable.emoji_1f468);
        sEmojisMap.put(0x1F469, R.drawable.emoji_1f469);
        sEmojisMap.put(0x1F474, R.drawable.emoji_1f474);
        sEmojisMap.put(0x1F475, R.drawable.emoji_1f475);
        sEmojisMap.put(0x1F471, R.drawable.emoji_1f471);
        sEmojisMap.put(0x1F47c, R.drawable.emoji_1f47c);

        sEmojisMap.put(0x1F478, R.drawable.emoji_1f478);
        sEmojisMap.put(0x1F63a, R.drawable.emoji_1f63a);
        sEmojisMap.put(0x1F638, R.drawable.emoji_1f638);
        sEmojisMap.put(0x1F63b, R.drawable.emoji_1f63b);
        sEmojisMap.put(0x1F63d, R.drawable.emoji_1f63d);
        sEmojisMap.put(0x1F63c, R.drawable.emoji_1f63c);
        sEmojisMap.put(0x1F640, R.drawable.emoji_1f640);
        sEmojisMap.put(0x1F63f, R.drawable.emoji_1f63f);
        sEmojisMap.put(0x1F639, R.drawable.emoji_1f639);
        sEmojisMap.put(0x1F63e, R.drawable.emoji_1f63e);

        sEmojisMap.put(0x1F479, R.drawable.emoji_1f479);
        sEmojisMap.put(0x1F47a, R.drawable.emoji_1f47a);
        sEmojisMap.put(0x1F648, R.drawable.emoji_1f648);
        sEmojisMap.put(0x1F649, R.drawable.emoji_1f649);
        sEmojisMap.put(0x1F64a, R.drawable.emoji_1f64a);
        sEmojisMap.put(0x1F480, R.drawable.emoji_1f480);
        sEmojisMap.put(0x1F47d, R.drawable.emoji_1f47d);
        sEmojisMap.put(0x1F4A9, R.drawable.emoji_1f4a9);
        sEmojisMap.put(0x1F525, R.drawable.emoji_1f525);
        sEmojisMap.put(0x1F728, R.drawable.emoji_1f728);

        sEmojisMap.put(0x1F31f, R.drawable.emoji_1f31f);
        sEmojisMap.put(0x1F4AB, R.drawable.emoji_1f4ab);
        sEmojisMap.put(0x1F4A5, R.drawable.emoji_1f4a5);
        sEmojisMap.put(0x1F4A2, R.drawable.emoji_1f4a2);
        sEmojisMap.put(0x1F4A6, R.drawable.emoji_1f4a6);
        sEmojisMap.put(0x1F4A7, R.drawable.emoji_1f4a7);
        sEmojisMap.put(0x1F4A4, R.drawable.emoji_1f4a4);
        sEmojisMap.put(0x1F4A8, R.drawable.emoji_1f4a8);
        sEmojisMap.put(0x1F442, R.drawable.emoji_1f442);
        sEmojisMap.put(0x0030, R.drawable.emoji_0000);
    }

    /**
     * The constructor is private, so the class is never instantiated and all use goes through its
     * static methods.
     */
    private QqFaceHandler() {

    }

    /**
     * Returns the drawable id for codePoint from sEmojisMap, or 0 when none is mapped. The lookup
     * does not use context.
     */
    public static int getEmojiResource(Context context, int codePoint) {
        return sEmojisMap.get(codePoint);
    }

    /**
     * Finds bracketed labels in text and covers each recognised one with a QqFaceSpan sized by
     * emojiSize. The characters themselves stay unchanged; only spans are added, so the label text
     * remains underneath the image.
     */
    public static void addEmojisText(Context context,
                                     Spannable text, int emojiSize) {
        int i = 0;
        int len = text.length();

        // Earlier QqFaceSpan objects are removed first so that repeated calls do not stack a
        // second image over the same label.
        QqFaceSpan[] oldSpans = text.getSpans(0, len, QqFaceSpan.class);
        for (i = 0; i < oldSpans.length; i++) {
            text.removeSpan(oldSpans[i]);
        }

        // Matches a bracket pair around one or more ASCII letters, digits or CJK ideographs from
        // U+4E00 to U+9FA5, such as "[OK]" or "[del]". Spaces or other punctuation inside the
        // brackets prevent a match. CASE_INSENSITIVE lets "[ok]" match, but the lookup below uses
        // equals, so "[ok]" finds no code point and gets no span.
        Pattern sinaPatten = Pattern.compile(
                "\\[[a-zA-Z0-9\u4e00-\u9fa5]+\\]",
                Pattern.CASE_INSENSITIVE);
        Matcher ms = sinaPatten.matcher(text);
        for (i = 0; i < len; i++) {
            // Each find resumes after the end of the previous match, so each label is visited
            // once, from left to right.
            while (ms.find()) {
                int resourceId = 0;
                String str = ms.group();
                // look up the code point whose bracketed text equals the match
                int x = -1;
                // Each match is checked by a linear scan over all entries. The break keeps the
                // lowest code point when two keys share a label.
                for (int k = 0; k < sEmojisMapText.size(); k++) {
                    if (str.equals(sEmojisMapText.valueAt(k))) {
                        x = sEmojisMapText.keyAt(k);
                        break;
                    }
                }
                if (x == 0x0030) {
                    resourceId = getEmojiResource(context, x);
                }
                // Every key in the table other than 0x0030 is above 255, so this admits any found
                // key. The lookup still returns 0 if a key has a label but no drawable.
                if (x > 255)
                    resourceId = getEmojiResource(context, x);
                // Example: for "hi [OK]" the match starts at 3 and has length 4, so the span
                // covers indices 3 to 7. SPAN_EXCLUSIVE_EXCLUSIVE keeps text typed at either edge
                // outside the span.
                if (resourceId > 0) {
                    int start = ms.start();
                    int len2 = str.length();
                    int end = start + len2;

                    text.setSpan(new QqFaceSpan(context, resourceId, emojiSize), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
    }

    /**
     * Walks text one code point at a time and puts a QqFaceSpan over each code point that has a
     * drawable. It returns a plain string in which those code points are replaced by their
     * bracketed labels, while all other characters are copied as they are.
     */
    public static String addEmojis(Context context, Spannable text, int emojiSize) {
        int i = 0;
        StringBuffer sb = new StringBuffer();

        int len = text.length();
        // Old spans are cleared for the same reason as in addEmojisText.
        QqFaceSpan[] oldSpans = text.getSpans(0, len, QqFaceSpan.class);
        for (i = 0; i < oldSpans.length; i++) {
            text.removeSpan(oldSpans[i]);
        }
        for (i = 0; i < len; ) {
            int resourceId = 0;
            // codePointAt joins a surrogate pair into one value, so 0x1F525 is read as a single
            // code point even though it takes two chars. charCount is then 2, or 1 for a code
            // point below 0x10000.
            int codePoint = Character.codePointAt(text, i);
            int charCount = Character.charCount(codePoint);

            // The digit '0' (0x0030) is looked up by value. Any other code point of 255 or less is
            // copied through without a table lookup.
            if (codePoint == 0x0030) {
                resourceId = getEmojiResource(context, codePoint);
            }
            if (codePoint > 255)
                resourceId = getEmojiResource(context, codePoint);

            // i moves past the whole code point before the span is placed, so the start index is
            // recovered as i - charCount.
            i += charCount;

            // Example: for "a" followed by U+1F525, the code point starts at index 1 with
            // charCount 2. The span covers 1 to 3, and the returned string is "a[OK]".
            if (resourceId > 0) {
                int start = i - charCount;
                int end = start + charCount;
                text.setSpan(new QqFaceSpan(context, resourceId, emojiSize), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                sb.append(sEmojisMapText.get(codePoint));
            } else {
                // Unmapped characters are copied unchanged from i - charCount to i. This includes
                // a lone surrogate, which codePointAt returns as itself with a charCount of 1.
                sb.append(text.subSequence(i - charCount, i));
            }
        }
        return sb.toString();
    }


}
