/*
 * Calls the framework's image, sound, font, tiled-map and application-check helpers that game code
 * does not reach, each test starting a GameRun first so that assets and the stage exist. A missing
 * image or region is expected to come back as RM.getNoPicTexture and not as null or an exception,
 * while a missing music file is expected as null. Where a test changes global state, it puts it
 * back in a finally block: the custom file resolver and Gdx.app.
 */
package com.badlogic.gdx.manager;

import static org.junit.Assert.*;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.cus.TmxMapLoaderWithCommonRes;
import com.badlogic.gdx.cus.TmxMapLoaderWithCustomRes;
import com.badlogic.gdx.font.LM;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.robolectric.ShadowAndroidGraphics;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.util.U;
import com.lanrario.g.spr.GameRun;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The framework's calls the game itself does not make, each through its own public call. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class FrameworkCallsTest {

    /**
     * The cast holds only when the image's drawable is a TextureRegionDrawable, which these tests
     * expect of U.image results.
     */
    private static Texture texture(Image image) {
        return ((TextureRegionDrawable) image.getDrawable()).getRegion().getTexture();
    }

    @Test
    public void imagesComeFromAssetsAndMissingOnesShowNoPic() {
        new GameRun();
        Texture found = texture(U.image("xpic/SB-diban.png"));
        assertNotSame(RM.getNoPicTexture(), found);
        // The width check shows the real file was read and not a placeholder.
        assertEquals(620, found.getWidth());
        // The region is expected to share the texture already loaded, not to load a second one.
        assertSame(found, U.region("xpic/SB-diban.png").getTexture());
        assertSame(RM.getNoPicTexture(), texture(U.image("xpic/none.png")));
        // A name with no folder also falls back to the no-pic texture.
        assertSame(RM.getNoPicTexture(), U.region("none.png").getTexture());
        // A texture that only a custom resolver finds is not one the asset manager can load: no pic.
        FileHandleResolver original = RM.getFileHandleResolver();
        // Maps names under alias/ onto the real xpic/ files, so the resolver finds a file, yet the
        // load is still expected to give no pic.
        RM.setCustomFileHandleResolver(name -> original.resolve(name.replace("alias/", "xpic/")));
        try {
            assertSame(RM.getNoPicTexture(), U.region("alias/SB-diban.png").getTexture());
        } finally {
            // Restored so later tests resolve names as before.
            RM.setCustomFileHandleResolver(original);
        }
        // An atlas look-up of a name without a dot that the atlas lacks answers null.
        LayerAsset layerAsset = new LayerAsset();
        // The same atlas answers a region for a name it holds, so the null below is down to the
        // name alone.
        assertNotNull(layerAsset.loadTextureRegionFromAtlas("Dpengun-body", "animate/Dpengun.atlas"));
        assertNull(layerAsset.loadTextureRegionFromAtlas("none", "animate/Dpengun.atlas"));
        // The label font comes from the class path.
        assertNotNull(U.customLabel("OK").getStyle().font.getData().getGlyph('O'));
    }

    @Test
    public void musicAndSoundFollowTheirSwitches() {
        new GameRun();
        List<Boolean> calls = new ArrayList<>();
        // Music is switched on before the call is added, so the list records only the two switches
        // made below.
        SM.setMusicOn(true);
        SM.addMusicStateChangeCall(calls::add);
        Music music = SM.playMusic("sound/bg_theme.mp3");
        assertTrue(music.isPlaying());
        SM.setMusicOn(false);
        assertFalse(music.isPlaying());
        // Asking for the current track while music is off returns the same instance and does not
        // start it.
        assertSame(music, SM.playMusic("sound/bg_theme.mp3"));
        assertFalse(music.isPlaying());
        SM.setMusicOn(true);
        assertTrue(music.isPlaying());
        // The state-change call fired once for each switch made after it was added.
        assertEquals(List.of(false, true), calls);

        SM.setSoundOn(false);
        // A marker value: if it survives the play call, no sound id was taken while sound was off.
        SM.lastSoundId = -7;
        Sound sound = SM.playAssetSound("sound/se_coin.mp3");
        assertNotNull(sound);
        assertEquals(-7, SM.lastSoundId);
        // With sound off, cacheAndPlay is expected to answer -1.
        assertEquals(-1, SM.cacheAndPlay(sound));
        SM.setSoundOn(true);
        SM.playAssetSound("sound/se_coin.mp3");
        // With sound on, the play call replaces the marker.
        assertNotEquals(-7, SM.lastSoundId);
        // A missing music file gives null instead of throwing.
        assertNull(SM.playMusic("sound/none.mp3"));
    }

    @Test
    public void freeTypeFontFromATrueTypeFile() {
        new GameRun();
        // A copy of the machine's DejaVu Sans (ASCII only), kept out of the filtered test resources.
        String ttf = new File("src/test/fonts/test_sans.ttf").getAbsolutePath();
        // The second argument is the cache name, which getCacheFont and disposeCachedFont take.
        BitmapFont font = LM.createCacheFont(ttf, "test_sans_24", 24);
        assertSame(font, LM.getCacheFont("test_sans_24"));
        assertNotNull(font.getData().getGlyph('A'));
        // Reusing a cached name with another size is expected to throw.
        assertThrows(RuntimeException.class, () -> LM.createCacheFont(ttf, "test_sans_24", 30));
        // Disposing removes the font from the cache.
        LM.disposeCachedFont("test_sans_24");
        assertNull(LM.getCacheFont("test_sans_24"));
    }

    @Test
    public void tmxLoadersLoadALevel() {
        new GameRun();
        // The common-resource loader is expected to take tile textures from the shared region
        // cache, hence the same texture as U.region gives.
        TiledMap common = new TmxMapLoaderWithCommonRes().load("level/level_1_1.tmx");
        assertTrue(common.getLayers().size() > 0);
        TextureRegion ground = common.getTileSets().getTile(1).getTextureRegion();
        assertSame(U.region("level/ground.png").getTexture(), ground.getTexture());

        TiledMap custom = new TmxMapLoaderWithCustomRes().load("level/level_1_1.tmx");
        assertEquals(common.getLayers().size(), custom.getLayers().size());
        // The custom-resource loader is expected to give white-rect tiles instead, with the same
        // number of layers.
        assertSame(RM.getWhiteRectTexture(), custom.getTileSets().getTile(1).getTextureRegion().getTexture());

        // A map at the root of a folder RM searches loads as well.
        Gdx.files.external("root.tmx").writeString(Gdx.files.internal("level/level_1_1.tmx").readString(), false);
        // Written with the level's own text, so only the location differs from the first load.
        assertEquals(common.getLayers().size(), new TmxMapLoaderWithCommonRes().load("root.tmx").getLayers().size());
    }

    @Test
    public void appCheckerClosesAnyApplicationButTheActivity() {
        GameRun run = new GameRun();
        U.image("xpic/SB-diban.png");
        // An image load and two frames give the check its chance to run; the real activity must
        // not be finished by it.
        run.frames(2);
        assertFalse(run.activity.isFinishing());

        // An application with no public static String field: the same check closes it.
        boolean[] exited = {false};
        // A proxy that answers null to every call and only records whether exit was called.
        Gdx.app = (Application) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{Application.class},
                (proxy, method, args) -> {
                    exited[0] |= method.getName().equals("exit");
                    return null;
                });
        try {
            U.image("xpic/SB-diban.png");
        } finally {
            // Restored before the assertion, so a failure does not leave the proxy in Gdx.app for
            // later tests.
            Gdx.app = run.activity;
        }
        assertTrue(exited[0]);
    }
}
