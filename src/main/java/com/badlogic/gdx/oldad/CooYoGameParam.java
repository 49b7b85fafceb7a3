/*
 * Shared static values for the ad code: the app key and imei go into every server request, and
 * orientation into the config request. adAction starts as a stub that only prints or returns null
 * or false until platform code assigns its own.
 */
package com.badlogic.gdx.oldad;

import java.util.Map;

public class CooYoGameParam {
	// 该游戏的appkey
	public static String appKey = "";
	// 手机唯一标示
	public static String imei = "";
	// 更多游戏地址
	public static String moreUrl = "";
	public static int orientation = 1;
	public static int W = 720;
	public static int H = 1280;
	/**
	 * Its null installed-apps map makes AdUtil treat no app as installed.
	 */
	public static IAction adAction = new IAction() {
		@Override
		public void showNativeAdView() {
			System.out.println("Show showNativeAdView..");
		}

		@Override
		public void hideNativeAdView() {
			System.out.println("Hide hideNativeAdView..");
		}

		@Override
		public Map<String, Boolean> getInstalledApps() {
			return null;
		}

		@Override
		public void showBannerAdView() {
			System.out.println("Show showBannerAdView..");
		}

		@Override
		public void hideBannerAdView() {
			System.out.println("Hide hideBannerAdView..");
		}

		@Override
		public boolean isNativeAdLoaded() {
			return false;
		}
	};
}
