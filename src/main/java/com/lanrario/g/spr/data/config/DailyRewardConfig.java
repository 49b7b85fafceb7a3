/*
 * Holds one daily reward row: an id and a list of int arrays parsed from the reward column;
 * readData accepts the row only when the id is positive and that list has at least one entry.
 */
package com.lanrario.g.spr.data.config;

import com.badlogic.gdx.apis.Config;
import com.badlogic.gdx.util.StringUtil;

import java.util.List;
import java.util.Map;

public class DailyRewardConfig implements Config {

	private int id;

	private List<int[]> rewards;

	@Override
	public boolean readData(Map<String, String> paramMap) {
		this.id = StringUtil.parseInt(paramMap.get("id"), 0);
		this.rewards = StringUtil.parseStringArrays(paramMap.get("reward"));
		return this.id > 0 && !rewards.isEmpty();
	}

	@Override
	public int getId() {
		return id;
	}

	public List<int[]> getRewards() {
		return rewards;
	}
}
