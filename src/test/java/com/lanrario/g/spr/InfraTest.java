package com.lanrario.g.spr;

import com.badlogic.gdx.robolectric.ShadowAndroidGraphics;
import com.lanrario.g.spr.game.MenuLayer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class InfraTest {
    @Test
    public void starts() throws Exception {
        GameRun run = new GameRun();
        run.until(MenuLayer.class, 10);
        run.close();
        System.out.println("DESTROYED");
        GameRun again = new GameRun();
        again.until(MenuLayer.class, 10);
        System.out.println("AGAIN");
    }
}
