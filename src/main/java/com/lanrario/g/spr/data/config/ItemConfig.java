/*
 * Reads one item row from a column map into a buff reference, a cooldown, a usable flag, an
 * advItemId value and two display texts, and accepts the row when its id is positive.
 */
package com.lanrario.g.spr.data.config;

import com.badlogic.gdx.apis.Config;
import com.badlogic.gdx.util.StringUtil;

import java.util.Map;

public class ItemConfig implements Config {
	
	private int id;
	
	private int buffId;
	
	private float coldTime;
	
	private boolean isUseItem;
	
	private int advItem;
	
	private String name;
	
	private String info;

	@Override
	public boolean readData(Map<String, String> paramMap) {
		this.id = StringUtil.parseInt(paramMap.get("id"), 0);
		this.buffId = StringUtil.parseInt(paramMap.get("itemBuff"), 0);
		this.coldTime = StringUtil.parseFloat(paramMap.get("coldTime"), 0);
		// Any value other than the exact upper-case string FALSE makes the item usable, including
		// a missing column or a lower-case false.
		this.isUseItem = !"FALSE".equals(paramMap.get("isUseItem"));
		
		this.advItem = StringUtil.parseInt(paramMap.get("advItemId"), 0);
		this.name = paramMap.get("name");
		this.info = paramMap.get("info");
		return this.id > 0;
	}

	@Override
	public int getId() {
		return id;
	}

	public int getBuffId() {
		return buffId;
	}

	public float getColdTime() {
		return coldTime;
	}

	public boolean isUseItem() {
		return isUseItem;
	}

	public int getAdvItem() {
		return advItem;
	}

	public String getName() {
		return name;
	}

	public String getInfo() {
		return info;
	}
}
