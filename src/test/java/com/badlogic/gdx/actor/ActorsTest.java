/*
 * A single Robolectric test that starts the game so regions and Gdx are set up. It then checks
 * four actors one at a time: picture text keeps its tint, a particle actor keeps its loop, a
 * tinted draw restores the batch colour, and a tiled map actor keeps its start tile left of the
 * view.
 */
package com.badlogic.gdx.actor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.maps.tiled.TiledMapTileLayer;
import com.badlogic.gdx.robolectric.ShadowAndroidGraphics;
import com.badlogic.gdx.util.DU;
import com.badlogic.gdx.util.U;
import com.lanrario.g.spr.GameRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The framework's actors the game does not use keep what they were given across a rebuild, a replay or a draw. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class ActorsTest {

    @Test
    public void actorsKeepTheirSettings() {
        // The GameRun is not kept; it is built only for the setup its construction performs.
        new GameRun();
        // A tint set on picture text stays on the glyphs of the next text.
        PicString text = new PicString();
        text.addPicCharacter('1', U.region("xpic/SB-diban.png"));
        text.setColor(Color.RED);
        text.setText("11");
        // Index 1 is the second character's glyph, which shows the tint set before setText reaches
        // glyphs made afterwards.
        assertEquals(Color.RED, text.getChildren().get(1).getColor());

        // A replay of an effect that was never stopped keeps its loop.
        ParticleEmitter emitter = new ParticleEmitter();
        emitter.setMaxParticleCount(1);
        emitter.setContinuous(true);
        // reset replays the emitter, and the continuous flag set before it must still be on
        // afterwards.
        new ParticleActor(emitter).reset();
        assertTrue(emitter.isContinuous());

        // A tinted draw puts the batch's own colour back.
        SpriteBatch batch = new SpriteBatch();
        batch.begin();
        DU.drawTexture(batch, 1, U.region("xpic/SB-diban.png"), Color.RED, 0, 0, 0, 0, 10, 10, 1, 1, 0);
        batch.end();
        // The batch starts white, so WHITE after end means the RED tint did not stay on the batch.
        assertEquals(Color.WHITE, batch.getColor());
        batch.dispose();

        // After a recompute in a tile's second half and a move left of under a tile, the drawn tiles
        // still start at or left of the view.
        TiledMap map = new TiledMap();
        map.getLayers().add(new TiledMapTileLayer(100, 20, 46, 46));
        TiledMapActor tiles = new TiledMapActor(map);
        // At 46 × 3.6 the view's left edge is 0.6 into tile 3. Moving to 46 × 2.7 = 124.2 needs
        // startX to drop to 2 or less, since 2 × 46 = 92 ≤ 124.2 while 3 × 46 = 138 is not.
        tiles.getDrawBound().setX(46 * 3.6f);
        tiles.act(0);
        tiles.getDrawBound().setX(46 * 2.7f);
        tiles.act(0);
        assertTrue(tiles.startX * 46 <= tiles.getDrawBound().x);
    }
}
