/*
 * Plays levels 1, 2 and 4 from a fresh GameRun in each test and checks running, jumping, sliding,
 * pickups, buffs, the balloon's sky trip and the penguin rescue. Input comes from button taps,
 * half-taps sent straight to GM.stage, or arrow keys, and time moves a frame at a time. startLevel
 * takes the app from loading to a running GameLayer. runTo and waitFor step frames until a
 * condition holds within a budget. bodyHeight, animation and buff read the player's physics,
 * animation and buff state. The assertions check positions in px, LevelScoring counters and
 * SaveManager data.
 */
package com.lanrario.g.spr.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.actor.HpBar;
import com.badlogic.gdx.manager.GM;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.robolectric.ShadowAndroidGraphics;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.util.U;
import com.lanrario.g.spr.GameRun;
import com.lanrario.g.spr.data.game.Buff;
import com.lanrario.g.spr.data.game.PlayerBuffType;
import com.lanrario.g.spr.stage.BuffIcon;
import com.lanrario.g.spr.stage.PageView;
import com.lanrario.g.spr.stage.TileStage;
import com.lanrario.game.spr.data.MapElementType;
import com.lanrario.game.sprite.res.LevelScoring;
import com.lanrario.game.sprite.res.ResourcePaths;
import com.lanrario.game.sprite.res.SaveManager;
import com.lanrario.spr.physics.BonusItem;
import com.lanrario.spr.physics.Player;
import com.lanrario.spr.physics.Walker;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A level started from the level-start dialog and played by taps: run, jump, slide, collect, sky, rescue. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class PlayJobsTest {
    private GameRun run;

    @Before
    public void start() {
        run = new GameRun();
    }

    @After
    public void close() {
        run.close();
    }

    @Test
    public void playerRunsRightOnTheGround() {
        GameLayer game = startLevel(1);
        float x = game.player.getX();
        int metres = LevelScoring.distanceData.getIntValue();
        // 60 frames is one second of running.
        run.frames(60);
        // 600 px/s, one physics step of 1/60 s a frame.
        assertEquals(600, game.player.getX() - x, 20);
        // The runner stands at y 92 on level 1's ground.
        assertEquals(92, game.player.getY(), 5);
        assertTrue(game.player.getJumpController().isGrounded());
        // Distance counts 64 px a metre: 600 px is about 9.4 m, allowed to be off by 1.
        assertEquals(600 / 64f, LevelScoring.distanceData.getIntValue() - metres, 1);
        // Every ground map is 16 tiles of 46 px high and wider than that; its stage is as wide as the map.
        TileStage segment = first(game.worldGroup, TileStage.class);
        assertEquals(16 * 46, segment.getMapData().getMapHeight(), 0);
        assertEquals(segment.getMapData().getMapWidth(), segment.getWidth(), 0);
    }

    @Test
    public void tapJumpsAndSecondTapDoubleJumps() {
        GameLayer game = startLevel(1);
        Walker walker = game.player.getJumpController();
        Actor jump = art(game.uiGroup, ResourcePaths.bJumpButton);
        float ground = game.player.getY();
        run.tap(jump);
        // The tap already counts the jump and lifts the player more than 20 px.
        assertEquals(1, walker.getJumpCount());
        assertTrue(game.player.getY() > ground + 20);
        // Ten frames in the air, so the second tap is a mid-air jump.
        run.frames(10);
        run.tap(jump);
        assertEquals(2, walker.getJumpCount());
        // A double jump switches the runner to the "xuanzhuan" animation.
        assertEquals("xuanzhuan", animation(game.player));
        float top = 0;
        // At most 125 frames (2 s at waitFor's 62.5 frames a second), tracking the highest y until
        // landing.
        for (int i = 0; i < 125 && !walker.isGrounded(); i++) {
            run.frames(1);
            top = Math.max(top, game.player.getY());
        }
        // One jump rises about 235 px; the second starts from mid-air.
        assertTrue("top " + top, top > ground + 300);
        assertEquals(ground, game.player.getY(), 5);
        // Landing resets the jump count to 0.
        assertEquals(0, walker.getJumpCount());
    }

    @Test
    public void slideAndStandUp() {
        GameLayer game = startLevel(1);
        Actor slide = art(game.uiGroup, ResourcePaths.bSlideButton);
        // Only the finger-down half, so the slide button stays held through the frames below.
        touch(slide, true);
        run.frames(2);
        assertTrue(game.player.isSliding());
        // The sliding body's top is 65 px, half the 130 px of the standing body checked after
        // release.
        assertEquals(65, bodyHeight(game.player), 1);
        assertFalse(game.player.getRunActor().isVisible());
        float x = game.player.getX();
        run.frames(30);
        assertTrue(game.player.isSliding());
        // 30 frames = 0.5 s at 600 px/s = 300 px, so sliding keeps the running speed.
        assertEquals(300, game.player.getX() - x, 20);
        touch(slide, false);
        run.frames(2);
        assertFalse(game.player.isSliding());
        assertEquals(130, bodyHeight(game.player), 1);
        assertTrue(game.player.getRunActor().isVisible());
    }

    @Test
    public void coinsRaiseScoreAndPowerBar() {
        GameLayer game = startLevel(1);
        HpBar powerBar = first(game.uiGroup, HpBar.class);
        assertEquals(0, LevelScoring.scoreData.getIntValue());
        // Past the ten coins of row 2 (x 736..1196), short of the magnet at 1288.
        runTo(game, 1100);
        // Two more frames so the last pickup's contact is scored before reading.
        run.frames(2);
        assertEquals(10, LevelScoring.getCollectCount(1));
        // Ten coins give 10 points and 2 power each: 100 points and 20 power, which the bar shows.
        assertEquals(100, LevelScoring.scoreData.getIntValue());
        assertEquals(20, LevelScoring.powerData.getIntValue());
        assertEquals(20, powerBar.getCurrentValue(), 0.01f);
    }

    @Test
    public void itemGivesItsBuff() {
        GameLayer game = startLevel(1);
        assertNull(buff(game, PlayerBuffType.Magnet));
        runTo(game, 1250);
        assertEquals(1, LevelScoring.getCollectCount(7));
        // The buff starts with about 10 s left, within 0.5 s.
        assertEquals(10, buff(game, PlayerBuffType.Magnet).timeLeft, 0.5f);
        assertEquals(PlayerBuffType.Magnet, first(game.buffIconGroup, BuffIcon.class).getBuff().type);
    }

    @Test
    public void magnetPullsCoins() {
        GameLayer game = startLevel(1);
        runTo(game, 1250);
        assertNotNull(buff(game, PlayerBuffType.Magnet));
        int coins = LevelScoring.getCollectCount(1);
        // Row 5 (x 1426..1794, y 230 up) hangs over the runner's head (y 92..222).
        waitFor(() -> LevelScoring.getCollectCount(1) == coins + 8, 2);
        // All eight were taken while the runner was still short of the row's end and on the
        // ground, so they were pulled in rather than touched.
        assertTrue(game.player.getX() + game.player.getWidth() < 1794);
        assertTrue(game.player.getJumpController().isGrounded());
    }

    @Test
    public void balloonTakesPlayerThroughSkyAndBack() {
        GameLayer game = startLevel(4);
        // The balloon stands at x 1196.
        waitFor(() -> game.flyMode, 3);
        assertEquals(1, LevelScoring.balloonEffectCount);
        float skyStartX = game.skyStartX;
        waitFor(() -> game.flyDescend, 5);
        // At the start of the descent the runner is still above skyHeight, with a single sky
        // segment built.
        assertTrue(game.player.getY() > game.skyHeight);
        assertEquals(1, game.skySegments.size);
        int score = LevelScoring.scoreData.getIntValue();
        waitFor(() -> !game.flyMode, 6);
        assertTrue(LevelScoring.scoreData.getIntValue() > score);
        // The runner comes back 100 px behind skyStartX, within 15 px.
        assertEquals(skyStartX - 100, game.player.getX(), 15);
        waitFor(() -> game.player.getJumpController().isGrounded(), 3);
        assertEquals(92, game.player.getY(), 5);
        float x = game.player.getX();
        run.frames(30);
        // After landing, the speed is back to 600 px/s: 300 px in 30 frames.
        assertEquals(300, game.player.getX() - x, 20);
    }

    @Test
    public void penguinCrateIsRescued() {
        GameLayer game = startLevel(1);
        BonusItem crate = null;
        // The loop keeps the last PenguinBox among the world's direct children.
        for (Actor a : game.worldGroup.getChildren()) {
            if (a instanceof BonusItem && ((BonusItem) a).config.getElemType() == MapElementType.PenguinBox) crate = (BonusItem) a;
        }
        // The per-role rescue count before the run, to compare after the crate is reached.
        long saved = SaveManager.getData().getPenguinSaveCount(LevelScoring.selectedRoleId);
        assertFalse(game.penguinSlots[0].getStatus());
        // The crate covers x 2070..2162.
        runTo(game, 2100);
        assertEquals(1, LevelScoring.penguinSaveCount);
        assertTrue(game.penguinSlots[0].getStatus());
        assertEquals(saved + 1, SaveManager.getData().getPenguinSaveCount(LevelScoring.selectedRoleId));
        // A rescued crate is taken off the stage.
        assertNull(crate.getParent());
    }

    /** Pickups on level 2: Coin x2 doubles a coin's score, Skate runs 25 % faster, Fly dashes 10 m and lands. */
    @Test
    public void pickupBuffsChangeTheRun() {
        GameLayer game = startLevel(2);
        // Coin x2 at x 1518, then eight coins at x 1610..1978.
        runTo(game, 1500);
        assertNotNull(buff(game, PlayerBuffType.CoinAppend));
        int score = LevelScoring.scoreData.getIntValue();
        runTo(game, 1950);
        // Each of the eight coins scores 20 instead of 10 while the buff lasts.
        assertEquals(score + 8 * 20, LevelScoring.scoreData.getIntValue());
        // Skate at x 2208.
        runTo(game, 2150);
        float x = game.player.getX();
        run.frames(20);
        // 20 frames is a third of a second: 600 × 1.25 = 750 px/s gives 250 px.
        assertEquals(250, game.player.getX() - x, 10);
        // Fly at x 2576.
        waitFor(game.player::isFlying, 1);
        // Gravity is off while flying, so the dash holds its height until the landing below.
        assertEquals(0, game.player.getBody().getGravityScale(), 0);
        waitFor(() -> !game.player.isFlying(), 2);
        waitFor(game.player.getJumpController()::isGrounded, 2);
        assertEquals(92, game.player.getY(), 5);
    }

    /** The keys do what the buttons do; a slide blocks jumps; two jumps at most; a slide held in the air starts on landing. */
    @Test
    public void jumpAndSlideRules() {
        GameLayer game = startLevel(1);
        Player player = game.player;
        Walker walker = player.getJumpController();
        // Keys go straight to the stage: DOWN slides, and the UP that follows while sliding leaves
        // the jump count at 0.
        GM.stage.keyDown(Keys.DOWN);
        run.frames(2);
        assertTrue(player.isSliding());
        GM.stage.keyDown(Keys.UP);
        run.frames(2);
        assertEquals(0, walker.getJumpCount());
        assertTrue(walker.isGrounded());
        GM.stage.keyUp(Keys.DOWN);
        run.frames(2);
        assertFalse(player.isSliding());

        // UP gives the first jump. Of the two taps that follow, only one adds a jump, so the count
        // stops at 2.
        GM.stage.keyDown(Keys.UP);
        run.frames(10);
        Actor jump = art(game.uiGroup, ResourcePaths.bJumpButton);
        run.tap(jump);
        run.tap(jump);
        assertEquals(2, walker.getJumpCount());

        Actor slide = art(game.uiGroup, ResourcePaths.bSlideButton);
        touch(slide, true);
        run.frames(2);
        // A slide pressed in the air does nothing yet. It starts within two frames of landing
        // while the finger is still down.
        assertFalse(player.isSliding());
        waitFor(walker::isGrounded, 2);
        run.frames(2);
        assertTrue(player.isSliding());
        touch(slide, false);
        run.frames(2);
        assertFalse(player.isSliding());
    }

    /** Menu → map select → level button → level-start dialog → start; returns once the start is tappable. */
    private GameLayer startLevel(int level) {
        // Loading waits for the asset thread, which runs in real time, not in frames: up to a minute of it.
        for (long end = System.nanoTime() + 60_000_000_000L; !(run.top() instanceof MenuLayer) && System.nanoTime() < end; ) {
            run.frames(1);
        }
        // The menu should already be on top, so 1 s is enough here.
        MenuLayer menu = run.until(MenuLayer.class, 1);
        // The fade of the layer change covers the screen for 0.2 s.
        run.seconds(0.5f);
        // Later levels open once the one before has stars.
        for (int id = 1; id < level; id++) {
            // One star for every level below the target unlocks it. Level 1 needs none, so this
            // loop does not run for it.
            SaveManager.getData().updateLevelStars(id, 1);
        }
        run.tap(menu.startButton);
        MapSelectLayer map = run.until(MapSelectLayer.class, 5);
        run.seconds(0.5f);
        // The first page of the map's PageView holds the level button tapped next, picked by level
        // - 1.
        run.tap(first(map, PageView.class).getPages().get(0));
        run.tap(map.levelActors[level - 1]);
        // One second for the level-start dialog to open before its start button is looked up.
        run.seconds(1);
        run.tap(art(map, ResourcePaths.ksStartButton));
        GameLayer game = run.until(GameLayer.class, 5);
        // Sixteen frames into the level before the test takes over.
        run.frames(16);
        return game;
    }

    private void runTo(GameLayer game, float x) {
        // The budget is the distance at 600 px/s plus one second. From x 100 to 1100 that is 1000
        // / 600 + 1 ≈ 2.7 s.
        waitFor(() -> game.player.getX() >= x, (x - game.player.getX()) / 600 + 1);
    }

    private void waitFor(BooleanSupplier condition, float seconds) {
        // seconds × 62.5 frames: 2 s allows 125. The loop stops as soon as the condition holds,
        // and the assert fails with the budget named if it never does.
        for (int i = 0; i < seconds * 62.5f && !condition.getAsBoolean(); i++) {
            run.frames(1);
        }
        assertTrue("not within " + seconds + " s", condition.getAsBoolean());
    }

    /** Half a tap: the finger goes down or up at the actor's centre. */
    private static void touch(Actor actor, boolean down) {
        // Maps the centre from the actor's own coordinates to stage and then screen coordinates,
        // since touchDown and touchUp take screen pixels. The pointer and button are both 0.
        Vector2 p = GM.stage.stageToScreenCoordinates(actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2)));
        if (down) {
            GM.stage.touchDown((int) p.x, (int) p.y, 0, 0);
        } else {
            GM.stage.touchUp((int) p.x, (int) p.y, 0, 0);
        }
    }

    private static String animation(Player player) {
        // Reads the name of the animation now playing on track 0 of the run actor.
        return player.getRunActor().getAnimationState().getCurrent(0).getAnimation().getName();
    }

    /** Top of the player's solid fixture, in px. */
    private static float bodyHeight(Player player) {
        float top = 0;
        Vector2 v = new Vector2();
        for (Fixture f : player.getBody().getFixtureList()) {
            // Sensor fixtures are skipped, so only the solid body shape is measured.
            if (f.isSensor()) continue;
            PolygonShape shape = (PolygonShape) f.getShape();
            for (int i = 0; i < shape.getVertexCount(); i++) {
                shape.getVertex(i, v);
                // Vertex y is in physics units. Times 64 it gives px, the same scale that turns
                // 600 px into about 9.4 m of distance.
                top = Math.max(top, v.y * 64);
            }
        }
        return top;
    }

    private static Buff buff(GameLayer game, PlayerBuffType type) {
        // Returns the first buff of that type on the player, or null when none is active.
        for (Buff b : game.player.getBuffs()) {
            if (b.type == type) return b;
        }
        return null;
    }

    /** The first actor under root of a type, depth first. */
    private static <T> T first(Group root, Class<T> type) {
        // Unlike MenuJobsTest.first, it stops at the first match and returns null when nothing
        // matches.
        for (Actor a : root.getChildren()) {
            if (type.isInstance(a)) return type.cast(a);
            T inner = a instanceof Group ? first((Group) a, type) : null;
            if (inner != null) return inner;
        }
        return null;
    }

    /** The first image under root showing the art of path. */
    private static Actor art(Group root, String path) {
        for (Actor a : root.getChildren()) {
            // Compares the drawable by reference with the one U.drawable gives for the path,
            // looking it up again for each child.
            if (a instanceof Image && ((Image) a).getDrawable() == U.drawable(path)) return a;
            Actor inner = a instanceof Group ? art((Group) a, path) : null;
            if (inner != null) return inner;
        }
        return null;
    }
}
