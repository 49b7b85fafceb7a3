/*
 * Dialog base whose adViewUpdate shows or hides the native and banner ads from four protected
 * flags, then asks the subclass to lay out for the native-ad state it chose.
 */
package com.badlogic.gdx.actor;

import com.badlogic.gdx.api.Helper;
import com.badlogic.gdx.layer.Dialog;

/**
 * 此类主要是为ad管理一些内部的变量以便于代码中的快速调用,而不必去当前界面写繁琐的逻辑
 */
public abstract class ADDialog extends Dialog {

	// 标志位，使用当这两个变量为false时不会去做调用关闭广告的操作
	protected boolean isNeedShowNative, isNeedShowBanner, isNeedCloseNative,
			isNeedCloseBanner;

	protected void adViewUpdate() {
		// The native ad is shown only if the flag is set and Helper allows it; otherwise the hide
		// runs only when isNeedCloseNative is set, but the layout always switches to the no-ad
		// form.
		if (isNeedShowNative && Helper.checkAllIsShouldShowNativeAdView()) {
			Helper.showNativeAd();
			updateLayoutWithNativeAd();
		} else {
			if (isNeedCloseNative) {
				Helper.hideNativeAd();
			}
			updateLayoutWithoutAd();
		}

		if (isNeedShowBanner) {
			Helper.showBannerAd();
		} else {
			if (isNeedCloseBanner) {
				Helper.hideBannerAd();
			}
		}
	}

	/**
	 * 在展示广告的同时更新布局
	 */
	public abstract void updateLayoutWithNativeAd();

	/**
	 * 在未展示广告的同时更新布局
	 */
	public abstract void updateLayoutWithoutAd();
}
