/*
 * Screens user text for emoji code points before it is accepted.
 */
package com.callerex.stusys.utils;

/**
 * 表情符号过滤
 */
public class EmojiFilter {

	/**
	 * 调用方在返回false时拒绝输入：文本中没有表情符号时返回true，含有时返回false
	 */
	public static boolean containsEmoji(String source) {
		// Empty text never enters the loop, so it returns true.
		for (int i = 0; i < source.length();) {
			int cp = source.codePointAt(i);
			if (isEmoji(cp)) {
				return false;
			}
			// Advances by code point: a character beyond U+FFFF takes two chars, and stepping by
			// one would test its low half on its own.
			i += Character.charCount(cp);
		}
		return true;
	}

	private static boolean isEmoji(int cp) {
		return cp >= 0x1F000 || (cp >= 0x2600 && cp <= 0x27BF)
				|| (cp >= 0x2300 && cp <= 0x23FF) || (cp >= 0x2B00 && cp <= 0x2BFF)
				|| cp == 0xFE0F || cp == 0x200D || cp == 0x3030 || cp == 0x303D;
	}
}
