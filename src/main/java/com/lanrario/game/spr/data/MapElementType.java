/*
 * Names the kinds of element a map can place and turns a config id into one of them.
 */
package com.lanrario.game.spr.data;

/**
 * Kind of a map element; mapElem.txt's elem column holds the 1-based id.
 */
public enum MapElementType {
    Coin,
    Power,
    Fly,
    Shield,
    PowerBuff,
    SpeedUp,
    Magnet,
    CoinBuff,
    Balloon,
    PenguinBox,
    SnowBall,
    SnowMan,
    BlockBox,
    BalloonCoin,
    Octopus,
    Bullet,
    Carb,
    PenguinStartPosition;

    /**
     * Ids are 1-based; an unknown id gives null.
     */
    public static MapElementType getElementTypeById(int id) {
        MapElementType[] types = values();
        // With 18 constants, id 1 gives Coin, 18 gives PenguinStartPosition and 19 gives null.
        return id > 0 && id <= types.length ? types[id - 1] : null;
    }
}
