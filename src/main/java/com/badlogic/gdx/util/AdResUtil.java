/*
 * Builds a new scene2d Image on each call from what AdImageLoader.getLoadAdRes returns for the
 * name.
 */
package com.badlogic.gdx.util;

import com.badlogic.gdx.oldad.AdImageLoader;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

/**
 * 通过图片名，在广告资源图片池（广告包）中查找图片
 * */
public class AdResUtil {
	
	public static Image image(String name) {
		return new Image(AdImageLoader.getLoadAdRes(name));
	}

}
