/*
 * The four ad kinds, passed to AdImageLoader and mapped to report names in clickAd.
 */
package com.badlogic.gdx.oldad;

public enum AdType {
	fullAd, iconAd, bannerAd, nativeAd
}
