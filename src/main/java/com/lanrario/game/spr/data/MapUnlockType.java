/*
 * Reordering the constants changes meaning: NotLock is 0 and Diamon is 3.
 */
package com.lanrario.game.spr.data;

/**
 * How a world map is unlocked; map.txt's unlock column is the 0-based ordinal.
 */
public enum MapUnlockType {
    NotLock,
    StarCount,
    Coin,
    Diamon
}
