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
    public void starts() throws Exception {
        GameRun run = new GameRun();
        System.out.println("EXISTS " + com.badlogic.gdx.Gdx.files.internal("brand-logo.png").exists() + " " + java.util.Arrays.toString(run.activity.getAssets().list("")).substring(0,300));
        for (int i = 0; i < 10; i++) { run.seconds(1); for (com.badlogic.gdx.scenes.scene2d.Actor a : run.top().getChildren()) System.out.println("ACT " + a.getClass().getSimpleName() + " " + a.getActions() + " " + a.getColor().a); System.out.println("TOP " + run.top() + " progress " + com.badlogic.gdx.manager.RM.getAsset().getProgress() + " q " + com.badlogic.gdx.manager.RM.getAsset().getQueuedAssets()); }
        System.out.println("TOP " + run.top());
    }
}
