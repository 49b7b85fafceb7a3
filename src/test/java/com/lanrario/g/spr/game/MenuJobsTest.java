/*
 * Drives the running app through GameRun under Robolectric to check the main menu's jobs: the role
 * roster, the Play button under its confetti, the daily reward and how it is saved, the music and
 * sound toggles, BACK with the exit dialog, and the icon ads. Each test builds its own GameRun in
 * the run field, and close() shuts it after every test. The static helpers search the actor tree
 * depth first. all collects the matches, and first, art and shows build on it. saved reads the
 * save back from disk, and reenter gets a fresh menu by going to the map and back.
 */
package com.lanrario.g.spr.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.ad.ExitDialog;
import com.badlogic.gdx.layer.Layer;
import com.badlogic.gdx.manager.RM;
import com.badlogic.gdx.manager.SM;
import com.badlogic.gdx.oldad.AdLoader;
import com.badlogic.gdx.oldapi.RadioButton;
import com.badlogic.gdx.robolectric.ShadowAndroidGraphics;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.util.StringUtil;
import com.badlogic.gdx.util.U;
import com.badlogic.gdx.utils.JsonReader;
import com.lanrario.g.spr.GameRun;
import com.lanrario.g.spr.role.DailyRewardScreen;
import com.lanrario.g.spr.shop.ui.MusicToggle;
import com.lanrario.g.spr.shop.ui.SoundToggle;
import com.lanrario.g.spr.stage.SpineActor;
import com.lanrario.game.spr.data.GameData;
import com.lanrario.game.sprite.res.ResourcePaths;
import com.lanrario.game.sprite.res.SaveManager;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The menu's jobs, through the running app. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class MenuJobsTest {
    GameRun run;

    @After
    public void close() {
        // run stays null when a test fails before creating its GameRun, so the check keeps close()
        // from failing as well.
        if (run != null) run.close();
    }

    /** Loading waits for the asset thread, which a busy machine slows down; then the layer change's mask fades. */
    static MenuLayer menu(GameRun run) {
        MenuLayer menu = run.until(MenuLayer.class, 60);
        // Half a second outlasts the mask, so the first tap lands on the menu rather than on the
        // mask.
        run.seconds(0.5f);
        return menu;
    }

    /**
     * Walks children in order and adds each match before descending into it. A matching Group's
     * own matches are returned too, and an empty list means nothing matched.
     */
    static List<Actor> all(Group root, Predicate<Actor> test) {
        List<Actor> found = new ArrayList<>();
        for (Actor actor : root.getChildren()) {
            if (test.test(actor)) found.add(actor);
            if (actor instanceof Group) found.addAll(all((Group) actor, test));
        }
        return found;
    }

    static <T> T first(Group root, Class<T> type) {
        // get(0) throws when nothing matches, so a missing actor fails the test right here instead
        // of returning null.
        return type.cast(all(root, type::isInstance).get(0));
    }

    /** The images showing the art of a path (U.image shares one drawable a path). */
    static List<Actor> art(Group root, String path) {
        Drawable drawable = U.drawable(path);
        // Matching is by reference, so an image holding a separate drawable of the same path is
        // not found.
        return all(root, a -> a instanceof Image && ((Image) a).getDrawable() == drawable);
    }

    static boolean shows(Group root, String text) {
        // isVisible reads only the label's own flag, so a visible label under a hidden parent
        // still counts.
        return !all(root, a -> a instanceof Label && a.isVisible() && ((Label) a).getText().toString().equals(text)).isEmpty();
    }

    /** The save as written to disk. */
    static GameData saved() {
        GameData data = new GameData();
        // A fresh GameData filled from save.dat shows what was written, not what SaveManager holds
        // in memory.
        data.readData(new JsonReader().parse(Gdx.files.absolute(Gdx.files.getLocalStoragePath() + "/save.dat")));
        return data;
    }

    /** Play, then BACK on the map: a new menu, which checks the daily reward again. */
    static MenuLayer reenter(GameRun run, MenuLayer menu) {
        run.tap(menu.startButton);
        // The menu reference passed in is stale after this trip, so callers must use the returned
        // one.
        run.until(MapSelectLayer.class, 10);
        run.back();
        return menu(run);
    }

    @Test
    public void characterOpensRoleRoster() {
        run = new GameRun();
        MenuLayer menu = menu(run);
        assertFalse(menu.roleListDialog.isShowed());
        // Before the roster opens, it holds no animated preview.
        assertTrue(all(menu.roleListDialog, SpineActor.class::isInstance).isEmpty());
        run.tap(art(menu.uiRoot, ResourcePaths.zjmCharacterImage).get(0));
        run.seconds(0.5f);
        assertTrue(menu.roleListDialog.isShowed());
        // The roster always holds role 1 and opens on it, with its animated preview.
        assertTrue(SaveManager.getData().ownsPenguin(1));
        // The first radio button in the roster is the selected one.
        assertTrue(first(menu.roleListDialog, RadioButton.class).isClicked());
        assertEquals(1, all(menu.roleListDialog, SpineActor.class::isInstance).size());
    }

    /** Every 2 s the idle Play button sprays confetti over itself; a tap then still starts. */
    @Test
    public void playTapGoesThroughTheConfetti() {
        run = new GameRun();
        MenuLayer menu = menu(run);
        // Added to the 0.5 s in menu(), this passes the 2 s spray interval, so confetti images are
        // on screen.
        run.seconds(1.7f);
        List<Actor> confetti = new ArrayList<>();
        for (String frame : ResourcePaths.slSuibinFrames) confetti.addAll(art(menu.uiRoot, frame));
        assertFalse(confetti.isEmpty());
        // None of the confetti takes touches, so the tap below reaches the Play button under it.
        assertTrue(confetti.stream().noneMatch(Actor::isTouchable));
        run.tap(menu.startButton);
        run.until(MapSelectLayer.class, 10);
    }

    @Test
    public void dailyRewardClaimedOnceADayIntoTheSave() {
        run = new GameRun();
        MenuLayer menu = menu(run);
        // Never claimed: the first start only starts the clock, in the save on disk.
        assertFalse(menu.rewardDialog.isShowed());
        // A non-zero time on disk shows the first start recorded the clock even though no reward
        // was shown.
        assertNotEquals(0, saved().getLastSignInTime());
        int coins = SaveManager.getCoinData().getIntValue();
        // A day later: day 1 of a new round (config/daily.txt: 100 coins) is shown and paid.
        SaveManager.getData().setLastSignInTime(SaveManager.getData().getLastSignInTime() - 24 * 3600 * 1000L);
        menu = reenter(run, menu);
        assertTrue(menu.rewardDialog.isShowed());
        // The payout happens during these 1.5 s while the dialog is open.
        run.seconds(1.5f);
        assertEquals(coins + 100, SaveManager.getCoinData().getIntValue());
        // On disk, item 1 holds the coins.
        assertEquals(coins + 100, saved().getItem(1).getIntValue());
        // The stored index points at the next day to pay, which is 2 after day 1.
        assertEquals(2, saved().getRecordData("dailyReweardIndexDay").getIntValue());
        // The same day again: nothing more.
        run.back();
        run.seconds(0.5f);
        menu = reenter(run, menu);
        run.seconds(1.5f);
        assertFalse(menu.rewardDialog.isShowed());
        assertEquals(coins + 100, SaveManager.getCoinData().getIntValue());
    }

    /** The seven-day round: each day pays the entry stored for it, and day 8 starts a new round. */
    @Test
    public void dailyRewardRoundOfSevenDays() {
        run = new GameRun();
        DailyRewardScreen daily = menu(run).rewardDialog;
        GameData save = SaveManager.getData();
        for (int day = 1; day <= 8; day++) {
            save.setLastSignInTime(save.getLastSignInTime() - 24 * 3600 * 1000L);
            // Once the clock is a day back, the first claim succeeds and a second claim on the
            // same day is refused.
            assertTrue(daily.claimDailyReward());
            assertFalse(daily.claimDailyReward());
            // The index is one past the day just claimed, wrapping at 7. Day 1 gives 2, day 7
            // gives (6 % 7) + 2 = 8, and day 8 gives (7 % 7) + 2 = 2 again.
            assertEquals((day - 1) % 7 + 2, save.getRecordData("dailyReweardIndexDay").getIntValue());
            // Each entry is a pair: reward[0] is the item id and reward[1] the amount paid.
            List<int[]> round = StringUtil.parseStringArrays(save.getRecordString("dritemsList"));
            assertEquals(7, round.size());
            int[] reward = round.get((day - 1) % 7);
            int before = save.getItem(reward[0]).getIntValue();
            // The claim does not pay; the amount is added while the dialog is shown, so before is
            // read in between.
            daily.show();
            run.seconds(1);
            assertEquals(before + reward[1], save.getItem(reward[0]).getIntValue());
            daily.hide();
            run.seconds(0.5f);
        }
    }

    @Test
    public void musicAndSoundToggle() {
        run = new GameRun();
        MenuLayer menu = menu(run);
        MusicToggle music = first(menu, MusicToggle.class);
        SoundToggle sound = first(menu, SoundToggle.class);
        // Each tap flips the setting, the close mark over the icon and, for music, the playing theme.
        for (boolean on : new boolean[] {!SM.isMusicOn(), SM.isMusicOn()}) {
            run.tap(music);
            assertEquals(on, SM.isMusicOn());
            assertEquals(on, SM.getCurrentMusic().isPlaying());
            // Child 1 is the close mark, which is visible exactly when the setting is off.
            assertEquals(!on, music.getChild(1).isVisible());
        }
        for (boolean on : new boolean[] {!SM.isSoundOn(), SM.isSoundOn()}) {
            run.tap(sound);
            assertEquals(on, SM.isSoundOn());
            assertEquals(!on, sound.getChild(1).isVisible());
        }
    }

    @Test
    public void backClosesDialogThenOffersExitWithHouseAd() {
        run = new GameRun();
        MenuLayer menu = menu(run);
        run.tap(art(menu.uiRoot, ResourcePaths.zjmCharacterImage).get(0));
        run.seconds(0.5f);
        run.back();
        run.seconds(0.5f);
        assertFalse(menu.roleListDialog.isShowed());
        // The first BACK only closes the roster; no exit dialog is created yet.
        assertTrue(all(menu, ExitDialog.class::isInstance).isEmpty());
        run.back();
        ExitDialog exit = first(menu, ExitDialog.class);
        // The dialog stays only when a house full ad from adimages/ is there to show.
        assertTrue(exit.isShowed() && exit.isVisible());
        Image ad = (Image) exit.getChild(1);
        // Showing anything but the mask drawable means an ad image was loaded into the dialog.
        assertNotEquals(RM.getMaskDrawable(), ad.getDrawable());
        run.back();
        assertFalse(exit.isShowed());
        // The third BACK dismisses the exit dialog without finishing the activity.
        assertFalse(run.activity.isFinishing());
        assertTrue(run.top() instanceof MenuLayer);
    }

    @Test
    public void homeIconAdsFromBundledConfig() {
        run = new GameRun();
        MenuLayer menu = menu(run);
        // adimages/adConfig.txt lists two icon ads: two icons left of the menu, each opening its store page.
        assertEquals(2, AdLoader.iconAds.length);
        // Icons are tappable images held in a container that sits directly in the menu, outside
        // uiRoot and not a Layer.
        List<Actor> icons = all(menu, a -> a instanceof Image && a.getListeners().size > 0
                && a.getParent().getParent() == menu && a.getParent() != menu.uiRoot && !(a.getParent() instanceof Layer));
        assertEquals(2, icons.size());
        run.tap(icons.get(0));
        // A tap on an icon starts an activity whose data string is the store page to open.
        String store = shadowOf(run.activity).getNextStartedActivity().getDataString();
        assertTrue(store, store.matches("market://details\\?id=org\\.example\\.housead[12]"));
    }
}
