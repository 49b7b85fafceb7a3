/*
 * Reads one map row into a name, an unlock type and an unlock value, and accepts the row when its
 * id is positive.
 */
package com.lanrario.g.spr.data.config;

import com.badlogic.gdx.apis.Config;
import com.badlogic.gdx.util.StringUtil;
import com.lanrario.game.spr.data.MapUnlockType;

import java.util.Map;

public class MapConfig implements Config {

	private int id;
	
	private String name;
	
	private MapUnlockType unlockType;
	
	private int unlockValue;

	@Override
	public boolean readData(Map<String, String> paramMap) {
		this.id = StringUtil.parseInt(paramMap.get("id"), 0);
		this.name = paramMap.get("name");
		int unlock = StringUtil.parseInt(paramMap.get("unlock"), 0);
		// Unlike the 1-based effect columns in the other configs, unlock is a 0-based ordinal: 0
		// selects the first MapUnlockType constant.
		this.unlockType = MapUnlockType.values()[unlock];
		this.unlockValue = StringUtil.parseInt(paramMap.get("value"), 0);
		return this.id > 0;
	}

	@Override
	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public MapUnlockType getUnlockType() {
		return unlockType;
	}

	public int getUnlockValue() {
		return unlockValue;
	}
}
