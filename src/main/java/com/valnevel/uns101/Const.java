/*
 * Holds the fixed label tables the panel draws its keys from: one five-row table for each key
 * mode, and two-row top tables whose row 0 fills keys 70 to 79 and whose row 1 fills keys 80 to
 * 89. Id 46 has no label in any table because that slot is the backspace image key.
 */
package com.valnevel.uns101;

/**
 * Key labels of the candidate panel, indexed [row][column] by key id (id = row * 10 + column).
 * "\u3000" marks an unused slot. Row 4 holds the function keys 40-47.
 */
class Const {

	/**
	 * One shared constant, so every unused slot in every table holds the same label.
	 */
	private static final String E = "\u3000";

	/** Phonetic typing (mode 1): the letters go to the engine. */
	public static final String[][] chinLable = {
		{ E, E, E, E, E, E, "O", "P", E, E },
		{ "Q", "W", "E", "R", "T", "Y", "U", "I", E, E },
		{ "A", "S", "D", "F", "G", "H", "J", "K", E, E },
		{ "L", "Z", "X", "C", "V", "B", "N", "M", E, E },
		{ "123", "英", E, E, E, E, E, "发送", E, E } };

	/** English, lower case (mode 5). */
	public static final String[][] enLwLable = {
		{ E, E, E, E, E, E, "o", "p", E, E },
		{ "q", "w", "e", "r", "t", "y", "u", "i", E, E },
		{ "a", "s", "d", "f", "g", "h", "j", "k", E, E },
		{ "l", "z", "x", "c", "v", "b", "n", "m", E, E },
		{ "123", "中", "ABC", E, ",", ".", E, "发送", E, E } };

	/** English, upper case (mode 6). */
	public static final String[][] enUpLable = {
		{ E, E, E, E, E, E, "O", "P", E, E },
		{ "Q", "W", "E", "R", "T", "Y", "U", "I", E, E },
		{ "A", "S", "D", "F", "G", "H", "J", "K", E, E },
		{ "L", "Z", "X", "C", "V", "B", "N", "M", E, E },
		{ "123", "中", "abc", E, ",", ".", E, "发送", E, E } };

	/** Numbers and symbols (mode 7). */
	public static final String[][] numSLable = {
		{ E, E, E, E, E, E, "9", "0", E, E },
		{ "1", "2", "3", "4", "5", "6", "7", "8", E, E },
		{ "+", "-", "*", "/", "=", "%", "(", ")", E, E },
		{ "@", "#", "$", "&", "_", ":", ";", "'", E, E },
		{ "abc", "中", E, E, ",", ".", E, "发送", E, E } };

	/** The top rows inserted from in modes 5, 6 and 7. */
	public static final String[][] topCan5 = {
		{ "?", "!", "\"", "'", "-", "/", "@", "#", "&", "*" },
		{ "(", ")", "[", "]", "<", ">", "=", "+", "~", " " } };

	/**
	 * The same array object as topCan5, not a copy, so modes 5 and 6 show the same top rows, and a
	 * change to one table changes both.
	 */
	public static final String[][] topCan6 = topCan5;

	/**
	 * Full-width marks for mode 7, where key 70 shows ，.
	 */
	public static final String[][] topCan7 = {
		{ "，", "。", "？", "！", "、", "：", "；", "“", "”", "…" },
		{ "（", "）", "《", "》", "【", "】", "—", "～", "·", "￥" } };
}
