/*
 * Reads one map element row and, when both its id and tiledMapId are positive, registers it in
 * tiledIdConfigs so a tile id found in a Tiled map can be turned into element settings.
 * TiledMapData reads that registry while it scans its elem layer, so these rows must be loaded
 * before any map is built.
 */
package com.lanrario.g.spr.data.config;

import com.badlogic.gdx.apis.Config;
import com.badlogic.gdx.util.StringUtil;
import com.lanrario.game.spr.data.MapElementType;

import java.util.HashMap;
import java.util.Map;

public class MapElementConfig implements Config {

	/**
	 * Keyed by tiledMapId; when two rows share a tile id, only the later one stays registered.
	 */
	public static Map<Integer, MapElementConfig> tiledIdConfigs = new HashMap<Integer, MapElementConfig>();

	private int id;

	private MapElementType elemType;

	private int tiledMapId;

	private int[] tiledSize;

	private int score;

	private int power;

	private String name;

	private int buffId;

	private boolean isCricle;

	private boolean isMagnet;

	@Override
	public boolean readData(Map<String, String> paramMap) {
		this.id = StringUtil.parseInt(paramMap.get("id"), 0);
		this.elemType = MapElementType.getElementTypeById(StringUtil.parseInt(paramMap.get("elem"), 0));
		this.tiledMapId = StringUtil.parseInt(paramMap.get("tiledMapId"), 0);
		// Holds one or two comma-separated factors; TiledMapData uses a single factor for both
		// width and height, and two factors as width then height.
		this.tiledSize = StringUtil.parseString(paramMap.get("tiledSize"), ",");
		this.score = StringUtil.parseInt(paramMap.get("score"), 0);
		this.power = StringUtil.parseInt(paramMap.get("power"), 0);
		this.buffId = StringUtil.parseInt(paramMap.get("buffId"), 0);
		// Only the exact string TRUE sets these flags; a missing or lower-case value leaves them
		// false.
		this.isCricle = "TRUE".equals(paramMap.get("cricle"));
		this.isMagnet = "TRUE".equals(paramMap.get("magnet"));
		
		this.name = paramMap.get("name");
		if (this.id > 0 && this.tiledMapId > 0) {
			MapElementConfig.tiledIdConfigs.put(Integer.valueOf(this.tiledMapId), this);
			return true;
		}
		return false;
	}

	@Override
	public int getId() {
		return id;
	}

	public MapElementType getElemType() {
		return elemType;
	}

	public int getTiledMapId() {
		return tiledMapId;
	}

	public int[] getTiledSize() {
		return tiledSize;
	}

	public int getScore() {
		return score;
	}

	public int getPower() {
		return power;
	}

	public String getName() {
		return name;
	}

	public int getBuffId() {
		return buffId;
	}

	public boolean isCricle() {
		return isCricle;
	}

	public boolean isMagnet() {
		return isMagnet;
	}
}
