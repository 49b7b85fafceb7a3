package com.lanrario.g.spr;

import static org.junit.Assert.*;

import com.badlogic.gdx.robolectric.ShadowAndroidGraphics;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class InfraTest {
    @Test
    public void starts() {
        GameRun run = new GameRun();
        System.out.println("TOP " + run.top());
        run.seconds(3);
        System.out.println("TOP " + run.top());
    }
}
