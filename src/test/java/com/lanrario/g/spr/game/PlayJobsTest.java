package com.lanrario.g.spr.game;

import com.badlogic.gdx.robolectric.ShadowAndroidGraphics;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.lanrario.g.spr.GameRun;
import com.lanrario.g.spr.stage.PageView;
import com.lanrario.game.sprite.res.LevelScoring;
import com.lanrario.game.sprite.res.SaveManager;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class PlayJobsTest {
    @Test
    public void explore() throws Exception {
        GameRun run = new GameRun();
        GameLayer g = startLevel(run, 1);
        long t0 = System.currentTimeMillis();
        for (int i = 0; i < 60; i++) {
            run.frames(5);
            System.out.printf("f%d x=%.0f y=%.0f paused=%s stopped=%s turning=%s score=%d power=%d stage=%d buffs=%d dying=%s pen=%d%n", i*5, g.player.getX(), g.player.getY(),
                g.player.getJumpController().isPaused(), g.player.getJumpController().isStopped(), g.player.getJumpController().isTurning(),
                LevelScoring.scoreData.getIntValue(), LevelScoring.progressData.getIntValue(), LevelScoring.stageData.getIntValue(), g.player.getBuffs().size, g.player.isDying(), LevelScoring.penguinSaveCount);
        }
        System.out.println("ms " + (System.currentTimeMillis() - t0));
    }

    private static GameLayer startLevel(GameRun run, int level) throws Exception {
        MenuLayer menu = run.until(MenuLayer.class, 10);
        System.out.println("MENU");
        for (int id = 1; id < level; id++) {
            SaveManager.getData().updateLevelStars(id, 1);
        }
        run.frames(10);
        com.badlogic.gdx.math.Vector2 p = menu.startButton.localToStageCoordinates(new com.badlogic.gdx.math.Vector2(menu.startButton.getWidth() / 2, menu.startButton.getHeight() / 2));
        Actor hit = com.badlogic.gdx.manager.GM.stage.hit(p.x, p.y, true);
        System.out.println("HIT at " + p + " stage " + com.badlogic.gdx.manager.GM.stage.getWidth() + "x" + com.badlogic.gdx.manager.GM.stage.getHeight() + " btn " + menu.startButton.getX() + "," + menu.startButton.getY() + " " + menu.startButton.getWidth());
        for (Actor a = hit; a != null; a = a.getParent()) System.out.println("  " + a.getClass().getName() + " vis " + a.isVisible() + " " + a.getName() + " " + a.getX() + "," + a.getY() + " " + a.getWidth() + "x" + a.getHeight() + " " + (a instanceof com.badlogic.gdx.scenes.scene2d.ui.Image ? ((com.badlogic.gdx.scenes.scene2d.ui.Image) a).getDrawable() : ""));
        for (Actor a : com.badlogic.gdx.manager.GM.stage.getRoot().getChildren()) System.out.println(" root child " + a.getClass().getName() + " vis " + a.isVisible() + " touch " + a.getTouchable() + " " + a.getWidth() + "x" + a.getHeight());
        run.tap(menu.startButton);
        run.frames(20);
        System.out.println("AFTER " + run.top().getClass());
        MapSelectLayer map = run.until(MapSelectLayer.class, 5);
        System.out.println("MAP");
        run.tap(child(map, PageView.class).getPages().get(0));
        run.tap(map.levelActors[level - 1]);
        run.seconds(1);
        System.out.println("DIALOG");
        Object dialog = field(map, "levelInfo");
        run.tap((Actor) field(dialog, "chooseButton"));
        return run.until(GameLayer.class, 10);
    }

    private static <T> T child(Group group, Class<T> type) {
        for (Actor a : group.getChildren()) {
            if (type.isInstance(a)) return type.cast(a);
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static Object field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }
}
