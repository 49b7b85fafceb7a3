/*
 * Loads ad lists and ad settings and keeps them in a preferences store named "setting" and in four
 * static arrays of ad names (icon, full, banner, native). At startup loadConifgFromLocal fills the
 * arrays from lists saved by an earlier load, or on non-iOS from the bundled adConfig.txt.
 * loadConifgFromNet later fetches a fresh response on a background thread, saves its key:value
 * settings and replaces the arrays. Both paths go through the per-kind load methods, which save
 * the list back to preferences and then download or copy each ad image through AdImageLoader. The
 * isShow checks read the saved settings and also need network.
 */
package com.badlogic.gdx.oldad;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.api.Helper;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.manager.RM;
import com.badlogic.gdx.util.StringUtil;

import java.util.HashMap;

/**
 * 广告管理 只需要 看如下几个条件 1. showHomeIconAd:首页icon广告 2.showInGameIconAd:游戏中icon广告 3.
 * showHomeFullAd:首页全屏广告 4.showInGameFullAd:游戏中全屏广告
 */
public class AdLoader {
	/**
	 * Created on first use by getPrefs and shared by every method here and by AdUtil.
	 */
	private static Preferences prefs;
	/**
	 * When true, each parsed setting and ad line is written to the log.
	 */
	public static boolean isLogOut = false;

	/**
	 * Ad names in the order their list gives them, or null until a list loads; the load paths
	 * replace the whole array rather than editing it, and AdUtil indexes into it.
	 */
	public static String[] iconAds;
	public static String[] fullAds;
	public static String[] bannerAds;
	public static String[] nativeAds;

	/**
	 * Both the saved flag and network must hold; only the exact text "true" counts, so a saved
	 * "false" or "TRUE" turns the ad off, and a missing key means on.
	 */
	public static boolean isShowHomeIconAd() {
		return "true".equals(getPrefs().getString("showHomeIconAd", "true")) && Helper.instance().isNetworkAvailable();
	}

	public static boolean isShowInGameIconAd() {
		return "true".equals(getPrefs().getString("showInGameIconAd", "true"))
				&& Helper.instance().isNetworkAvailable();
	}

	public static boolean isShowHomeFullAd() {
		return "true".equals(getPrefs().getString("showHomeFullAd", "true")) && Helper.instance().isNetworkAvailable();
	}

	public static boolean isShowInGameFullAd() {
		return "true".equals(getPrefs().getString("showInGameFullAd", "true"))
				&& Helper.instance().isNetworkAvailable();
	}

	/**
	 * Unlike the ad flags, this defaults to off until a setting turns it on.
	 */
	public static boolean isShowStar5Rate() {
		return "true".equals(getPrefs().getString("showStar5Rate", "false")) && Helper.instance().isNetworkAvailable();
	}

	/**
	 * On iOS reads the "<appId>_iosappid" setting; on every other platform returns an empty
	 * string.
	 */
	public static String getIOSAppId(String appId) {
		if (Gdx.app.getType() == Application.ApplicationType.iOS) {
			return getPrefs().getString(appId + "_iosappid", "xxxxxxx");
		} else {
			return "";
		}
	}

	/**
	 * The first call opens the store; later calls return the same instance.
	 */
	public static Preferences getPrefs() {
		if (prefs == null) {
			prefs = Gdx.app.getPreferences("setting");
		}
		return prefs;
	}

	/***
	 * 从网络获取广告配置文件
	 */
	public static void loadConifgFromNet() {
		// Runs on its own thread so the blocking request does not hold up the caller; results
		// reach the rest of the code only through preferences and the static arrays.
		new Thread() {
			@Override
			public void run() {
				String[] ads;
				Preferences prefs;
				// 获取广告列表
				try {
					prefs = getPrefs();
					String response = HttpUtil.getContent("https://api1.adserver.example/showad4.jsp?plat="
							+ CooYoGameParam.appKey + "&imei=" + CooYoGameParam.imei + "&fx="
							+ CooYoGameParam.orientation + "&is_buy=" + Helper.instance().isPayUserAndNoAd(), "UTF-8");
					// The response is split on "****" into sections: 0 icon, 1 full, 2 banner, 3
					// native, 4 settings.
					ads = ADStringUtil.split(response, "****");
				} catch (Exception e) {
					Gdx.app.error("AdLoader-loadConifg", "", e);
					return;
				}
				try {
					// Each settings line is "key:value" with carriage returns removed first. For
					// example "showHomeFullAd:false" saves that key, and isShowHomeFullAd then
					// returns false. A line that throws stops the loop, so later lines and the
					// flush are skipped.
					String[] configs = ADStringUtil.split(ads[4].replace("\r", ""), "\n");
					for (int i = 0; i < configs.length; i++) {
						String[] properties = ADStringUtil.split(configs[i], ":");
						prefs.putString(properties[0], properties[1]);
						if (isLogOut)
							Gdx.app.log("AdLoader - loadConifg - ", properties[0] + " " + properties[1]);
					}
					prefs.flush();
				} catch (Exception e1) {
				}
				// Each section has its own try, so a missing section or a null result from a load
				// method leaves that array as it was while the other kinds still update.
				try {
					String[] iconAds = loadIconAd(ads[0].replace("\r", ""), true);
					if (iconAds != null)
						AdLoader.iconAds = iconAds;
				} catch (Exception e1) {
				}
				try {
					String[] fullAds = loadFullAd(ads[1].replace("\r", ""), true);
					if (fullAds != null)
						AdLoader.fullAds = fullAds;
				} catch (Exception e1) {
				}
				try {
					String[] bannerAds = loadBannerAd(ads[2].replace("\r", ""), true);
					if (bannerAds != null)
						AdLoader.bannerAds = bannerAds;
				} catch (Exception e1) {
				}
				try {
					String[] nativeAds = loadNativeAd(ads[3].replace("\r", ""), true);
					if (nativeAds != null)
						AdLoader.nativeAds = nativeAds;
				} catch (Exception e1) {
				}
			}
		}.start();
	}

	/**
	 * 从文件中拿到的广告配置信息
	 */
	private static void loadConfigFromTxt() {
		// Same "****" layout as the server response but with no settings section; the raw text
		// goes into AdString for use as a fallback.
		String[] ads;
		try {
			String string = RM.getFile("adimages/adConfig.txt").readString("UTF-8");
			ads = ADStringUtil.split(string, "****");
		} catch (Exception e) {
			Gdx.app.error("AdLoader-loadConfigFromTxt", "", e);
			return;
		}
		try {
			AdString.iconAdList = ads[0].replace("\r", "");
		} catch (Exception e1) {
		}
		try {
			AdString.fullAdList = ads[1].replace("\r", "");
		} catch (Exception e1) {
		}
		try {
			AdString.bannerAdList = ads[2].replace("\r", "");
		} catch (Exception e1) {
		}
		try {
			AdString.nativeAdList = ads[3].replace("\r", "");
		} catch (Exception e1) {
		}
	}

	/***
	 * 从文件中拿到的广告配置信息
	 */
	public static void loadConifgFromLocal() {
		loadConfigFromTxt();

		// Replaces AdImageLoader's texture map with an empty one before the lists are loaded
		// again.
		AdImageLoader.loaded = new HashMap<String, TextureRegion>();
		Preferences prefs = getPrefs();
		// A list saved by an earlier load wins; when none is saved, non-iOS falls back to the
		// bundled list and iOS to an empty string, which skips this kind. The '#' separators used
		// for storage are turned back into line breaks.
		String iconAdList = prefs.getString("iconAdListNew", Gdx.app.getType() == Application.ApplicationType.iOS ? "" : AdString.iconAdList);
		if (iconAdList != null && iconAdList.length() > 0) {
			AdLoader.iconAds = loadIconAd(iconAdList.replace("#", "\n"), false);
		}

		String fullAdList = prefs.getString("fullAdListNew", Gdx.app.getType() == Application.ApplicationType.iOS ? "" : AdString.fullAdList);
		if (fullAdList != null && fullAdList.length() > 0) {
			AdLoader.fullAds = loadFullAd(fullAdList.replace("#", "\n"), false);
		}

		String bannerAdList = prefs.getString("bannerAdListNew", Gdx.app.getType() == Application.ApplicationType.iOS ? "" : AdString.bannerAdList);
		if (bannerAdList != null && bannerAdList.length() > 0) {
			AdLoader.bannerAds = loadBannerAd(bannerAdList.replace("#", "\n"), false);
		}

		String nativeAdList = prefs.getString("nativeAdListNew", Gdx.app.getType() == Application.ApplicationType.iOS ? "" : AdString.nativeAdList);
		if (nativeAdList != null && nativeAdList.length() > 0) {
			AdLoader.nativeAds = loadNativeAd(nativeAdList.replace("#", "\n"), false);
		}
	}

	/**
	 * @param isFromNet
	 *            true: 从网络下载,false: 从文件下载
	 */
	private static String[] loadIconAd(String adlist, boolean isFromNet) {
		String[] names;
		try {
			Preferences prefs = getPrefs();
			prefs.putString("iconAdListNew", adlist.replace("\n", "#"));
			prefs.flush();
			String[] lines = ADStringUtil.split(adlist, "\n");
			String[] adNames = new String[lines.length];
			int[] nowVers = new int[lines.length];
			int[] needVers = new int[lines.length];
			for (int i = 0; i < lines.length; i++) {
				String[] strs = ADStringUtil.split(lines[i], ":");
				adNames[i] = strs[0];
				nowVers[i] = prefs.getInteger(strs[0] + "_iver", 0);
				needVers[i] = StringUtil.parseInt(strs[1], 0);
				if (isLogOut)
					Gdx.app.log("AdLoader - loadIconAd - " + (isFromNet ? "Net" : "Local"), "loadIconAd:" + strs[0] + " " + strs[1]);
			}
			if (isFromNet) {
				for (int i = 0; i < lines.length; i++) {
					if (needVers[i] > nowVers[i] || !AdImageLoader.fileExist(adNames[i], AdType.iconAd))
						AdImageLoader.loadImage(adNames[i], adNames[i] + "_iver", needVers[i], AdType.iconAd);
				}
			} else {
				for (int i = 0; i < lines.length; i++) {
					AdImageLoader.copyAdImg(adNames[i], adNames[i] + "_iver", needVers[i], AdType.iconAd);
				}
			}
			names = adNames;
		} catch (Exception u) {
			Gdx.app.error("AdLoader-loadIconAd", "loadIconAd Fail", u);
			return null;
		}
		return names;
	}

	/**
	 * Same steps as loadIconAd, with versions stored under "<name>_fver" and images handled as
	 * fullAd.
	 */
	private static String[] loadFullAd(String adlist, boolean isFromNet) {
		try {
			Preferences prefs = getPrefs();
			prefs.putString("fullAdListNew", adlist.replace("\n", "#"));
			prefs.flush();
			String[] lines = ADStringUtil.split(adlist, "\n");
			String[] adNames = new String[lines.length];
			int[] nowVers = new int[lines.length];
			int[] needVers = new int[lines.length];
			for (int i = 0; i < lines.length; i++) {
				String[] strs = ADStringUtil.split(lines[i], ":");
				adNames[i] = strs[0];
				nowVers[i] = prefs.getInteger(strs[0] + "_fver", 0);
				needVers[i] = StringUtil.parseInt(strs[1], 0);
				if (isLogOut)
					Gdx.app.log("AdLoader - loadFullAd - " + (isFromNet ? "Net" : "Local"), strs[0] + " " + strs[1]);
			}
			if (isFromNet) {
				for (int i = 0; i < lines.length; i++) {
					if (needVers[i] > nowVers[i] || !AdImageLoader.fileExist(adNames[i], AdType.fullAd))
						AdImageLoader.loadImage(adNames[i], adNames[i] + "_fver", needVers[i], AdType.fullAd);
				}
			} else {
				for (int i = 0; i < lines.length; i++) {
					AdImageLoader.copyAdImg(adNames[i], adNames[i] + "_fver", needVers[i], AdType.fullAd);
				}
			}
			return adNames;
		} catch (Exception u) {
			Gdx.app.error("AdLoader", "loadFullAd Fail", u);
			return null;
		}
	}

	/**
	 * Same steps as loadIconAd, with versions stored under "<name>_bver" and images handled as
	 * bannerAd.
	 */
	private static String[] loadBannerAd(String adlist, boolean isFromNet) {
		try {
			Preferences prefs = getPrefs();
			prefs.putString("bannerAdListNew", adlist.replace("\n", "#"));
			prefs.flush();
			String[] lines = ADStringUtil.split(adlist, "\n");
			String[] adNames = new String[lines.length];
			int[] nowVers = new int[lines.length];
			int[] needVers = new int[lines.length];
			for (int i = 0; i < lines.length; i++) {
				String[] strs = ADStringUtil.split(lines[i], ":");
				adNames[i] = strs[0];
				nowVers[i] = prefs.getInteger(strs[0] + "_bver", 0);
				needVers[i] = StringUtil.parseInt(strs[1], 0);
				if (isLogOut)
					Gdx.app.log("AdLoader - loadBannerAd - " + (isFromNet ? "Net" : "Local"), strs[0] + " " + strs[1]);
			}
			if (isFromNet) {
				for (int i = 0; i < lines.length; i++) {
					if (needVers[i] > nowVers[i] || !AdImageLoader.fileExist(adNames[i], AdType.bannerAd))
						AdImageLoader.loadImage(adNames[i], adNames[i] + "_bver", needVers[i], AdType.bannerAd);
				}
			} else {
				for (int i = 0; i < lines.length; i++) {
					AdImageLoader.copyAdImg(adNames[i], adNames[i] + "_bver", needVers[i], AdType.bannerAd);
				}
			}
			return adNames;
		} catch (Exception u) {
			Gdx.app.error("AdLoader", "loadBannerAd Fail", u);
			return null;
		}
	}

	/**
	 * Same steps as loadIconAd, with versions stored under "<name>_nver" and images handled as
	 * nativeAd.
	 */
	private static String[] loadNativeAd(String adlist, boolean isFromNet) {
		try {
			Preferences prefs = getPrefs();
			prefs.putString("nativeAdListNew", adlist.replace("\n", "#"));
			prefs.flush();
			String[] lines = ADStringUtil.split(adlist, "\n");
			String[] adNames = new String[lines.length];
			int[] nowVers = new int[lines.length];
			int[] needVers = new int[lines.length];
			for (int i = 0; i < lines.length; i++) {
				String[] strs = ADStringUtil.split(lines[i], ":");
				adNames[i] = strs[0];
				nowVers[i] = prefs.getInteger(strs[0] + "_nver", 0);
				needVers[i] = StringUtil.parseInt(strs[1], 0);
				if (isLogOut)
					Gdx.app.log("AdLoader - loadNativeAd - " + (isFromNet ? "Net" : "Local"), strs[0] + " " + strs[1]);
			}
			if (isFromNet) {
				for (int i = 0; i < lines.length; i++) {
					if (needVers[i] > nowVers[i] || !AdImageLoader.fileExist(adNames[i], AdType.nativeAd))
						AdImageLoader.loadImage(adNames[i], adNames[i] + "_nver", needVers[i], AdType.nativeAd);
				}
			} else {
				for (int i = 0; i < lines.length; i++) {
					AdImageLoader.copyAdImg(adNames[i], adNames[i] + "_nver", needVers[i], AdType.nativeAd);
				}
			}
			return adNames;
		} catch (Exception u) {
			Gdx.app.error("AdLoader", "loadNativeAd Fail", u);
			return null;
		}
	}
}
