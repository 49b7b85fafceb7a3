/*
 * Installs an AppHelper and an IAction whose answers come from the public static fields here: most
 * methods do nothing, reward and full-screen callbacks fire at once, and a purchase hands back its
 * own pay code. Native and banner ads appear as mask images on GM.stage, kept on top each frame
 * until hidden. readConfig feeds key=value lines of a UTF-8 file to matching ConfigCall callbacks.
 */
package com.badlogic.gdx.util;

import com.badlogic.gdx.api.AppHelper;
import com.badlogic.gdx.api.Helper;
import com.badlogic.gdx.apis.CallBack;
import com.badlogic.gdx.apis.CallBackObj;
import com.badlogic.gdx.manager.GM;
import com.badlogic.gdx.oldad.CooYoGameParam;
import com.badlogic.gdx.oldad.IAction;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

public class DesktopUtil {
	
	/**
	 * Read only when showNativeAdView creates the image; changing them later does not move an
	 * image already shown.
	 */
	public static float nativeAdWidth = 560;
	public static float nativeAdHeight = 500;
	public static float nativeAdPosX = 0, nativeAdPosY = 0;
	
	public static Image nativeAd, banner;
	
	/**
	 * These flags are read at each query, so setting one takes effect on the next call.
	 */
	public static boolean isPayUser = false;
	
	public static boolean isVideoLoaded;
	
	public static boolean isHasFullScreenAD;

	public static boolean isInitAchieve;
	public static boolean isRated;
	public static boolean isNetworkValid;

	public static String[] skus = { "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14", "15", "16", "17", "18", "19", "20", "21", "22",
			"23", "24", "25", "26", "27", "28", "29", "30" };

	public static void initDefaultAdApis() {
		Helper.setAppHelper(new AppHelper() {

			@Override
			public void achievementUnlock(String achievementID) {

			}

			@Override
			public void achievementSetValue(String achievementID, int itemValue, int maxValue) {

			}

			@Override
			public int achievementGetValue(String achievementID) {
				return 0;
			}

			@Override
			public void showLeaderBoardDialog() {

			}

			@Override
			public void leaderboardSubmit(String leaderboardID, int scoreValue) {

			}

			@Override
			public void loadAdResources() {

			}

			@Override
			public boolean isRated() {
				return isRated;
			}

			@Override
			public void openSystemRateDialog() {

			}

			@Override
			public void openRate() {

			}

			@Override
			public void gameRecord(String actionID, String actionType) {

			}

			@Override
			public boolean isAchievementAPIClientEnable() {
				return isInitAchieve;
			}

			@Override
			public void showAchievementDialog() {

			}

			@Override
			public void initAchievementAPIClient(CallBackObj<Boolean> inited) {
				
			}

			@Override
			public boolean isPayUserAndNoAd() {
				return isPayUser;
			}

			@Override
			public void showVideoAD(String tag, CallBackObj<Boolean> checkReward) {
				// The callback runs with true before this method returns.
				checkReward.call(true);
			}

			@Override
			public boolean isVideoAdLoaded() {
				return isVideoLoaded;
			}

			@Override
			public void openStore(String packageName) {

			}

			@Override
			public void openStoreDeveloper() {

			}

			@Override
			public void showFullScreenAD(String tag, CallBack splashDismiss) {
				splashDismiss.call();
			}

			@Override
			public boolean isHasFullScreenAD() {
				return isHasFullScreenAD;
			}

			@Override
			public boolean isNetworkAvailable() {
				return isNetworkValid;
			}

			@Override
			public void buy(String payCode, CallBackObj<String> result) {
				// The callback receives the same pay code that was passed in, before this method
				// returns.
				result.call(payCode);
			}

			@Override
			public String[] getSKUS() {
				return skus;
			}

		});

		CooYoGameParam.adAction = new IAction() {

			@Override
			public Map<String, Boolean> getInstalledApps() {
				return new HashMap<String, Boolean>();
			}

			@Override
			public void showNativeAdView() {
				// A non-null nativeAd marks the view as open, so a second show only prints a
				// message and does not stack images.
				if (nativeAd == null) {
					System.out.println("ShowNativeAdViewCalled -- Done!");
					nativeAd = U.createMask();
					nativeAd.setSize(nativeAdWidth, nativeAdHeight);
					GM.stage.addActor(nativeAd);
					nativeAd.setPosition(nativeAdPosX, nativeAdPosY);
					// This action returns false, so it never completes and runs on every act of
					// the image, each time moving it to the last child index so it draws above
					// actors added later.
					nativeAd.addAction(new Action() {
						@Override
						public boolean act(float delta) {
							if (nativeAd != null) {
								nativeAd.setZIndex(GM.stage.getRoot().getChildren().size);
							}
							return false;
						}
					});
				} else {
					System.out.println("ShowNativeAdViewCalled -- AlreadyOpend.!");
				}
			}

			@Override
			public void hideNativeAdView() {
				if (nativeAd != null) {
					System.out.println("HideNativeAd -- Done!");
					nativeAd.remove();
					// Clearing the field lets the next show call build a new image.
					nativeAd = null;
				} else {
					System.out.println("HideNativeAd -- None!");
				}
			}

			@Override
			public boolean isNativeAdLoaded() {
				return true;
			}

			@Override
			public void showBannerAdView() {
				if (banner==null) {
					System.out.println("ShowBannerCall -- Done!");
					banner = U.createMask();
					banner.setSize(500, 100);
					GM.stage.addActor(banner);
					// Align.bottom anchors the image's bottom centre at this point, so the 500x100
					// banner sits centred on the stage's bottom edge.
					banner.setPosition(GM.stage.getWidth()/2, 0, Align.bottom);
					banner.addAction(new Action() {
						@Override
						public boolean act(float delta) {
							if (banner != null) {
								banner.setZIndex(GM.stage.getRoot().getChildren().size);
							}
							return false;
						}
					});
				}else {
					System.out.println("ShowBannerCall -- AlreadyOpend!");
				}
			}

			@Override
			public void hideBannerAdView() {
				if (banner!=null) {
					System.out.println("HideBannerCall. Done!");
					banner.remove();
					banner = null;
				}else {
					System.out.println("HideBannerCall. None!");
				}
			}
		};
	}

	/**
	 * Each trimmed line not starting with # is split at its first '=', and every ConfigCall whose
	 * configName equals the key is called with the value. A repeated key calls it again, and
	 * callbacks sharing a name all run. Errors are printed, not thrown.
	 */
	public static void readConfig(String path, ConfigCall... configcalls) {
	    File file = new File(path);
	    BufferedReader reader = null;
	    // A missing file only prints a message; no callback runs.
	    if(file.exists()){
	        System.out.println("读取到配置文件："+path);
	        try {
	            reader = new BufferedReader(new InputStreamReader(new FileInputStream(file),"UTF-8"));
	            String line = null;
	            
	            while ((line = reader.readLine()) != null) {
	            	line=line.trim();
	                // 跳过注释行，其余按 key=value 解析
	            	if(!line.startsWith("#")){
	            		int equalsIndex = line.indexOf('=');
            			// equalsIndex > 0 skips lines without '=' and lines with an empty key. Splitting at
            			// the first '=' lets values contain '='.
            			if (equalsIndex>0) {
							String key = line.substring(0, equalsIndex).trim();
	            			String value = line.substring(equalsIndex+1).trim();
	            			// An exception from one callback ends the callback loop for that line
	            			// only; later lines are still read.
	            			try {
	            				for (int i = 0; i < configcalls.length; i++) {
	            					// Keys and values are trimmed, so the line "volume = 0.5"
	            					// calls the "volume" callback with "0.5".
	            					if (configcalls[i].configName!=null && configcalls[i].configName.equals(key)) {
	            						System.out.println("设置配置 [" + configcalls[i].configName + "] = [" + value + "]");
		            					configcalls[i].call(value);
	            					}
	            				}
	            			} catch (Exception e) {
	            				e.printStackTrace();
	            			}
            			}
	            	}
            	}

            } catch (Exception e) {
				e.printStackTrace();
			} finally {
	            if (reader != null) {
	                try {
	                    reader.close();
	                } catch (IOException e1) {
	                	e1.printStackTrace();
	                }
	            }
	        }
	    }else{
	        System.out.println("未找到配置文件 :"+path);
	    } 
	}
	
	/**
	 * A non-static inner class, so outside DesktopUtil it needs an enclosing instance, as in new
	 * DesktopUtil().new ConfigCall("key") { ... } with call overridden, since the base call does
	 * nothing.
	 */
	public class ConfigCall{
		
		public ConfigCall(String configName) {
			this.configName = configName;
		}
		
		public String configName;
		
		public void call(String value) {

		}
		
	}
}
