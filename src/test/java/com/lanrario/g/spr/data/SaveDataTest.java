/*
 * Runs the app under Robolectric to the menu, changes every kind of saved progress, saves, and
 * tears the app down. It then starts a second app and checks that the reloaded data matches.
 * SaveManager is the shared entry point: getData, getCoinData and getDiamondData are read again
 * after the restart. assertNotSame makes the test pass only when the second run hands back a
 * different GameData holding the same values.
 */
package com.lanrario.g.spr.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.robolectric.ShadowAndroidGraphics;
import com.lanrario.g.spr.GameRun;
import com.lanrario.g.spr.game.MenuLayer;
import com.lanrario.game.spr.data.GameData;
import com.lanrario.game.sprite.res.SaveManager;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class SaveDataTest {

    /** Job 2: save.dat keeps items, stars, owned roles with their records, and records across a restart. */
    @Test
    public void progressSurvivesARestart() throws Exception {
        GameRun run = new GameRun();
        run.until(MenuLayer.class, 10);
        GameData data = SaveManager.getData();
        // Indexed by item id 1 to 11, so slot 0 stays unused. Each entry is the value expected
        // after adding the id twenty times; for example, item 3 starting at 5 expects 5 + 20 × 3 =
        // 65.
        int[] counts = new int[12];
        for (int id = 1; id <= 11; id++) {
            counts[id] = data.getItem(id).getIntValue() + 20 * id;
            // Many small steps: each one re-splits the stored value (oldapi.Data), which must not lose a unit.
            for (int i = 0; i < 20; i++) {
                data.getItem(id).increaseValue(id);
            }
            assertEquals("item " + id, counts[id], data.getItem(id).getIntValue());
        }
        // Coins and diamonds are items 1 and 2, since the checks after the restart compare them
        // with counts[1] and counts[2]. They change after their counts are taken, which is why the
        // later item loop starts at 3.
        SaveManager.getCoinData().increaseValue(1000);
        SaveManager.getDiamondData().decreaseValue(5);
        data.updateLevelStars(1, 3);
        data.updateLevelStars(2, 2);
        // A later, lower result for level 2 must not replace its 2 stars.
        data.updateLevelStars(2, 1);
        data.addPenguin(1);
        data.addPenguin(3);
        data.setPenguinLevel(3, 7);
        data.setPenguinRunLength(3, 4321L);
        data.setPenguinSaveCount(3, 12L);
        data.setPenguinDeadCount(3, 5L);
        // Role 4 is never added, so this level is stored for a role the player does not own.
        data.setPenguinLevel(4, 9);
        data.unlockWorldMap(2);
        data.getRecordData("lastRoleId").setValue(3);
        data.putRecordString("isRated", "true");
        // The changes are saved before the teardown so the second run has them to load.
        SaveManager.save();

        // Pause, stop and destroy end the first app's lifecycle, in that order, before a second
        // GameRun reaches the menu.
        run.controller.pause().stop().destroy();
        new GameRun().until(MenuLayer.class, 10);

        GameData back = SaveManager.getData();
        // A different instance shows the data was rebuilt by the second run, not kept from the
        // first.
        assertNotSame(data, back);
        assertEquals(counts[1] + 1000, SaveManager.getCoinData().getIntValue());
        assertEquals(counts[2] - 5, SaveManager.getDiamondData().getIntValue());
        for (int id = 3; id <= 11; id++) {
            assertEquals("item " + id, counts[id], back.getItem(id).getIntValue());
        }
        assertEquals(3, back.getLevelStars(1));
        assertEquals(2, back.getLevelStars(2));
        // Level 3 never got stars, so it reads 0.
        assertEquals(0, back.getLevelStars(3));
        assertTrue(back.ownsPenguin(1) && back.ownsPenguin(3));
        assertFalse(back.ownsPenguin(2) || back.ownsPenguin(4));
        assertEquals(7, back.getPenguinLevel(3));
        assertEquals(4321L, back.getPenguinRunLength(3));
        assertEquals(12L, back.getPenguinSaveCount(3));
        assertEquals(5L, back.getPenguinDeadCount(3));
        // A role not owned has no level, whatever is stored for it.
        assertEquals(0, back.getPenguinLevel(4));
        assertTrue(back.isWorldMapUnlocked(2));
        // Only world 2 was unlocked above.
        assertFalse(back.isWorldMapUnlocked(3));
        assertEquals(3, back.getRecordData("lastRoleId").getIntValue());
        assertEquals("true", back.getRecordString("isRated"));
    }
}
