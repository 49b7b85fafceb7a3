/*
 * Starts the whole game and checks its data. The first test expects every config table and every
 * listed sound to load before MenuLayer shows, with no error line in the output. The second checks
 * that ids one table refers to are answered by the other tables. Row counts come from the table
 * files themselves, so any rejected row fails the first test. Output goes through a tee, so it
 * still reaches the console and can be scanned afterwards.
 */
package com.lanrario.g.spr.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.manager.CM;
import com.badlogic.gdx.manager.RM;
import com.badlogic.gdx.robolectric.ShadowAndroidGraphics;
import com.lanrario.g.spr.GameRun;
import com.lanrario.g.spr.data.config.*;
import com.lanrario.g.spr.game.LoadingLayer;
import com.lanrario.g.spr.game.MenuLayer;
import com.lanrario.game.spr.data.LevelTargetType;
import com.lanrario.game.spr.data.ShopItemType;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class DataStartTest {
    /**
     * Each entry pairs a config class with the base name of its table file, read as
     * config/<name>.txt by rows.
     */
    static final Object[][] TABLES = { { LevelConfig.class, "level" }, { DailyRewardConfig.class, "daily" },
            { ItemBuffConfig.class, "buff" }, { ItemConfig.class, "item" }, { LevelTargetConfig.class, "levelTarget" },
            { MapConfig.class, "map" }, { MapElementConfig.class, "mapElem" }, { RoleConfig.class, "role" },
            { RoleSkillConfig.class, "roleSkill" }, { ShopConfig.class, "shop" } };

    /** Job 1: LoadingLayer loads every table (CM rejects no row) and sound, then MenuLayer shows; no asset missing. */
    @Test
    @SuppressWarnings({ "unchecked", "rawtypes" })
    public void startLoadsEveryTableAndSoundThenShowsMenu() throws Exception {
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        // Both streams feed one log; the originals are restored in finally even when an assertion
        // fails.
        PrintStream out = System.out, err = System.err;
        System.setOut(tee(log, out));
        System.setErr(tee(log, err));
        try {
            // As in a new process: no table or sound of an earlier start in this JVM is left.
            CM.dispose();
            RM.dispose();
            GameRun run = new GameRun();
            assertTrue(run.top() instanceof LoadingLayer);
            // The private list is read right after start, before loading ends; the reference held
            // here is what is checked once the menu is up.
            Field f = LoadingLayer.class.getDeclaredField("assetNames");
            f.setAccessible(true);
            List<String> sounds = (List<String>) f.get(run.top());
            // Up to 10 seconds for the menu, then one more second of frames before the checks.
            run.until(MenuLayer.class, 10);
            run.seconds(1);
            // The count is fixed, so adding a sound to the list or removing one needs this number
            // changed.
            assertEquals(21, sounds.size());
            for (String sound : sounds) {
                // The sound name is the message, so a failure names the sound that did not load.
                assertTrue(sound, RM.getAsset().isLoaded(sound, Sound.class));
            }
            for (Object[] t : TABLES) {
                // CM keeps a table only if no row threw, and drops each row whose readData answers false.
                assertNotNull(t[1] + " not loaded", CM.configMap((Class) t[0]));
                // rows counts the file's non-empty lines less the header.
                assertEquals(t[1] + " rows", rows("config/" + t[1] + ".txt"), CM.configMap((Class) t[0]).size());
            }
        } finally {
            System.setOut(out);
            System.setErr(err);
        }
        // Scanned after the streams are restored, so an assertion message from this loop goes to
        // the console and not into the log.
        for (String line : log.toString("UTF-8").split("\n")) {
            // CM's report of a rejected row, and RM's / libGDX's of a missing file.
            assertTrue(line, !line.contains("Config File Error") && !line.contains("No texture named")
                    && !line.contains("Couldn't load"));
        }
    }

    /** Job 1: every id the game looks up answers, also after a restart of the activity. */
    @Test
    public void everyIdTheGameLooksUpAnswersAfterARestart() {
        GameRun first = new GameRun();
        first.until(MenuLayer.class, 10);
        // The second start runs in the same process after the first activity is destroyed, and the
        // look-ups below must still answer.
        first.controller.pause().stop().destroy();
        new GameRun().until(MenuLayer.class, 10);
        for (int id = 1; id <= 11; id++) {
            ItemConfig item = CM.config(ItemConfig.class, id);
            // A buff id of 0 is accepted without a look-up; any other id needs an ItemBuffConfig
            // row.
            assertTrue("item " + id, item.getBuffId() == 0 || CM.config(ItemBuffConfig.class, item.getBuffId()) != null);
        }
        for (int id = 1; id <= 4; id++) {
            // The skills dialog shows two.
            assertTrue("role " + id, CM.config(RoleConfig.class, id).getSkill().length <= 2);
            for (int skill : CM.config(RoleConfig.class, id).getSkill()) {
                // Role 1's skills are not looked up; every other role's skills need rows.
                assertTrue("role " + id, id == 1 || CM.config(RoleSkillConfig.class, skill) != null);
            }
        }
        for (int id = 1; id <= 7; id++) {
            for (int[] reward : CM.config(DailyRewardConfig.class, id).getRewards()) {
                // reward[0] is taken as an item id and must have an ItemConfig row.
                assertNotNull("daily " + id, CM.config(ItemConfig.class, reward[0]));
            }
        }
        for (LevelConfig level : CM.configMap(LevelConfig.class).values()) {
            assertNotNull(CM.config(MapConfig.class, level.getBigMapId()));
            // The map screen shows levels.get(1..N) of the big map.
            assertSame(level, LevelConfig.bigMaps.get(level.getBigMapId()).get(level.getMapShowId()));
            assertTrue(level.getMapShowId() <= LevelConfig.bigMaps.get(level.getBigMapId()).size());
            for (int power : level.getPowerItem()) {
                // Every power item needs a buff row here; a 0 buff id is not accepted.
                assertNotNull(CM.config(ItemBuffConfig.class, CM.config(ItemConfig.class, power).getBuffId()));
            }
            for (int[] star : level.getStarCoinReward()) {
                LevelTargetConfig target = CM.config(LevelTargetConfig.class, star[0]);
                // Only these two target types name a row of another table in target[0]; other
                // types are not checked.
                if (target.getTargetType() == LevelTargetType.CollectMapElement) {
                    assertNotNull(CM.config(MapElementConfig.class, target.getTarget()[0]));
                } else if (target.getTargetType() == LevelTargetType.UseItemCount) {
                    assertNotNull(CM.config(ItemConfig.class, target.getTarget()[0]));
                }
            }
        }
        for (MapElementConfig elem : CM.configMap(MapElementConfig.class).values()) {
            assertTrue(elem.getName(), elem.getBuffId() == 0 || CM.config(ItemBuffConfig.class, elem.getBuffId()) != null);
        }
        int shopRows = 0;
        for (ShopItemType type : ShopItemType.values()) {
            // Every ShopItemType must have a list in typeConfigsMap, or the loop fails on null.
            for (ShopConfig row : ShopConfig.typeConfigsMap.get(type)) {
                shopRows++;
                assertEquals(type, row.getShopType());
                if (type == ShopItemType.Item) {
                    assertNotNull(CM.config(ItemConfig.class, row.getShopItemId()));
                } else if (type == ShopItemType.Role) {
                    assertNotNull(CM.config(RoleConfig.class, row.getShopItemId()));
                }
            }
        }
        // Each row once: the shop pages list typeConfigsMap as it stands.
        assertEquals(CM.configMap(ShopConfig.class).size(), shopRows);
    }

    static int rows(String path) {
        // Starts at -1 so the header is not counted: a header and three data lines give 3; empty
        // lines are skipped.
        int rows = -1;
        for (String line : Gdx.files.internal(path).readString("UTF-8").split("\n")) {
            rows += line.isEmpty() ? 0 : 1;
        }
        return rows;
    }

    static PrintStream tee(ByteArrayOutputStream log, PrintStream to) {
        // Every byte goes both to the log and to the original stream; autoflush makes console
        // output appear as it is written.
        return new PrintStream(new OutputStream() {
            @Override
            public void write(int b) {
                log.write(b);
                to.write(b);
            }

            @Override
            public void write(byte[] b, int off, int len) {
                // Overridden so arrays pass through in one call each instead of byte by byte
                // through write(int).
                log.write(b, off, len);
                to.write(b, off, len);
            }
        }, true);
    }
}
