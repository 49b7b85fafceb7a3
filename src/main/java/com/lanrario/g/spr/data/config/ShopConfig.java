/*
 * One row of the shop table. readData parses the row's fields, passing 0 as the default for each
 * number, and adds the row to the static index for its page. A row is kept only when id is
 * positive and type names a ShopItemType. A rejected row still has its fields set but is never
 * indexed.
 */
package com.lanrario.g.spr.data.config;

import com.badlogic.gdx.apis.Config;
import com.badlogic.gdx.util.StringUtil;
import com.badlogic.gdx.utils.Array;
import com.lanrario.game.spr.data.ShopItemType;

import java.util.HashMap;
import java.util.Map;

public class ShopConfig implements Config {

	/**
	 * Shop entries per page, in row order (the display order); filled as rows are read, and only
	 * rows that pass readData are added.
	 */
	public static Map<ShopItemType, Array<ShopConfig>> typeConfigsMap = new HashMap<ShopItemType, Array<ShopConfig>>();

	private int id;

	private ShopItemType shopType;

	private int shopItemId;

	private int count;

	private float moneyPrice;

	private int[] itemPrice;

	private int diamondBuy;

	@Override
	public boolean readData(Map<String, String> paramMap) {
		this.id = StringUtil.parseInt(paramMap.get("id"), 0);
		int type = StringUtil.parseInt(paramMap.get("type"), 0);
		// type ids start at 1; rows without one are rejected below
		this.shopType = type > 0 ? ShopItemType.values()[type - 1] : null;
		this.shopItemId = StringUtil.parseInt(paramMap.get("itemId"), 0);
		this.count = StringUtil.parseInt(paramMap.get("count"), 0);
		this.moneyPrice = StringUtil.parseFloat(paramMap.get("moneyPrice"), 0);
		// Item rows: currency then amount; Coin rows: the diamond price.
		this.itemPrice = StringUtil.parseString(paramMap.get("itemPrice"), "_");
		this.diamondBuy = StringUtil.parseInt(paramMap.get("diamondBuy"), 0);
		if (this.id <= 0 || this.shopType == null) {
			return false;
		}
		// The map is static and never cleared here, so reading the table a second time appends
		// every row again.
		Array<ShopConfig> configs = ShopConfig.typeConfigsMap.get(this.shopType);
		if (null == configs) {
			configs = new Array<ShopConfig>();
			ShopConfig.typeConfigsMap.put(this.shopType, configs);
		}
		configs.add(this);
		return true;
	}

	@Override
	public int getId() {
		return id;
	}

	public ShopItemType getShopType() {
		return shopType;
	}

	public int getShopItemId() {
		return shopItemId;
	}

	public int getCount() {
		return count;
	}

	public float getMoneyPrice() {
		return moneyPrice;
	}

	public int[] getItemPrice() {
		return itemPrice;
	}

	public int getDiamondBuy() {
		return diamondBuy;
	}
}
