/*
 * Reads one level row and, when it is accepted, files it into the static bigMaps registry so a
 * level can be found by big map id and then by mapShowId. Registration happens inside readData, so
 * bigMaps fills as rows are read and holds only rows whose starCoinReward has at least two
 * entries.
 */
package com.lanrario.g.spr.data.config;

import com.badlogic.gdx.apis.Config;
import com.badlogic.gdx.util.StringUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LevelConfig implements Config {

	/**
	 * The outer key is bigMapId and the inner key is mapShowId; a later row with the same pair
	 * replaces the earlier one in the inner map.
	 */
	public static Map<Integer, Map<Integer, LevelConfig>> bigMaps = new HashMap<Integer, Map<Integer, LevelConfig>>();

	private int id;

	private int bigMapId;

	private int mapShowId;

	private int skyId;

	private int coinReward;

	private List<int[]> starCoinReward;

	private List<int[]> scoreMult;

	private int[] powerItem;

	private String levelMaps;

	@Override
	public boolean readData(Map<String, String> paramMap) {
		this.id = StringUtil.parseInt(paramMap.get("id"), 0);
		this.bigMapId = StringUtil.parseInt(paramMap.get("bigMapId"), 0);
		this.mapShowId = StringUtil.parseInt(paramMap.get("mapShowId"), 0);
		this.coinReward = StringUtil.parseInt(paramMap.get("coinReward"), 0);
		this.starCoinReward = StringUtil.parseStringArrays(paramMap.get("starCoinReward"));
		this.scoreMult = StringUtil.parseStringArrays(paramMap.get("scoreMult"));
		this.powerItem = StringUtil.parseString(paramMap.get("powerItem"), ",");
		this.levelMaps = paramMap.get("levelMap");
		this.skyId = StringUtil.parseInt(paramMap.get("sky"), 0);
		// Acceptance rests only on starCoinReward having two or more entries; the id is not
		// checked, and a rejected row is never added to bigMaps.
		if (this.starCoinReward.size() < 2) {
			return false;
		} else {
			Map<Integer, LevelConfig> levelMap = LevelConfig.bigMaps.get(this.bigMapId);
			if (null == levelMap) {
				levelMap = new HashMap<Integer, LevelConfig>();
				LevelConfig.bigMaps.put(this.bigMapId, levelMap);
			}
			levelMap.put(this.mapShowId, this);
		}
		return true;
	}

	@Override
	public int getId() {
		return id;
	}

	public int getSkyId() {
		return skyId;
	}

	public String getLevelMaps() {
		return levelMaps;
	}

	public int getBigMapId() {
		return bigMapId;
	}

	public int getMapShowId() {
		return mapShowId;
	}

	public int getCoinReward() {
		return coinReward;
	}

	public List<int[]> getStarCoinReward() {
		return starCoinReward;
	}

	public List<int[]> getScoreMult() {
		return scoreMult;
	}

	public int[] getPowerItem() {
		return powerItem;
	}
}
