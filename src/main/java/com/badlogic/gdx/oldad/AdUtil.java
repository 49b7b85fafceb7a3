/*
 * Chooses which ads to show from AdLoader's name arrays and counts shows in preferences. Each
 * getter skips ads whose name is a key in the installed-apps map from CooYoGameParam.adAction and
 * ads with no image file, then orders the rest by show count, lowest first. getIconAd returns the
 * whole ordered list; the banner, native and full getters return one name, or "" when none is
 * usable, and can record the show. The report methods send requests on new threads and do not wait
 * for the reply.
 */
package com.badlogic.gdx.oldad;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.api.Point;
import com.badlogic.gdx.utils.Array;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

public class AdUtil {

	/** 返回可展示的icon广告列表(x: 下标, y: 展示次数) */
	public static Array<Point> getIconAd() {
		// Each Point holds x, an index into AdLoader.iconAds, and y, the stored
		// "_showTimes_iconad" count. This method never raises a count, so the caller must do that.
		// With counts 3, 1, 2 the order is index 1, 2, 0.
		Preferences prefs = AdLoader.getPrefs();
		// A null map is treated as empty, so no ad is skipped as installed; the default adAction
		// returns null.
		Map<String, Boolean> installedApps = CooYoGameParam.adAction.getInstalledApps();
		if (installedApps == null) {
			installedApps = new HashMap<String, Boolean>();
		}
		// Copies the array reference, so a replacement by the background loader cannot change the
		// array during the loop.
		String[] iconAds = AdLoader.iconAds;

		Array<Point> arr = new Array<Point>();
		if (iconAds != null && iconAds.length > 0) {
			for (int i = 0; i < iconAds.length; i++) {
				int showTimes = prefs.getInteger(iconAds[i] + "_showTimes_iconad", 0);
				if (installedApps.containsKey(iconAds[i])) {
					continue;
				}

				if (!AdImageLoader.fileExist(iconAds[i], AdType.iconAd)) {
					continue;
				}
				arr.add(new Point(i, showTimes));
			}

			// Ordering applies only while "iconAdSort" is "true", its default; otherwise ads stay
			// in list order.
			boolean sort = "true".equals(prefs.getString("iconAdSort", "true"));
			if (arr.size > 0) {
				if (sort) {
					arr.sort(new Comparator<Point>() {
						@Override
						public int compare(Point o1, Point o2) {
							return o1.y - o2.y;
						}
					});
				}
			}
		}
		return arr;
	}

	/**
	 * Returns the least-shown usable banner, or "" if there is none. When countShow is true, the pick
	 * is counted as a show and saved.
	 */
	public static String getBannerAd(boolean countShow) {
		Preferences prefs = AdLoader.getPrefs();
		Map<String, Boolean> installedApps = CooYoGameParam.adAction.getInstalledApps();
		if (installedApps == null) {
			installedApps = new HashMap<String, Boolean>();
		}

		String[] bannerAds = AdLoader.bannerAds;

		Array<Point> arr = new Array<Point>();
		if (bannerAds != null && bannerAds.length > 0) {
			for (int i = 0; i < bannerAds.length; i++) {
				int showTimes = prefs.getInteger(bannerAds[i] + "_showTimes_bannerad", 0);
				if (installedApps.containsKey(bannerAds[i])) {
					continue;
				}

				if (!AdImageLoader.fileExist(bannerAds[i], AdType.bannerAd)) {
					continue;
				}
				arr.add(new Point(i, showTimes));
			}
			if (arr.size > 0) {
				arr.sort(new Comparator<Point>() {
					@Override
					public int compare(Point o1, Point o2) {
						return o1.y - o2.y;
					}
				});
				// After the ascending sort the first entry has the fewest shows. For example,
				// counts 2, 0, 5 pick index 1, and with countShow its count becomes 1.
				String bannerAd = bannerAds[arr.get(0).x];
				if (countShow) {
					prefs.putInteger(bannerAd + "_showTimes_bannerad", arr.get(0).y + 1);
					prefs.flush();
				}
				return bannerAd;
			}
		}
		return "";
	}

	/**
	 * Same choice as getBannerAd, with counts kept under "<name>_showTimes_nativead".
	 */
	public static String getNativeAd(boolean countShow) {
		Preferences prefs = AdLoader.getPrefs();
		Map<String, Boolean> installedApps = CooYoGameParam.adAction.getInstalledApps();
		if (installedApps == null) {
			installedApps = new HashMap<String, Boolean>();
		}

		String[] nativeAds = AdLoader.nativeAds;

		Array<Point> arr = new Array<Point>();
		if (nativeAds != null && nativeAds.length > 0) {
			for (int i = 0; i < nativeAds.length; i++) {
				int showTimes = prefs.getInteger(nativeAds[i] + "_showTimes_nativead", 0);
				if (installedApps.containsKey(nativeAds[i])) {
					continue;
				}

				if (!AdImageLoader.fileExist(nativeAds[i], AdType.nativeAd)) {
					continue;
				}
				arr.add(new Point(i, showTimes));
			}
			if (arr.size > 0) {
				arr.sort(new Comparator<Point>() {
					@Override
					public int compare(Point o1, Point o2) {
						return o1.y - o2.y;
					}
				});
				String nativeAd = nativeAds[arr.get(0).x];
				if (countShow) {
					prefs.putInteger(nativeAd + "_showTimes_nativead", arr.get(0).y + 1);
					prefs.flush();
				}
				return nativeAd;
			}
		}
		return "";
	}

	/**
	 * Picks without counting a show, and is true only when that ad's texture is already in
	 * AdImageLoader's download cache, so a file on disk alone is not enough.
	 */
	public static boolean hasFullAd() {
		String adName = getFullAd(false);
		return AdImageLoader.getTextureFromDownloadCaches(adName, AdType.fullAd) != null;
	}

	/**
	 * Least-shown usable full ad, or "" if there is none. countShow true counts a show.
	 */
	public static String getFullAd(boolean countShow) {
		// Counts are kept under "<name>_showTimes_fullad"; the steps match getBannerAd.
		Preferences prefs = AdLoader.getPrefs();
		Map<String, Boolean> installedApps = CooYoGameParam.adAction.getInstalledApps();
		if (installedApps == null) {
			installedApps = new HashMap<String, Boolean>();
		}

		String[] fullAds = AdLoader.fullAds;

		Array<Point> arr = new Array<Point>();
		if (fullAds != null && fullAds.length > 0) {

			for (int i = 0; i < fullAds.length; i++) {
				int showTimes = prefs.getInteger(fullAds[i] + "_showTimes_fullad", 0);
				if (installedApps.containsKey(fullAds[i])) {
					continue;
				}

				if (!AdImageLoader.fileExist(fullAds[i], AdType.fullAd)) {
					continue;
				}
				arr.add(new Point(i, showTimes));
			}
			if (arr.size > 0) {
				arr.sort(new Comparator<Point>() {
					@Override
					public int compare(Point o1, Point o2) {
						return o1.y - o2.y;
					}
				});
				String fullAd = fullAds[arr.get(0).x];
				if (countShow) {
					prefs.putInteger(fullAd + "_showTimes_fullad", arr.get(0).y + 1);
					prefs.flush();
				}
				return fullAd;
			}
		}
		return "";
	}

	/**
	 * Maps the enum to the type name used in the report; a null type sends nothing.
	 */
	public static void clickAd(String adPkg, AdType adType, String pos) {
		if (adType == AdType.iconAd) {
			adClick(adPkg, "iconAd", pos);
		}
		if (adType == AdType.fullAd) {
			adClick(adPkg, "fullAd", pos);
		}
		if (adType == AdType.bannerAd) {
			adClick(adPkg, "bannerAd", pos);
		}
		if (adType == AdType.nativeAd) {
			adClick(adPkg, "nativeAd", pos);
		}
	}

	/**
	 * Runs on its own thread; a failure is only logged and is not retried.
	 */
	private static void adClick(final String adPkg, final String adTypeName, final String pos) {
		new Thread() {
			public void run() {
				try {
					HttpUtil.getContent("https://api1.adserver.example/adclick.jsp?plat=" + CooYoGameParam.appKey + "&imei="
							+ CooYoGameParam.imei + "&ad=" + adPkg + "&adType=" + adTypeName + "&pos=" + pos, "UTF-8");
				} catch (Exception ex) {
					Gdx.app.log("", ex.getMessage());
				}
			}
		}.start();
	}

	/**
	 * Fetches the address on a background thread and discards the response.
	 */
	public static void openURL(final String url) {
		new Thread() {
			public void run() {
				HttpUtil.getContent(url, "UTF-8");
			}
		}.start();
	}

	/**
	 * Sends the message with the app key on a background thread; the reply is ignored.
	 */
	public static void statRate(final String msg) {
		new Thread() {
			public void run() {
				HttpUtil.getContent("https://api1.adserver.example/statrate.jsp?plat=" + CooYoGameParam.appKey + "&msg=" + msg, "UTF-8");
			}
		}.start();
	}

	public static void debugToServer(final String msg) {
		new Thread() {
			public void run() {
				HttpUtil.getContent("https://api1.adserver.example/debugtoserver.jsp?plat=" + CooYoGameParam.appKey + "&msg=" + msg, "UTF-8");
			}
		}.start();
	}
}
