/*
 * Holds one fixed, ordered table of EmojiBean entries for the emoji view, built once from numeric
 * Unicode code points. Each value goes through one of two factory methods. fromCodePoint takes a
 * full int code point. fromChar takes a single 16-bit char and is used only for values that fit
 * below 0x10000. Nothing here computes or changes the entries at run time. Readers get the table
 * through the static DATA field, where the array index of each entry is its position in the
 * sequence.
 */
package com.zenleren.qinglv.view.emojiview;

import static com.zenleren.qinglv.view.emojiview.EmojiBean.fromChar;
import static com.zenleren.qinglv.view.emojiview.EmojiBean.fromCodePoint;

/**
 * A holder class with no instance state or methods; its only member is the static DATA table.
 */
public class People {

	/**
	 * The entries are built in the order written, when the class is first initialized, and that
	 * order is the index order readers see. If either factory throws during that initialization,
	 * Java reports an ExceptionInInitializerError and the class becomes unusable. The fromChar
	 * entries cast hex literals to char. That cast is lossless only because every such literal
	 * here is at most 0xFFFF. A value above that would be silently truncated to its low 16 bits,
	 * so any new entry above 0xFFFF must use fromCodePoint instead. Blank lines split the literal
	 * into visual groups only; the array itself is one flat sequence with no group boundaries
	 * stored.
	 */
	public static final EmojiBean[] DATA = { fromCodePoint(0x1f604),
			fromCodePoint(0x1f603), fromCodePoint(0x1f600),
			fromCodePoint(0x1f60A), fromChar((char) 0x263a),
			fromCodePoint(0x1f609), fromCodePoint(0x1f60d),
			fromCodePoint(0x1f618), fromCodePoint(0x1f61a),
			fromCodePoint(0x1f617), fromCodePoint(0x1f619),
			fromCodePoint(0x1f61c), fromCodePoint(0x1f61d),
			fromCodePoint(0x1f61b), fromCodePoint(0x1f633),
			fromCodePoint(0x1f601), fromCodePoint(0x1f614),
			fromCodePoint(0x1f60c), fromCodePoint(0x1f612),
			fromCodePoint(0x1f61e), fromCodePoint(0x1f623),
			fromCodePoint(0x1f622), fromCodePoint(0x1f602),
			fromCodePoint(0x1f62D), fromCodePoint(0x1f62A),
			fromCodePoint(0x1f625), fromCodePoint(0x1f630),
			fromCodePoint(0x1f605), fromCodePoint(0x1f613),
			fromCodePoint(0x1f629), fromCodePoint(0x1f62B),
			fromCodePoint(0x1f628), fromCodePoint(0x1f631),
			fromCodePoint(0x1f620), fromCodePoint(0x1f621),
			fromCodePoint(0x1f624), fromCodePoint(0x1f616),
			fromCodePoint(0x1f606), fromCodePoint(0x1f60b),
			fromCodePoint(0x1f637), fromCodePoint(0x1f60e),
			fromCodePoint(0x1f634), fromCodePoint(0x1f635),
			fromCodePoint(0x1f632), fromCodePoint(0x1f61f),
			fromCodePoint(0x1f626), fromCodePoint(0x1f627),
			fromCodePoint(0x1f608),
			fromCodePoint(0x1f62E), fromCodePoint(0x1f62C),
			fromCodePoint(0x1f610), fromCodePoint(0x1f615),
			fromCodePoint(0x1f62f), fromCodePoint(0x1f636),
			fromCodePoint(0x1f607), fromCodePoint(0x1f60F),
			fromCodePoint(0x1f611), fromCodePoint(0x1f466),
			fromCodePoint(0x1f467), fromCodePoint(0x1f468),

			fromCodePoint(0x1f63A), fromCodePoint(0x1f638),
			fromCodePoint(0x1f63B), fromCodePoint(0x1f63D),
			fromCodePoint(0x1f63C), fromCodePoint(0x1f640),
			fromCodePoint(0x1f63F), fromCodePoint(0x1f639),
			fromCodePoint(0x1f63E), fromCodePoint(0x1f648),
			fromCodePoint(0x1f649), fromCodePoint(0x1f64A),

			fromCodePoint(0x1f525), fromChar((char) 0x2728),
			fromCodePoint(0x1f440), fromCodePoint(0x1f443),
			fromCodePoint(0x1f444),

			fromCodePoint(0x1f44D), fromCodePoint(0x1f44E),
			fromCodePoint(0x1f44C), fromCodePoint(0x1f44A),
			fromChar((char) 0x270a), fromChar((char) 0x270c),
			fromCodePoint(0x1f44B), fromChar((char) 0x270b),
			fromCodePoint(0x1f446),
			fromCodePoint(0x1f447), fromCodePoint(0x1f449),
			fromCodePoint(0x1f448), fromCodePoint(0x1f64C),
			fromCodePoint(0x1f64F), fromChar((char) 0x261d),
			fromCodePoint(0x1f44F), fromCodePoint(0x1f4AA),

			fromCodePoint(0x1f48F), fromCodePoint(0x1f491),

			fromCodePoint(0x1f646), fromCodePoint(0x1f645),
			fromCodePoint(0x1f481), fromCodePoint(0x1f64B),
			fromCodePoint(0x1f486), fromCodePoint(0x1f487),
			fromCodePoint(0x1f485), fromCodePoint(0x1f64E),
			fromCodePoint(0x1f64D), fromCodePoint(0x1f647),

			fromCodePoint(0x1f451), fromCodePoint(0x1f380),
			fromCodePoint(0x1f302), fromCodePoint(0x1f484),
			fromCodePoint(0x1f49B), fromCodePoint(0x1f499),
			fromCodePoint(0x1f49C), fromCodePoint(0x1f49A),
			fromChar((char) 0x2764), fromCodePoint(0x1f494),
			fromCodePoint(0x1f49E),

			fromCodePoint(0x1f349), fromCodePoint(0x1f350),
			fromCodePoint(0x1f351), fromCodePoint(0x1f352),
			fromCodePoint(0x1f354), fromCodePoint(0x1f356),
			fromCodePoint(0x1f360), fromCodePoint(0x1f366),
			fromCodePoint(0x1f370), fromCodePoint(0x1f385),
			fromCodePoint(0x1f3B1), fromCodePoint(0x1f3B2),

			fromCodePoint(0x1f40D), fromCodePoint(0x1f414),
			fromCodePoint(0x1f417), fromCodePoint(0x1f418),
			fromCodePoint(0x1f419), fromCodePoint(0x1f420),
			fromCodePoint(0x1f421), fromCodePoint(0x1f422),
			fromCodePoint(0x1f424), fromCodePoint(0x1f426),
			fromCodePoint(0x1f427), fromCodePoint(0x1f428),
			fromCodePoint(0x1f429), fromCodePoint(0x1f42C),
			fromCodePoint(0x1f42D), fromCodePoint(0x1f42E),
			fromCodePoint(0x1f42F), fromCodePoint(0x1f430),
			fromCodePoint(0x1f431), fromCodePoint(0x1f432),
			fromCodePoint(0x1f433), fromCodePoint(0x1f434),
			fromCodePoint(0x1f435), fromCodePoint(0x1f436),
			fromCodePoint(0x1f437), fromCodePoint(0x1f438),
			fromCodePoint(0x1f439), fromCodePoint(0x1f43A),
			fromCodePoint(0x1f43B), fromCodePoint(0x1f43C),
			fromCodePoint(0x1f43D),

			fromCodePoint(0x1f469), fromCodePoint(0x1f470),
			fromCodePoint(0x1f471), fromCodePoint(0x1f472),
			fromCodePoint(0x1f473), fromCodePoint(0x1f474),
			fromCodePoint(0x1f475), fromCodePoint(0x1f476),
			fromCodePoint(0x1f477), fromCodePoint(0x1f478),

			fromCodePoint(0x1f493), fromCodePoint(0x1f4A6),
			fromCodePoint(0x1f4A8), fromCodePoint(0x1f4A9),

			fromCodePoint(0x1F680), fromCodePoint(0x1F681),
			fromCodePoint(0x1F682), fromCodePoint(0x1F683),
			fromCodePoint(0x1F684), fromCodePoint(0x1F685),
			fromCodePoint(0x1F688), fromCodePoint(0x1F689),
			fromCodePoint(0x1F690), fromCodePoint(0x1F691),
			fromCodePoint(0x1F692), fromCodePoint(0x1F693),
			fromCodePoint(0x1F696), fromCodePoint(0x1F698),
			fromChar((char) 0x2122),
			fromChar((char) 0x2600),
			fromChar((char) 0x2601), fromChar((char) 0x2614),
			fromChar((char) 0x26A1), fromChar((char) 0x2744),
			fromCodePoint(0x1f442), fromCodePoint(0x1f48E),
			fromCodePoint(0x1f495), fromCodePoint(0x1f496),
			fromCodePoint(0x1f498), fromCodePoint(0x1f4A5) };

}
