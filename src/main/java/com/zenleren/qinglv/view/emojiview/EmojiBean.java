package com.zenleren.qinglv.view.emojiview;

/**
 * One emoji of the board: its text, and whether it takes two chars (a surrogate pair).
 */
public class EmojiBean {

    private String emoji;
    public boolean isDouble;

    public EmojiBean(String emoji, boolean isDouble) {
        this.emoji = emoji;
        this.isDouble = isDouble;
    }

    public static EmojiBean fromCodePoint(int codePoint) {
        // Code points above U+FFFF take two chars. For example, U+1F600 gives a string of length 2
        // and isDouble true.
        return new EmojiBean(new String(Character.toChars(codePoint)), Character.charCount(codePoint) == 2);
    }

    public static EmojiBean fromChar(char ch) {
        // A single char is never a surrogate pair.
        return new EmojiBean(Character.toString(ch), false);
    }

    public String getEmoji() {
        return emoji;
    }
}
