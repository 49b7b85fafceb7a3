/*
 * Reads one level target row: a target type looked up by numeric id, an int array split from the
 * target column on underscores, and a score bonus.
 */
package com.lanrario.g.spr.data.config;

import com.badlogic.gdx.apis.Config;
import com.badlogic.gdx.util.StringUtil;
import com.lanrario.game.spr.data.LevelTargetType;

import java.util.Map;

public class LevelTargetConfig implements Config {

	private int id;
	
	private LevelTargetType targetType;
	
	private int[] target;
	
	private int scoreAppend;

	@Override
	public boolean readData(Map<String, String> paramMap) {
		this.id = StringUtil.parseInt(paramMap.get("id"), 0);
		this.targetType = LevelTargetType.getTypeById(StringUtil.parseInt(paramMap.get("type"), 0));
		this.target = StringUtil.parseString(paramMap.get("target"), "_");
		// CollectMapElement and UseItemCount targets need exactly two numbers, so 3_20 gives {3,
		// 20}. Any other count prints an error and rejects the row before scoreAppend is read.
		if((targetType == LevelTargetType.CollectMapElement || targetType == LevelTargetType.UseItemCount) && target.length != 2) {
			System.out.println("目标类型条件配置错误！");
			return false;
		}
		this.scoreAppend = StringUtil.parseInt(paramMap.get("scoreAppend"), 0);
		return this.id > 0;
	}

	@Override
	public int getId() {
		return id;
	}

	public LevelTargetType getTargetType() {
		return targetType;
	}

	public int[] getTarget() {
		return target;
	}

	public int getScoreAppend() {
		return scoreAppend;
	}
}
