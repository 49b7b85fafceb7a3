/*
 * Implemented by the activity and handed to each ad controller when it is built. Closes report
 * back through it, and the native controller reads placement and house-ad data through it.
 */
package com.badlogic.gdx.ad;

import android.widget.RelativeLayout;

/**
 * What the ad controllers ask of the activity: the close callbacks (run on the GL thread), the
 * native ad's placement, and the house native ads.
 */
public interface AdAdapter {
    void closeInterstitalAd();

    /**
     * rewarded says whether the reward was earned; the activity passes it straight to the game's
     * callback.
     */
    void closeRewardedVideoAd(boolean rewarded);

    /**
     * Called once for the container and once for the house view, so each call returns a new
     * object.
     */
    RelativeLayout.LayoutParams getNativeAdParams();

    void clickNativeAd(String adPkg, String pos);

    /**
     * The house native list; null or empty means no house ad.
     */
    String[] getNativeAds();

    String getNativeAd(boolean countShow);

    /**
     * A file path for BitmapFactory.decodeFile.
     */
    String getNativeAdImagePath(String adPkg);
}
