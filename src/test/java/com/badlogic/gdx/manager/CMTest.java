/*
 * Writes a small tab-separated skill table to a local file, hands it to CM.loadConfig for
 * RoleSkillConfig, and checks which rows CM.config then answers and how their columns were filled.
 * The header lists the value column before the id column, and ids 1 and 3 come out as keys, so
 * columns are matched by header name and not by position. The test closes the activity itself,
 * since it has no @After step.
 */
package com.badlogic.gdx.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.robolectric.ShadowAndroidGraphics;
import com.lanrario.g.spr.GameRun;
import com.lanrario.g.spr.data.config.RoleSkillConfig;
import com.lanrario.game.spr.data.RoleSkillType;
import java.util.Set;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class CMTest {
    @Test
    public void loadsATabSeparatedTableIntoItsClassAndDropsBadRows() {
        GameRun run = new GameRun();
        FileHandle file = Gdx.files.local("skills.txt");
        // A UTF-8 BOM before the header; columns in any order; row 2 has no effect (rejected by readData); row 3 lacks its last value.
        file.writeString("\uFEFFvalue\tid\teffect\tinfo\n1\t1\t3\tRevive once\n5\t2\t0\tbad\n\n20\t3\t5\n", false, "UTF-8");
        CM.loadConfig(RoleSkillConfig.class, file.file().getAbsolutePath());

        // Ids 1 and 3 are kept: the blank line adds no row, and row 2 is dropped.
        assertEquals(Set.of(1, 3), CM.configMap(RoleSkillConfig.class).keySet());
        RoleSkillConfig revive = CM.config(RoleSkillConfig.class, 1);
        assertEquals(RoleSkillType.Revive, revive.getRoleSkillType());
        assertEquals(1, revive.getValue());
        assertEquals("Revive once", revive.getInfo());
        assertEquals(RoleSkillType.PowerAddAppend, CM.config(RoleSkillConfig.class, 3).getRoleSkillType());
        // The missing last column is expected to read as an empty string.
        assertEquals("", CM.config(RoleSkillConfig.class, 3).getInfo());
        assertNull(CM.config(RoleSkillConfig.class, 2));
        run.activity.finish();
        run.controller.pause().stop().destroy();
    }
}
