/*
 * Reads one role row into a name, an introduction, a price, level bounds, two level-up costs and
 * the scoreAppend, powerAppend and skill int arrays, and accepts the row when its id is positive.
 */
package com.lanrario.g.spr.data.config;

import com.badlogic.gdx.apis.Config;
import com.badlogic.gdx.util.StringUtil;

import java.util.Map;

public class RoleConfig implements Config {

	private int id;

	private String name;
	
	private String introduce;

	private int[] price;
	
	private int baseLevel;
	
	private int limitLevel;
	
	private int levelUpCostCoin;
	
	private int diamondLevelUpCost;
	
	private int[] scoreAppend;
	
	private int[] powerAppend;
	
	private int[] skill;

	@Override
	public boolean readData(Map<String, String> paramMap) {
		this.id = StringUtil.parseInt(paramMap.get("id"), 0);
		this.name = paramMap.get("name");
		// price is split on underscores, while scoreAppend, powerAppend and skill are split on
		// commas, so the source columns must use those separators.
		this.price = StringUtil.parseString(paramMap.get("price"), "_");
		// baseLevel and limitLevel are stored as read; nothing here checks that the base does not
		// exceed the limit.
		this.baseLevel = StringUtil.parseInt(paramMap.get("baseLevel"), 0);
		this.limitLevel = StringUtil.parseInt(paramMap.get("limitLevel"), 0);
		// The coin cost comes from the levelUp column and the diamond cost from diamondLevelUp.
		this.levelUpCostCoin = StringUtil.parseInt(paramMap.get("levelUp"), 0);
		this.diamondLevelUpCost = StringUtil.parseInt(paramMap.get("diamondLevelUp"), 0);
		this.scoreAppend = StringUtil.parseString(paramMap.get("scoreAppend"), ",");
		this.powerAppend = StringUtil.parseString(paramMap.get("powerAppend"), ",");
		this.skill = StringUtil.parseString(paramMap.get("skill"), ",");
		
		this.introduce = paramMap.get("introduce");
		return this.id > 0;
	}

	@Override
	public int getId() {
		return id;
	}

	public String getIntroduce() {
		return introduce;
	}

	public String getName() {
		return name;
	}
	
	public int[] getPrice() {
		return price;
	}
	
	public int getBaseLevel() {
		return baseLevel;
	}
	
	public int getLimitLevel() {
		return limitLevel;
	}
	
	public int getLevelUpCostCoin() {
		return levelUpCostCoin;
	}

	public int getDiamondLevelUpCost() {
		return diamondLevelUpCost;
	}

	public int[] getScoreAppend() {
		return scoreAppend;
	}
	
	public int[] getPowerAppend() {
		return powerAppend;
	}
	
	public int[] getSkill() {
		return skill;
	}
}
