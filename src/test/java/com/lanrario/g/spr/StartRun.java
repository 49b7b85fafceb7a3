/*
 * Runs the app for start.seconds seconds, ten by default, one frame at a time, printing the game
 * time and the top layer's simple class name whenever a different layer comes on top.
 */
package com.lanrario.g.spr;

import com.badlogic.gdx.layer.Layer;
import com.badlogic.gdx.robolectric.ShadowAndroidGraphics;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The start command (README): runs the activity for start.seconds and prints the layer on top as it changes. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class StartRun {
    @Test
    public void run() {
        GameRun run = new GameRun();
        float seconds = Float.parseFloat(System.getProperty("start.seconds", "10"));
        Layer shown = null;
        // 62.5 frames make one game second, so 10 seconds is 625 frames; frame / 62.5 turns the
        // index back into seconds.
        for (int frame = 0; frame < seconds * 62.5f; frame++) {
            // Compared by identity, so a new instance of the same layer class prints again.
            if (run.top() != shown) {
                shown = run.top();
                System.out.printf("%6.2f s  top layer: %s%n", frame / 62.5f, shown.getClass().getSimpleName());
            }
            run.frames(1);
        }
    }
}
