/*
 * Raw ad lists from the bundled adConfig.txt, used when preferences hold none.
 */
package com.badlogic.gdx.oldad;

public class AdString {
	public static String iconAdList = "";
	public static String fullAdList = "";
	public static String bannerAdList = "";
	public static String nativeAdList = "";
}
