/*
 * Layer base whose initContent loads ad resources and hides the native ad before the subclass
 * builds its UI.
 */
package com.badlogic.gdx.actor;

import com.badlogic.gdx.api.Helper;
import com.badlogic.gdx.layer.Layer;

/**
 * 初始化时加载原生广告资源并隐藏原生广告,然后初始化界面
 */
public abstract class ADLayer extends Layer {
	@Override
	public void initContent() {
		Helper.loadAdResources();
		Helper.hideNativeAd();
		initUI();
	}

	public abstract void initUI();
}
