package com.lanrario.game.spr.data;

/**
 * Mutable static defaults, so any change applies to the whole process.
 */
public final class GameConfig {
    public static boolean musicEnabled = false;
    public static boolean soundEnabled = false;
    public static boolean vibrationEnabled = false;
    public static boolean notificationsEnabled = true;
    public static int maxLives = 4;
    public static int startLevel = 1;
    public static int difficulty = 1;
    public static int gameSpeed = 2;
}
