/*
 * Starts the app's activity under Robolectric and plays the part of the GL thread, feeding surface
 * events and draw frames by hand, so tests step game time frame by frame. Building one clears the
 * save singleton, sets the activity up, creates a 1280 by 720 surface and runs one frame. Tests
 * then drive the app through frames, seconds and until, and give input through tap and back
 * straight to the stage. Before another GameRun is built, tests call close or finish the activity
 * and destroy the controller themselves.
 */
package com.lanrario.g.spr;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.activity.CooYoGameActivity;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.layer.Layer;
import com.badlogic.gdx.manager.GM;
import com.badlogic.gdx.manager.LayerM;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.robolectric.ShadowAndroidGraphics;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.lanrario.game.sprite.res.SaveManager;

import java.lang.reflect.Field;
import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The app as a test runs it: the activity under Robolectric, frames driven as the GL thread would. */
public class GameRun {
    public final ActivityController<CooYoGameActivity> controller;
    public final CooYoGameActivity activity;
    /**
     * Kept to call the surface and frame callbacks directly, since no real render thread runs
     * here.
     */
    private final AndroidGraphics graphics;

    /** A start as in a new process: the save's copy in memory is dropped, so the app reads its own files. */
    public GameRun() {
        try {
            // The field is private, so it is cleared through reflection; if it cannot be found,
            // the test fails at once with an AssertionError.
            Field save = SaveManager.class.getDeclaredField("instance");
            save.setAccessible(true);
            save.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // Robolectric's MediaPlayer plays a data source only when told its length: an hour, so looping music stays quiet.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3_600_000, 0));
        // setup takes the activity through create, start and resume before any surface exists.
        controller = Robolectric.buildActivity(CooYoGameActivity.class).setup();
        activity = controller.get();
        graphics = (AndroidGraphics) activity.getGraphics();
        // Created before changed, as a real surface reports them; the 1280 by 720 size is what the
        // stage maps touches from.
        graphics.onSurfaceCreated(ShadowAndroidGraphics.GL, null);
        graphics.onSurfaceChanged(ShadowAndroidGraphics.GL, 1280, 720);
        // One frame so that tests can read the top layer straight after construction.
        frames(1);
    }

    /** Frames of 16 ms: the main looper's clock, which System.nanoTime follows here, moves on before each. */
    public void frames(int count) {
        for (int i = 0; i < count; i++) {
            // The clock moves on before drawing, so each frame sees 16 ms pass.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            graphics.onDrawFrame(ShadowAndroidGraphics.GL);
        }
    }

    /** Leaves the app as a user does (finish, then the lifecycle to destroy), so the game disposes what it holds. */
    public void close() {
        activity.finish();
        controller.pause().stop().destroy();
    }

    public void seconds(float seconds) {
        // 16 ms per frame is 62.5 frames a second; 1.5 seconds gives 93.75, which rounds to 94
        // frames.
        frames(Math.round(seconds * 62.5f));
    }

    public Layer top() {
        return LayerM.getLastLayer();
    }

    /**
     * Runs frames until the top layer is of the given type, for at most the given seconds of game time and of real
     * time both: assets load on their own thread, in real time.
     */
    @SuppressWarnings("unchecked")
    public <T extends Layer> T until(Class<T> type, float seconds) {
        long end = System.currentTimeMillis() + (long) (seconds * 1000);
        // Stops once the type is on top, or once both limits have passed: seconds * 62.5 frames
        // and the same span of real time. For 10 seconds that is at least 625 frames, and more
        // while 10 real seconds have not gone by.
        for (int i = 0; !type.isInstance(top()) && (i < seconds * 62.5f || System.currentTimeMillis() < end); i++) {
            frames(1);
        }
        if (!type.isInstance(top())) {
            throw new AssertionError("top layer is " + top() + ", not " + type.getSimpleName());
        }
        return (T) top();
    }

    /** A tap at the centre of the actor, through the stage as Gdx.input hands it on. */
    public void tap(Actor actor) {
        // The centre in the actor's own space is mapped to stage and then screen coordinates,
        // which touchDown takes.
        Vector2 p = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
        GM.stage.stageToScreenCoordinates(p);
        GM.stage.touchDown((int) p.x, (int) p.y, 0, Input.Buttons.LEFT);
        GM.stage.touchUp((int) p.x, (int) p.y, 0, Input.Buttons.LEFT);
        // Two frames so the effects of the tap show before the caller checks them.
        frames(2);
    }

    public void back() {
        // Down then up straight to the stage, as a device back key arrives; two frames follow, as
        // after tap.
        GM.stage.keyDown(Input.Keys.BACK);
        GM.stage.keyUp(Input.Keys.BACK);
        frames(2);
    }
}
