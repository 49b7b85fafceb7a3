/*
 * Platform hooks for showing native and banner views and listing installed apps.
 */
package com.badlogic.gdx.oldad;

import java.util.Map;

public interface IAction {

	public void showNativeAdView();

	public void hideNativeAdView();

	public void showBannerAdView();

	public void hideBannerAdView();

	public Map<String, Boolean> getInstalledApps();

	public boolean isNativeAdLoaded();

}
