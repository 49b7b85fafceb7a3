/*
 * Drives the app under Robolectric from the menu to the map and the level-start dialog. The tests
 * check world unlocking, the level's target list, buying boost items and choosing the role for the
 * run. levelStart is the shared path the tests take, and helpers such as first, art, shows and
 * saved come from MenuJobsTest. Each test keeps its GameRun in run, so close() ends it after the
 * test even when an assertion fails.
 */
package com.lanrario.g.spr.game;

import static com.lanrario.g.spr.game.MenuJobsTest.art;
import static com.lanrario.g.spr.game.MenuJobsTest.first;
import static com.lanrario.g.spr.game.MenuJobsTest.saved;
import static com.lanrario.g.spr.game.MenuJobsTest.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.manager.CM;
import com.badlogic.gdx.robolectric.ShadowAndroidGraphics;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;
import com.lanrario.g.spr.GameRun;
import com.lanrario.g.spr.data.config.LevelConfig;
import com.lanrario.g.spr.data.config.MapConfig;
import com.lanrario.g.spr.role.MessageDialog;
import com.lanrario.g.spr.shop.ui.ShopItemView;
import com.lanrario.g.spr.stage.PageView;
import com.lanrario.g.spr.stage.role.LevelStartDialog;
import com.lanrario.game.sprite.res.LevelScoring;
import com.lanrario.game.sprite.res.ResourcePaths;
import com.lanrario.game.sprite.res.SaveManager;

import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** From the map to the level-start dialog, and what that dialog does, through the running app. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class MapSelectJobsTest {
    GameRun run;

    @After
    public void close() {
        // run stays null if a test fails before creating it.
        if (run != null) run.close();
    }

    /** Menu → Play → world 1 → level 1: the level-start dialog. */
    static LevelStartDialog levelStart(GameRun run) {
        MenuLayer menu = MenuJobsTest.menu(run);
        run.tap(menu.startButton);
        MapSelectLayer map = run.until(MapSelectLayer.class, 10);
        run.seconds(0.5f);
        // Tapping world 1's page makes levelActors available.
        run.tap(first(map, PageView.class).getPages().get(0));
        // Level 2 opens once level 1 has a star.
        assertEquals(0, map.levelActors[1].getListeners().size);
        run.tap(map.levelActors[0]);
        run.seconds(0.5f);
        return first(map, LevelStartDialog.class);
    }

    /**
     * With a second world's page (its scene image), a locked world whose unlock type is automatic opens as the pages
     * are built, and the pages after it follow.
     */
    @Test
    public void automaticUnlockOpensTheWorldAndKeepsThePager() {
        run = new GameRun();
        MenuLayer menu = MenuJobsTest.menu(run);
        // Map 2's config is overwritten in place with unlock 0 before the map is built.
        CM.config(MapConfig.class, 2).readData(Map.of("id", "2", "unlock", "0"));
        String[] scenes = ResourcePaths.dtIceSceneImages;
        // Two scene images give a second world page. The static field is restored in finally
        // because it outlives this test.
        ResourcePaths.dtIceSceneImages = new String[] {scenes[0], scenes[0]};
        try {
            run.tap(menu.startButton);
            MapSelectLayer map = run.until(MapSelectLayer.class, 10);
            // World 1, world 2 and the coming-soon page.
            Array<Actor> pages = first(map, PageView.class).getPages();
            assertEquals(3, pages.size);
            // Page 2 taking taps shows that world 2 opened, and the save records the unlock.
            assertTrue(pages.get(1).getListeners().size > 0);
            assertTrue(saved().isWorldMapUnlocked(2));
        } finally {
            ResourcePaths.dtIceSceneImages = scenes;
        }
    }

    @Test
    public void levelOpensStartDialogWithTargets() {
        run = new GameRun();
        LevelStartDialog start = levelStart(run);
        assertTrue(start.isShowed());
        assertEquals(1, LevelScoring.levelId);
        // One numbered line a target of level 1.
        String targets = LevelStartDialog.describeLevel(1);
        // There is one CRLF-separated line for each star-coin reward in level 1's config.
        assertEquals(CM.config(LevelConfig.class, 1).getStarCoinReward().size(), targets.split("\r\n").length);
        assertTrue(targets, targets.startsWith("1:"));
        assertTrue(shows(start, targets));
        // BACK closes the dialog and leaves the map open.
        run.back();
        run.seconds(0.5f);
        assertFalse(start.isShowed());
        // The map stays the top layer.
        assertTrue(run.top() instanceof MapSelectLayer);
    }

    @Test
    public void boostBoughtWithCoinsOrDiamondsWhenShort() {
        run = new GameRun();
        LevelStartDialog start = levelStart(run);
        // config/shop.txt row 12, the first in the bag: item 3 for 200 coins, or 2 diamonds when coins are short.
        ShopItemView view = first(start, ShopItemView.class);
        int owned = SaveManager.getData().getItem(3).getIntValue();
        SaveManager.getCoinData().setValue(250);
        SaveManager.getDiamondData().setValue(5);
        run.tap(view);
        run.seconds(1);
        // 250 − 200 = 50 coins, and the saved stock rises by one.
        assertEquals(50, SaveManager.getCoinData().getIntValue());
        assertEquals(owned + 1, saved().getItem(3).getIntValue());
        run.tap(view);
        // With 50 coins left, the next tap brings up a MessageDialog on the top layer offering the
        // diamond price.
        MessageDialog offer = first(run.top(), MessageDialog.class);
        assertTrue(offer.isShowed());
        run.tap(art(offer, ResourcePaths.shopBuyButton).get(0));
        run.seconds(1);
        // 5 − 2 = 3 diamonds, with the coins untouched.
        assertEquals(3, SaveManager.getDiamondData().getIntValue());
        assertEquals(50, SaveManager.getCoinData().getIntValue());
        assertEquals(owned + 2, saved().getItem(3).getIntValue());
        // Short of both: only a message.
        SaveManager.getDiamondData().setValue(1);
        run.tap(view);
        assertTrue(shows(first(run.top(), MessageDialog.class), "Need more coin!"));
        run.seconds(1);
        // Neither the stock nor the diamonds change after the message.
        assertEquals(owned + 2, SaveManager.getData().getItem(3).getIntValue());
        assertEquals(1, SaveManager.getDiamondData().getIntValue());
    }

    @Test
    public void roleForTheRunLockedOneOffersBuy() {
        run = new GameRun();
        LevelStartDialog start = levelStart(run);
        assertEquals(1, LevelScoring.selectedRoleId);
        // The next arrow, then the mirrored previous one.
        List<Actor> arrows = art(start, ResourcePaths.shopPageButton);
        Actor startButton = art(start, ResourcePaths.ksStartButton).get(0);
        Actor buy = art(start, ResourcePaths.goumaiBanner).get(0);
        assertTrue(startButton.isVisible() && !buy.isVisible());
        run.tap(arrows.get(0));
        assertEquals(2, LevelScoring.selectedRoleId);
        // The choice is stored at once as the lastRoleId record.
        assertEquals(2, SaveManager.getData().getRecordData("lastRoleId").getIntValue());
        // For role 2 the start button gives way to the buy banner.
        assertTrue(!startButton.isVisible() && buy.isVisible());
        run.tap(buy);
        // The buy banner opens the shop, and BACK returns to the map.
        run.until(com.lanrario.g.spr.game.ShopLayer.class, 5);
        run.back();
        assertTrue(run.top() instanceof MapSelectLayer);
        run.tap(arrows.get(1));
        assertEquals(1, LevelScoring.selectedRoleId);
        // The arrows wrap round 1..4.
        run.tap(arrows.get(1));
        assertEquals(4, LevelScoring.selectedRoleId);
        run.tap(arrows.get(0));
        assertEquals(1, LevelScoring.selectedRoleId);
        assertTrue(startButton.isVisible() && !buy.isVisible());
        // With role 1 chosen the start button is shown again, and the game starts on level 1 with
        // role 1.
        run.tap(startButton);
        run.until(GameLayer.class, 30);
        assertEquals(1, LevelScoring.selectedRoleId);
        assertEquals(1, LevelScoring.levelId);
    }
}
