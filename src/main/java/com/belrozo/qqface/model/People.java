/*
 * Holds a fixed, ordered table of 100 QqFace values, each made by QqFace.fromCodePoint from a
 * hexadecimal code point above 0xFFFF. The array order is the display order in QqFaceChooseView.
 * That view copies the array as is and cuts it into pages of 20, so entries 0 to 19 fill the first
 * page, 20 to 39 the second, and so on.
 */
package com.belrozo.qqface.model;

/**
 * Only the static DATA table is declared here, so nothing needs an instance of this class.
 */
public class People {
	
	
	/**
	 * The array is built once, when the class is initialized, with 100 calls to fromCodePoint.
	 * final fixes only the array reference, so any code can still overwrite an element, and every
	 * later reader, including the page split in QqFaceChooseView, would see the change. A length
	 * of 100 splits evenly into five pages of 20. A length of 101 would add a sixth page holding
	 * one face.
	 */
	public static final QqFace[] DATA = new QqFace[] { QqFace.fromCodePoint(0x1f604), QqFace.fromCodePoint(0x1f603), QqFace.fromCodePoint(0x1f600), QqFace.fromCodePoint(0x1f60a), QqFace.fromCodePoint(0x1f77a), QqFace.fromCodePoint(0x1f609), QqFace.fromCodePoint(0x1f60d), QqFace.fromCodePoint(0x1f618), QqFace.fromCodePoint(0x1f61a),
			QqFace.fromCodePoint(0x1f617), QqFace.fromCodePoint(0x1f619), QqFace.fromCodePoint(0x1f61c), QqFace.fromCodePoint(0x1f61d), QqFace.fromCodePoint(0x1f61b), QqFace.fromCodePoint(0x1f633), QqFace.fromCodePoint(0x1f601), QqFace.fromCodePoint(0x1f60c), QqFace.fromCodePoint(0x1f612), QqFace.fromCodePoint(0x1f61e),
			QqFace.fromCodePoint(0x1f623), QqFace.fromCodePoint(0x1f622), QqFace.fromCodePoint(0x1f602), QqFace.fromCodePoint(0x1f62d), QqFace.fromCodePoint(0x1f62a), QqFace.fromCodePoint(0x1f625), QqFace.fromCodePoint(0x1f630), QqFace.fromCodePoint(0x1f605), QqFace.fromCodePoint(0x1f613), QqFace.fromCodePoint(0x1f629),
			QqFace.fromCodePoint(0x1f62b), QqFace.fromCodePoint(0x1f628), QqFace.fromCodePoint(0x1f631), QqFace.fromCodePoint(0x1f620), QqFace.fromCodePoint(0x1f621), QqFace.fromCodePoint(0x1f624), QqFace.fromCodePoint(0x1f616), QqFace.fromCodePoint(0x1f606), QqFace.fromCodePoint(0x1f60b), QqFace.fromCodePoint(0x1f637),
			QqFace.fromCodePoint(0x1f60e), QqFace.fromCodePoint(0x1f634), QqFace.fromCodePoint(0x1f635), QqFace.fromCodePoint(0x1f632), QqFace.fromCodePoint(0x1f61f), QqFace.fromCodePoint(0x1f626), QqFace.fromCodePoint(0x1f627), QqFace.fromCodePoint(0x1f608), QqFace.fromCodePoint(0x1f47f), QqFace.fromCodePoint(0x1f62e),
			QqFace.fromCodePoint(0x1f62c), QqFace.fromCodePoint(0x1f610), QqFace.fromCodePoint(0x1f615), QqFace.fromCodePoint(0x1f62f), QqFace.fromCodePoint(0x1f636), QqFace.fromCodePoint(0x1f607), QqFace.fromCodePoint(0x1f60f), QqFace.fromCodePoint(0x1f611), QqFace.fromCodePoint(0x1f472), QqFace.fromCodePoint(0x1f473),
			QqFace.fromCodePoint(0x1f46e), QqFace.fromCodePoint(0x1f477), QqFace.fromCodePoint(0x1f482), QqFace.fromCodePoint(0x1f476), QqFace.fromCodePoint(0x1f466), QqFace.fromCodePoint(0x1f467), QqFace.fromCodePoint(0x1f468), QqFace.fromCodePoint(0x1f469), QqFace.fromCodePoint(0x1f474), QqFace.fromCodePoint(0x1f475),
			QqFace.fromCodePoint(0x1f471), QqFace.fromCodePoint(0x1f47c), QqFace.fromCodePoint(0x1f478), QqFace.fromCodePoint(0x1f63a), QqFace.fromCodePoint(0x1f638), QqFace.fromCodePoint(0x1f63b), QqFace.fromCodePoint(0x1f63d), QqFace.fromCodePoint(0x1f63c), QqFace.fromCodePoint(0x1f640), QqFace.fromCodePoint(0x1f63f),
			QqFace.fromCodePoint(0x1f639), QqFace.fromCodePoint(0x1f63e), QqFace.fromCodePoint(0x1f479), QqFace.fromCodePoint(0x1f47a), QqFace.fromCodePoint(0x1f648), QqFace.fromCodePoint(0x1f649), QqFace.fromCodePoint(0x1f64a), QqFace.fromCodePoint(0x1f480), QqFace.fromCodePoint(0x1f47d), QqFace.fromCodePoint(0x1f4a9),
			QqFace.fromCodePoint(0x1f525), QqFace.fromCodePoint(0x1f728), QqFace.fromCodePoint(0x1f31f), QqFace.fromCodePoint(0x1f4ab), QqFace.fromCodePoint(0x1f4a5), QqFace.fromCodePoint(0x1f4a2), QqFace.fromCodePoint(0x1f4a6), QqFace.fromCodePoint(0x1f4a7), QqFace.fromCodePoint(0x1f4a4), QqFace.fromCodePoint(0x1f4a8),
			QqFace.fromCodePoint(0x1f442) };
}
