/*
 * A single static helper that cuts text into its non-empty pieces.
 */
package com.badlogic.gdx.oldad;

import com.badlogic.gdx.utils.Array;

public class ADStringUtil {
	/**
	 * Splits on the literal separator (not a regex) and drops empty tokens, so "" and a null text
	 * give an empty array and a trailing separator adds nothing.
	 */
	public static String[] split(String s, String separator) {
		// Typed with String.class so toArray returns a real String[].
		Array<String> tokens = new Array<String>(String.class);
		if (s != null) {
			int start = 0;
			// The <= lets the piece after the last separator be read. "a,,b," with "," gives "a",
			// skips the empty piece, gives "b", and stops at start 6.
			while (start <= s.length()) {
				int end = s.indexOf(separator, start);
				if (end < 0) {
					end = s.length();
				}
				if (end > start) {
					tokens.add(s.substring(start, end));
				}
				start = end + separator.length();
			}
		}
		return tokens.toArray();
	}
}
