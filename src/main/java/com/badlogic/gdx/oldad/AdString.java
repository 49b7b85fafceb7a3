package com.badlogic.gdx.oldad;

/**
 * Bundled icon, full, banner and native lists, empty until the config file is read.
 */
public class AdString {
	public static String str1 = "";
	public static String str2 = "";
	public static String str3 = "";
	public static String str4 = "";
}
