/*
 * Reads one role skill row into an effect type, a value and an info text, and accepts the row only
 * when both its id and its effect are positive.
 */
package com.lanrario.g.spr.data.config;

import com.badlogic.gdx.apis.Config;
import com.badlogic.gdx.util.StringUtil;
import com.lanrario.game.spr.data.RoleSkillType;

import java.util.Map;

public class RoleSkillConfig implements Config {

	private int id;

	private RoleSkillType effectType;

	private int value;

	private String info;

	@Override
	public boolean readData(Map<String, String> paramMap) {
		this.id = StringUtil.parseInt(paramMap.get("id"), 0);
		int effect = StringUtil.parseInt(paramMap.get("effect"), 0);
		// effect ids start at 1; rows without one are rejected below
		this.effectType = effect > 0 ? RoleSkillType.values()[effect - 1] : null;
		this.value = StringUtil.parseInt(paramMap.get("value"), 0);

		this.info = paramMap.get("info");
		return this.id > 0 && effect > 0;
	}

	@Override
	public int getId() {
		return id;
	}

	/**
	 * Returns null only for a row that readData rejected because its effect was not positive.
	 */
	public RoleSkillType getRoleSkillType() {
		return effectType;
	}

	public int getValue() {
		return value;
	}

	public String getInfo() {
		return info;
	}
}
