/*
 * Reads one item buff row from a column map into a buff type, value, duration and skill level, and
 * accepts the row when its id is positive.
 */
package com.lanrario.g.spr.data.config;

import com.badlogic.gdx.apis.Config;
import com.badlogic.gdx.util.StringUtil;
import com.lanrario.g.spr.data.game.PlayerBuffType;

import java.util.Map;

public class ItemBuffConfig implements Config {
	
	private int id;
	
	private PlayerBuffType buffType;
	
	private int buffValue;
	
	private float buffTime;
	
	private int skillLevel;

	@Override
	public boolean readData(Map<String, String> paramMap) {
		this.id = StringUtil.parseInt(paramMap.get("id"), 0);
		// The effect column is 1-based: effect 1 selects the first PlayerBuffType constant and
		// effect 3 the third.
		int effect = StringUtil.parseInt(paramMap.get("effect"), 0);
		this.buffType = PlayerBuffType.values()[effect - 1];
		this.buffValue = StringUtil.parseInt(paramMap.get("buffValue"), 0);
		this.buffTime = StringUtil.parseFloat(paramMap.get("buffTime"), 0);
		this.skillLevel = StringUtil.parseInt(paramMap.get("skilllevel"), 0);
		// Only the id decides acceptance; zero values in the other columns are kept as read.
		return this.id > 0;
	}

	@Override
	public int getId() {

		return id;
	}

	public int getBuffValue() {
		return buffValue;
	}

	public float getBuffTime() {
		return buffTime;
	}

	public int getSkillLevel() {
		return skillLevel;
	}

	public PlayerBuffType getBuffType() {
		return buffType;
	}
}
