package com.belrozo.qqface.model;

/**
 * One key of the emoji chooser: the text it puts into the input. Code point 0 is the delete key;
 * its text is "0", the character QqFaceHandler draws with the delete icon.
 */
public class QqFace {
	private String emoji;

	public static QqFace fromCodePoint(int codePoint) {
		QqFace face = new QqFace();
		// Character.toChars gives a surrogate pair above U+FFFF, so emoji may be two chars long.
		face.emoji = codePoint == 0 ? "0" : new String(Character.toChars(codePoint));
		return face;
	}

	public String getEmoji() {
		return emoji;
	}
}
