/*
 * Two shared event messages, with ids 1001 and 1002, for role unlock and role upgrade.
 */
package com.lanrario.game.spr.data;

import com.badlogic.gdx.layer.LayerEventMsg;

public final class GameEvents {

    public static final LayerEventMsg roleUnlockedEvent = new LayerEventMsg(1001);

    public static final LayerEventMsg roleUpgradedEvent = new LayerEventMsg(1002);
}
