/*
 * Names the kinds of goal a level star can have and turns a config id into one of them.
 */
package com.lanrario.game.spr.data;

/**
 * Goal of one level star; levelTarget.txt's type column holds the 1-based id.
 */
public enum LevelTargetType {
    ScoreTarget,
    CollectMapElement,
    UseItemCount,
    UsePowerItemCount,
    SavePenguinCount,
    BalloomEffectCount;

    /**
     * Ids are 1-based; an unknown id gives null.
     */
    public static LevelTargetType getTypeById(int id) {
        LevelTargetType[] types = values();
        // Id 2 gives CollectMapElement. Ids 0, negative or above 6 give null rather than throwing.
        return id > 0 && id <= types.length ? types[id - 1] : null;
    }
}
