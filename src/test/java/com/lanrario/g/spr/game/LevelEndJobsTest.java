/*
 * Plays levels in the running app under Robolectric and checks what happens at a level's ends:
 * spending items, firing the power item, death with revive or loss, winning with saved rewards,
 * the rating prompt and the pause dialog. Each test builds a GameRun, drives it with taps, BACK
 * and simulated time, and reads state from the GameLayer, the static LevelScoring fields and
 * SaveManager. menu waits for the menu, and startLevel walks from it to a running level. find,
 * itemButton, starsShown and secondIconAd locate actors by the exact drawable or region object
 * they show.
 */
package com.lanrario.g.spr.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.manager.GM;
import com.badlogic.gdx.manager.RM;
import com.badlogic.gdx.manager.SM;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.oldad.AdImageLoader;
import com.badlogic.gdx.oldad.AdType;
import com.badlogic.gdx.robolectric.ShadowAndroidGraphics;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.JsonReader;
import com.lanrario.g.spr.GameRun;
import com.lanrario.g.spr.data.config.ItemConfig;
import com.lanrario.g.spr.data.game.Buff;
import com.lanrario.g.spr.data.game.PlayerBuffType;
import com.lanrario.g.spr.role.LoseDialog;
import com.lanrario.g.spr.stage.PageView;
import com.lanrario.game.spr.data.GameData;
import com.lanrario.game.sprite.res.LevelScoring;
import com.lanrario.game.sprite.res.ResourcePaths;
import com.lanrario.game.sprite.res.SaveManager;
import com.lanrario.spr.physics.Player;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The ends of a level: items, the power item, death and revive, win and rating, pause. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class LevelEndJobsTest {

    @Test
    public void usingAnOwnedItemSpendsIt() {
        GameRun run = new GameRun();
        menu(run);
        // The count is set once the menu is up and before the level is entered.
        SaveManager.getData().getItem(9).setValue(2);
        GameLayer game = startLevel(run, 1);
        run.tap(itemButton(game, 9));
        assertEquals(1, SaveManager.getData().getItem(9).getIntValue());
        // LevelScoring counts uses per item id for the run, separately from the saved stock.
        assertEquals(1, LevelScoring.getUseItemCount(9));
        // Item 9 gives the player the Magnet buff.
        assertTrue(hasBuff(game, PlayerBuffType.Magnet));
        // The cooldown overlay takes the next tap: nothing more is spent.
        run.tap(itemButton(game, 9));
        assertEquals(1, SaveManager.getData().getItem(9).getIntValue());
    }

    @Test
    public void thePowerItemFiresAtAFullBar() {
        GameRun run = new GameRun();
        GameLayer game = startLevel(run, 2);
        // Level 2 opens with four energy pickups of 25 each.
        waitFor(run, () -> LevelScoring.powerData.getIntValue() >= 100, 4);
        run.frames(1);
        // The actor named ITEM sits inside the button, so its parent is what takes the tap.
        Actor button = game.uiGroup.findActor("ITEM").getParent();
        assertTrue(button.isVisible());
        run.tap(button);
        assertEquals(1, LevelScoring.powerItemUseCount);
        assertTrue(game.player.isFlying());
        assertFalse(button.isVisible());
        // Firing spends the bar, leaving under 10 of the 100.
        assertTrue(LevelScoring.powerData.getIntValue() < 10);
    }

    @Test
    public void aHazardKillsThenReviveWithDiamondsOrLose() throws IOException {
        breakFirstIconAd();
        GameRun run = new GameRun();
        menu(run);
        SaveManager.getDiamondData().setValue(7);
        GameLayer game = startLevel(run, 3);
        // Level 3 has a spike at x 1196; running into it kills.
        waitFor(run, () -> game.reviveDialog.isShowed(), 6);
        assertTrue(game.paused);
        // Short of diamonds the shop opens over the dialog; its music stops when the revive comes.
        SaveManager.getDiamondData().setValue(2);
        // With 2 diamonds the revive can't be paid, so this tap opens the shop instead of
        // reviving.
        run.tap(find(game.reviveDialog, ResourcePaths.fuhuoButton));
        run.until(ShopLayer.class, 2);
        run.back();
        // After BACK closes the shop, the shop's music is still playing until the revive below.
        assertEquals(ResourcePaths.bgmShop, SM.getCurrentMusicPathName());
        SaveManager.getDiamondData().setValue(7);
        run.tap(find(game.reviveDialog, ResourcePaths.fuhuoButton));
        assertTrue(SM.getCurrentMusicPathName().startsWith("sound/bg_run_"));
        // 7 − 5 = 2: the revive cost five diamonds.
        assertEquals(2, SaveManager.getDiamondData().getIntValue());
        assertFalse(game.reviveDialog.isShowed());
        assertFalse(game.player.isDying());
        // The nearest checkpoint behind the spike.
        assertEquals(460, game.player.getX(), 1);
        // After the revive the game stays paused. The DJS-3 image is up at 0.2 s, DJS-1 at 2.3 s,
        // and play has resumed by 3.3 s.
        run.seconds(0.2f);
        assertTrue(game.paused);
        assertTrue(find(game.uiGroup, "dialog/DJS-3.png") != null);
        run.seconds(2.1f);
        assertTrue(find(game.uiGroup, "dialog/DJS-1.png") != null);
        assertTrue(game.paused);
        run.seconds(1);
        assertFalse(game.paused);
        assertTrue(game.player.getX() > 470);
        // The spike again: closing the revive dialog loses the level.
        waitFor(run, () -> game.reviveDialog.isShowed(), 6);
        run.tap(find(game.reviveDialog, ResourcePaths.tyCloseButton));
        assertTrue(loseDialog(game).isShowed());
        assertTrue(game.levelEnded);
        // BACK leaves the lose dialog up.
        run.back();
        assertTrue(loseDialog(game).isShowed());
        // With the first icon ad unreadable, the second must not sit in the first's place at the
        // row's origin.
        assertTrue(secondIconAd(loseDialog(game)).getY() > 0);
    }

    @Test
    public void rulesOfPowerShieldReviveAndStars() {
        GameRun run = new GameRun();
        GameLayer game = startLevel(run, 1);
        Player player = game.player;
        // Under half a bar the power item does nothing; from half it fires the first item at half
        // cost, less the role's discount.
        LevelScoring.powerData.setValue(40);
        game.usePowerItem();
        // 40 is under half of 100, so nothing fires.
        assertEquals(0, LevelScoring.powerItemUseCount);
        player.setPowerDiscount(0.2f);
        LevelScoring.powerData.setValue(60);
        game.usePowerItem();
        assertEquals(1, LevelScoring.powerItemUseCount);
        // Half cost is 50, less the 0.2 discount: 50 × 0.8 = 40, so 60 leaves 20.
        assertEquals(20, LevelScoring.powerData.getIntValue());
        // Flight shows only after the next frame.
        run.frames(1);
        assertTrue(player.isFlying());

        // A shield takes one hazard and leaves 2 s in which hazards pass.
        player.setShielded(true);
        player.hitByHazard();
        run.frames(2);
        // The second hit falls inside the shield's grace and is ignored.
        player.hitByHazard();
        run.frames(2);
        assertFalse(player.isDying());
        assertTrue(player.isInvincible());

        // A stored revive (role skill) respawns at once, without the dialog, and is used up.
        run.seconds(2.1f);
        player.setReviveCount(1);
        player.hitByHazard();
        run.frames(2);
        assertTrue(player.isDying());
        waitFor(run, () -> !player.isDying(), 3);
        assertFalse(game.reviveDialog.isShowed());
        assertEquals(0, player.getReviveCount());
        // The respawn leaves the game paused, as after the dialog revive in the test above.
        assertTrue(game.paused);

        // Without one the dialog comes; BACK does not pause over it, and its 3 s run out loses.
        waitFor(run, () -> !game.paused, 3.5f);
        player.die();
        waitFor(run, () -> game.reviveDialog.isShowed(), 3);
        run.back();
        // BACK over the revive dialog does not open the pause dialog.
        assertFalse(game.pauseDialog.isShowed());
        waitFor(run, () -> loseDialog(game).isShowed(), 3.5f);
        assertFalse(game.reviveDialog.isShowed());
        assertTrue(game.levelEnded);

        // Stars are one plus the targets met; coins add the met targets, each score tier reached
        // and the level's base (level 1: score 100 → 20, a penguin → 30, tiers 100/300 → 10/20, base 50).
        LevelScoring.scoreData.setValue(100);
        // No penguin saved, so only the score target is met.
        LevelScoring.penguinSaveCount = 0;
        LevelScoring.computeLevelReward();
        assertEquals(2, LevelScoring.achievedTargetCount);
        // achievedTargetCount holds the stars, 1 + 1 = 2. Coins are 20 for the score target + 10
        // for tier 100 + base 50 = 80.
        assertEquals(80, LevelScoring.totalCoinReward);
        LevelScoring.scoreData.setValue(300);
        LevelScoring.penguinSaveCount = 1;
        LevelScoring.computeLevelReward();
        // Both targets are met: 3 stars, and 20 + 30 + 10 + 20 + 50 = 130 coins.
        assertEquals(3, LevelScoring.achievedTargetCount);
        assertEquals(130, LevelScoring.totalCoinReward);
    }

    @Test
    public void theFinishShowsTheWinDialogAndSavesCoinsAndStars() throws IOException {
        breakFirstIconAd();
        GameRun run = new GameRun();
        menu(run);
        // Coins are read before the level, to compare with the save file after the restart.
        int coins = SaveManager.getCoinData().getIntValue();
        GameLayer game = startLevel(run, 1);
        // Running level 1 scores over 100 and rescues its penguin: both targets, three stars.
        waitFor(run, () -> game.winDialog.isShowed(), 15);
        // Level 1 is not past five, so no rating dialog comes before the win dialog.
        assertFalse(game.rateDialog.isShowed());
        // Two seconds pass before the shown stars are counted.
        run.seconds(2);
        assertEquals(3, starsShown(game.winDialog));
        assertTrue(secondIconAd(game.winDialog).getY() > 0);
        // BACK does not close the win dialog.
        run.back();
        assertTrue(game.winDialog.isShowed());
        int reward = LevelScoring.totalCoinReward;
        assertTrue(reward > 0);

        run.controller.pause().stop().destroy();
        menu(new GameRun());
        // save.dat in local storage is parsed into a fresh GameData, so the check reads the file
        // itself rather than SaveManager's copy.
        GameData saved = new GameData();
        saved.readData(new JsonReader().parse(Gdx.files.absolute(Gdx.files.getLocalStoragePath() + "/save.dat")));
        assertEquals(3, saved.getLevelStars(1));
        // Item 1 holds the coins.
        assertEquals(coins + reward, saved.getItem(1).getIntValue());
    }

    @Test
    public void aLevelPastFiveAsksForARatingFirst() {
        GameRun run = new GameRun();
        menu(run);
        // The prompt is checked on a save with no isRated record.
        assertNull(SaveManager.getData().getRecordString("isRated"));
        GameLayer game = startLevel(run, 6);
        // At level 6's end, the rating dialog comes while the win dialog stays hidden.
        waitFor(run, () -> game.rateDialog.isShowed(), 15);
        assertFalse(game.winDialog.isShowed());
        // Closing the rating dialog lets the win dialog follow.
        run.tap(find(game.rateDialog, ResourcePaths.tyCloseButton));
        assertFalse(game.rateDialog.isShowed());
        assertTrue(game.winDialog.isShowed());
    }

    @Test
    public void pauseResumeRestartAndQuit() throws IOException {
        breakFirstIconAd();
        GameRun run = new GameRun();
        GameLayer game = startLevel(run, 1);
        run.seconds(0.5f);
        // press rather than run.tap, so the state right after the touch is read before any frame
        // runs.
        press(find(game.uiGroup, ResourcePaths.bPauseButton));
        // The game stops at once; the dialog comes when the full-screen ad closes.
        assertTrue(game.paused);
        assertFalse(game.pauseDialog.isShowed());
        run.frames(1);
        assertTrue(game.pauseDialog.isShowed());
        // Checked on x here: with the first icon broken, the second must lie right of the row's
        // origin.
        assertTrue(secondIconAd(game.pauseDialog).getX() > 0);
        float x = game.player.getX();
        run.seconds(1);
        // While paused, the player does not move for a full second.
        assertEquals(x, game.player.getX(), 0);
        run.tap(find(game.pauseDialog, ResourcePaths.ztContinueButton));
        run.seconds(0.3f);
        assertFalse(game.pauseDialog.isShowed());
        assertFalse(game.paused);
        run.seconds(0.2f);
        // The player is moving again: over 50 units in 0.2 s.
        assertTrue(game.player.getX() > x + 50);

        // BACK toggles the pause dialog: it opens it, and after 1 s it closes it again with the
        // music playing.
        run.back();
        assertTrue(game.pauseDialog.isShowed());
        run.seconds(1);
        run.back();
        run.seconds(0.3f);
        assertFalse(game.pauseDialog.isShowed());
        assertTrue(SM.getCurrentMusic().isPlaying());
        x = game.player.getX();
        run.seconds(0.2f);
        assertTrue(game.player.getX() > x + 50);
        run.back();
        run.seconds(1);
        run.tap(find(game.pauseDialog, ResourcePaths.ztRetryButton));
        // Retry builds a new GameLayer that is not paused.
        GameLayer again = run.until(GameLayer.class, 3);
        assertNotSame(game, again);
        assertFalse(again.paused);

        run.back();
        run.seconds(1);
        // The back button of the pause dialog leaves the level for the map.
        run.tap(find(again.pauseDialog, ResourcePaths.ztBackButton));
        run.until(MapSelectLayer.class, 3);
    }

    /** Menu → map select → level button → level-start dialog → start (each after its 0.4 s fade); earlier levels get a star so the level is open. */
    private static GameLayer startLevel(GameRun run, int level) {
        // Every level before the target gets one star so its button is open. For level 1 the loop
        // does nothing.
        for (int id = 1; id < level; id++) {
            SaveManager.getData().updateLevelStars(id, 1);
        }
        MenuLayer menu = menu(run);
        // With a level passed the menu opens with a house full-screen ad: close it (its last child).
        if (menu.adDialog != null && menu.adDialog.getStage() != null) run.tap(((Group) menu.adDialog).getChildren().peek());
        run.tap(menu.startButton);
        MapSelectLayer map = run.until(MapSelectLayer.class, 5);
        run.seconds(0.5f);
        // When levelActors is still null, the first page of the PageView is tapped before the
        // level buttons are indexed.
        if (map.levelActors == null) {
            for (Actor a : map.getChildren()) {
                if (a instanceof PageView) run.tap(((PageView) a).getPages().get(0));
            }
        }
        // Level n's button is at index n − 1.
        run.tap(map.levelActors[level - 1]);
        // One second passes before the start button is looked up under the map.
        run.seconds(1);
        run.tap(find(map, ResourcePaths.ksStartButton));
        GameLayer game = run.until(GameLayer.class, 5);
        run.seconds(0.4f);
        return game;
    }

    /** The menu once loaded and faded in. */
    private static MenuLayer menu(GameRun run) {
        // Allows up to 60 s for the menu to appear, then 0.5 s for its fade.
        MenuLayer menu = run.until(MenuLayer.class, 60);
        run.seconds(0.5f);
        return menu;
    }

    /**
     * The first house icon ad's image unreadable, as a broken download leaves it, while the second loads: the menu
     * and the dialogs lay out the icons without the first.
     */
    private static void breakFirstIconAd() throws IOException {
        // The file is written under the app's files dir before a GameRun is created in each test
        // that uses it. mkdirs creates the folder if it is missing.
        File icon = new File(RuntimeEnvironment.getApplication().getFilesDir(), ".appgamedata/org_example_housead1.png");
        icon.getParentFile().mkdirs();
        // A single byte cannot be read as an image.
        Files.write(icon.toPath(), new byte[]{1});
    }

    /** The button of the second house icon ad under root; the first one's place is the icon row's origin. */
    private static Actor secondIconAd(Group root) {
        // The region is matched by identity, so it must be the same object the loader cached.
        TextureRegion icon = AdImageLoader.getTextureFromDownloadCaches("org.example.housead2", AdType.iconAd);
        // The first matching Image's parent is returned as the button.
        return MenuJobsTest.all(root, a -> a instanceof Image && ((Image) a).getDrawable() instanceof TextureRegionDrawable
                && ((TextureRegionDrawable) ((Image) a).getDrawable()).getRegion() == icon).get(0).getParent();
    }

    /** The first actor under root showing the image at path. */
    private static Actor find(Group root, String path) {
        // Depth-first: a nested match is returned before later siblings are seen, and null means
        // no match anywhere under root.
        for (Actor a : root.getChildren()) {
            // Drawables are compared by identity with RM's cached one for the path.
            if (a instanceof Image && ((Image) a).getDrawable() == RM.getCachedDrawable(path)) return a;
            Actor inner = a instanceof Group ? find((Group) a, path) : null;
            if (inner != null) return inner;
        }
        return null;
    }

    private static LoseDialog loseDialog(GameLayer game) {
        // Only direct children of uiGroup are searched, and null is returned when no LoseDialog is
        // there.
        for (Actor a : game.uiGroup.getChildren()) {
            if (a instanceof LoseDialog) return (LoseDialog) a;
        }
        return null;
    }

    /** The stars a dialog shows (the falling sparkles are smaller). */
    private static int starsShown(Group root) {
        int shown = 0;
        for (Actor a : root.getChildren()) {
            // Groups are searched through, and only leaf images count.
            if (a instanceof Group) shown += starsShown((Group) a);
            else if (a.isVisible() && a.getWidth() > 20 && a instanceof Image
                    && ((Image) a).getDrawable() == RM.getCachedDrawable(ResourcePaths.slSnowIcon)) shown++;
        }
        return shown;
    }

    private static Actor itemButton(GameLayer game, int itemId) {
        // The parent of the purchase-item background holds the item buttons, each carrying its
        // ItemConfig as user object. Null means no button has that id.
        for (Actor a : ((Group) find(game.uiGroup, ResourcePaths.bpPurchaseItemBg).getParent()).getChildren()) {
            if (a.getUserObject() instanceof ItemConfig && ((ItemConfig) a.getUserObject()).getId() == itemId) return a;
        }
        return null;
    }

    private static boolean hasBuff(GameLayer game, PlayerBuffType type) {
        for (Buff b : game.player.getBuffs()) {
            if (b.type == type) return true;
        }
        return false;
    }

    private static void waitFor(GameRun run, BooleanSupplier condition, float seconds) {
        // Counts 62.5 frames a second, so 4 s allows 250 frames, and stops early once the
        // condition holds. The condition is then asserted so a timeout fails with the message.
        for (int i = 0; i < seconds * 62.5f && !condition.getAsBoolean(); i++) run.frames(1);
        assertTrue("not within " + seconds + " s", condition.getAsBoolean());
    }

    /** A tap through the stage without running a frame after it. */
    private static void press(Actor actor) {
        // The actor's centre is converted from local to stage to screen coordinates, because
        // touchDown takes screen coordinates.
        Vector2 p = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
        GM.stage.stageToScreenCoordinates(p);
        // Pointer 0 with the left button; no frame runs between down and up.
        GM.stage.touchDown((int) p.x, (int) p.y, 0, Input.Buttons.LEFT);
        GM.stage.touchUp((int) p.x, (int) p.y, 0, Input.Buttons.LEFT);
    }
}
