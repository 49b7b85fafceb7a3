/*
 * Global mutable settings in static fields: debug rendering, sound, vibration and notification
 * switches, a role count of 4, and three item or currency ids.
 */
package com.lanrario.game.spr.data;

public final class GameConfig {
    public static boolean box2dDebugRender = false;
    public static boolean soundEnabled = false;
    public static boolean vibrationEnabled = false;
    public static boolean notificationsEnabled = true;
    public static int roleCount = 4;
    public static int coinCurrencyId = 1;
    public static int coinItemId = 1;
    public static int diamondItemId = 2;
}
