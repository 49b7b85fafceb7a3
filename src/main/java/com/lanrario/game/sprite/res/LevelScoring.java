/*
 * Keeps one level run's tallies as static fields and maps that gameplay code updates, then turns
 * them into a reward in computeLevelReward. That method checks each star target of the level named
 * by levelId against the matching tally, then each score threshold, and writes achievedTargetCount
 * and totalCoinReward. All state is static, so every caller shares it and it keeps its values
 * between calls; the tallies must be current before computeLevelReward runs.
 */
package com.lanrario.game.sprite.res;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.manager.CM;
import com.badlogic.gdx.oldapi.Data;
import com.lanrario.g.spr.data.config.LevelConfig;
import com.lanrario.g.spr.data.config.LevelTargetConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * 游戏得分
 */
public final class LevelScoring {

	/**
	 * 关卡ID
	 */
	public static int levelId;

	public static final Data distanceData = new Data();

	/**
	 * 当前关卡分数
	 */
	public static final Data scoreData = new Data();

	public static final Data powerData = new Data();

	public static boolean menuAdShown;

	public static OrthographicCamera camera;

	public static int selectedRoleId;
	
	public static String musicBeforeShop;

	/**
	 * The run's music track, picked at level start and played again on respawn.
	 */
	public static String levelMusic;
	
	/**
	 * 关卡结束时总奖励金币
	 */
	public static int totalCoinReward;
	
	public static int selectedMapId;
	
	/**
	 * 完成了多少项目标
	 */
	public static int achievedTargetCount;
	
	public static boolean levelFinished;

	/**
	 * 关卡中总共拾取救助了多少企鹅
	 */
	public static int penguinSaveCount;

	/**
	 * 关卡中触发气球效果的次数
	 */
	public static int balloonEffectCount;
	
	/**
	 * 各道具的使用次数，按道具ID
	 */
	public static final Map<Integer, Integer> useItemCounts = new HashMap<>();
	
	/**
	 * 关卡中使用能量道具的次数
	 */
	public static int powerItemUseCount;
	
	/**
	 * Returns 0 for an id with no entry and, unlike getCollectCount and getUseItemCount, adds no
	 * entry to floatValueMap.
	 */
	public static float getFloatValue(int id) {
		Float data = floatValueMap.get(id);
		if(data==null) {
			return 0F;
		}
		
		return data.floatValue();
	}
	
	/**
	 * 收集的数量，按元素ID
	 */
	public static final Map<Integer, Integer> collectCounts = new HashMap<>();
	
	/**
	 * A missing id is stored as 0 before 0 is returned, so even a read grows collectCounts;
	 * getUseItemCount does the same for useItemCounts.
	 */
	public static int getCollectCount(int collectId) {
		Integer data = collectCounts.get(collectId);
		if(data==null) {
			collectCounts.put(collectId, 0);
			return 0;
		}
		
		return data;
	}
	
	
	/**
	 * 关卡中收集的浮点数
	 */
	public static final Map<Integer, Float> floatValueMap = new HashMap<>();
	
	public static int getUseItemCount(int itemId) {
		Integer data = useItemCounts.get(itemId);
		if(data==null) {
			useItemCounts.put(itemId, 0);
			return 0;
		}
		
		return data;
	}

	public static void computeLevelReward() {
		LevelConfig levelConfig = CM.config(LevelConfig.class, LevelScoring.levelId);
		// Starts at 1, so achievedTargetCount ends one above the number of met targets: meeting
		// two of three targets gives 3.
		int achievedCount = 1;
		int coinReward = 0;

		LevelTargetConfig targetConfig;
		boolean achieved;
		int count;

		// Each entry is {targetId, coin}; coin counts only if that target is met.
		for (int[] rewardData : levelConfig.getStarCoinReward()) {
			int targetId = rewardData[0];
			int coin = rewardData[1];

			targetConfig = CM.config(LevelTargetConfig.class, targetId);

			achieved = false;
			switch (targetConfig.getTargetType()) {
				case BalloomEffectCount:
					if (LevelScoring.balloonEffectCount >= targetConfig.getTarget()[0]) {
						achieved = true;
					}
					break;
				// For this type and UseItemCount, target[0] is an id and target[1] the required
				// count; the other types compare one tally with target[0].
				case CollectMapElement:
					count = getCollectCount(targetConfig.getTarget()[0]);
					if (count >= targetConfig.getTarget()[1]) {
						achieved = true;
					}
					break;
				case ScoreTarget://关卡分数目标
					if (LevelScoring.scoreData.getIntValue() >= targetConfig.getTarget()[0]) {
						achieved = true;
					}
					break;
				case UseItemCount:
					count = LevelScoring.getUseItemCount(targetConfig.getTarget()[0]);
					if (count >= targetConfig.getTarget()[1]) {
						achieved = true;
					}
					break;
				case UsePowerItemCount:
					if (LevelScoring.powerItemUseCount >= targetConfig.getTarget()[0]) {
						achieved = true;
					}
					break;
				case SavePenguinCount:
					if (LevelScoring.penguinSaveCount >= targetConfig.getTarget()[0]) {
						achieved = true;
					}
					break;
				// A target type with no case here is never met.
				default:
					break;
			}

			if (achieved) {
				achievedCount++;
				coinReward += coin;
				targetConfig.getScoreAppend();
			}
		}

		// Each entry is {score, coin} and is checked on its own: a score of 1500 against {1000,
		// 10} and {2000, 20} adds 10, and 2500 adds 30.
		for (int[] rewardData : levelConfig.getScoreMult()) {
			if (LevelScoring.scoreData.getIntValue() >= rewardData[0]) {
				coinReward += rewardData[1];
			}
		}

		LevelScoring.achievedTargetCount = achievedCount;
		// The level's base coin reward is added whether or not any target was met.
		LevelScoring.totalCoinReward = coinReward + levelConfig.getCoinReward();
		LevelScoring.scoreData.getIntValue();
	}
}
