/*
 * getEncryption returns its argument unchanged, null included.
 */
package com.badlogic.gdx.util;

/**
 * Holds the hidden strings of the integrity check. Nothing is decoded: the text is returned as
 * given.
 */
public class Z {
	public static String getEncryption(String s) {
		return s;
	}
}
