/*
 * Tests DesktopUtil's default ad and purchase answers, HttpUtil's decoding of a reply,
 * DesktopUtil.readConfig parsing, and the string, time and random helpers. The ad test installs
 * the default implementations and, in its finally block, puts the activity back as the app helper
 * and ad action, so later tests see the real ones again. The HTTP test serves its reply in two
 * writes with a pause between them, so a multi-byte character is split across reads. The last two
 * tests need no GameRun, since they touch neither the stage nor assets.
 */
package com.badlogic.gdx.util;

import static org.junit.Assert.*;

import com.badlogic.gdx.api.Helper;
import com.badlogic.gdx.manager.GM;
import com.badlogic.gdx.oldad.CooYoGameParam;
import com.badlogic.gdx.oldad.HttpUtil;
import com.badlogic.gdx.robolectric.ShadowAndroidGraphics;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.lanrario.g.spr.GameRun;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class UtilTest {

    @Test
    public void defaultAdApisAnswerLocally() {
        GameRun run = new GameRun();
        try {
            // Installs local answers; the expected list shows each Helper call replying at once:
            // true for the video, the id "5" echoed back for the purchase, and the close call for
            // the full-screen ad.
            DesktopUtil.initDefaultAdApis();
            List<Object> answers = new ArrayList<>();
            Helper.showVideoAD("test", answers::add);
            Helper.buy("5", answers::add);
            Helper.showFullScreenAD("test", () -> answers.add("closed"));
            assertEquals(List.of(true, "5", "closed"), answers);
            // The flag drives isPayUserAndNoAd; it is reset so the checks after it see a user who
            // has not paid.
            DesktopUtil.isPayUser = true;
            assertTrue(Helper.isPayUserAndNoAd());
            DesktopUtil.isPayUser = false;

            // Banner and native ads are mask rectangles kept on top of the stage.
            DesktopUtil.isNetworkValid = true;
            assertTrue(Helper.showBannerAd());
            assertTrue(Helper.showNativeAd());
            Image banner = DesktopUtil.banner;
            // An actor added after the banner, then a frame: the banner is expected to be moved
            // back among the last two children, the other being the native ad.
            GM.stage.addActor(new Image());
            run.frames(1);
            assertSame(GM.stage.getRoot(), banner.getParent());
            assertTrue(banner.getZIndex() >= GM.stage.getRoot().getChildren().size - 2);
            Helper.hideBannerAd();
            Helper.hideNativeAd();
            // Hiding detaches the banner and clears the native-ad field.
            assertNull(banner.getParent());
            assertNull(DesktopUtil.nativeAd);
        } finally {
            DesktopUtil.isNetworkValid = false;
            Helper.setAppHelper(run.activity);
            CooYoGameParam.adAction = run.activity;
        }
    }

    /** A reply is decoded whole: a character that two reads of the stream split stays one character. */
    @Test
    public void httpReplyKeepsACharacterSplitBetweenReads() throws Exception {
        new GameRun();
        // The euro sign takes three bytes in UTF-8, at offsets 2 to 4 of the body; the first write
        // sends offsets 0 to 2, so it ends inside that character.
        byte[] body = "1 \u20ac 2".getBytes(StandardCharsets.UTF_8);
        // Port 0 lets the system pick a free port, read back below to build the URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, body.length);
            OutputStream out = exchange.getResponseBody();
            out.write(body, 0, 3);
            out.flush();
            try {
                // The pause makes the client's first read return before the rest is sent.
                Thread.sleep(300);
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
            out.write(body, 3, body.length - 3);
            out.close();
        });
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
            assertEquals("1 \u20ac 2", HttpUtil.getContent(url, "UTF-8"));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void readConfigCallsTheCallOfEachKey() throws Exception {
        File file = File.createTempFile("config", ".txt");
        // Traced through readConfig, as the expected list shows: the # line is skipped; " music =
        // on " is trimmed to music and on; url=a=b splits at the first '=' only; noValue has no
        // '=' and calls nothing; "=x" has an empty key, so the call named x never runs; the
        // repeated music key calls again.
        Files.writeString(file.toPath(), "# music=off\n music = on \nurl=a=b\nnoValue\n=x\nmusic=off\n");
        DesktopUtil util = new DesktopUtil();
        List<String> got = new ArrayList<>();
        // The calls come in the order of the file's lines, not the order of the arguments.
        DesktopUtil.readConfig(file.getPath(), call(util, "music", got), call(util, "url", got), call(util, "x", got));
        assertEquals(List.of("music=on", "url=a=b", "music=off"), got);
        // A missing file calls nothing and throws nothing, so the list keeps its three entries.
        DesktopUtil.readConfig(file.getPath() + ".none", call(util, "music", got));
        assertEquals(3, got.size());
        file.delete();
    }

    private static DesktopUtil.ConfigCall call(DesktopUtil util, String name, List<String> got) {
        // ConfigCall is an inner class, so it is made through an outer instance; configName holds
        // the name passed here, as the expected strings show.
        return util.new ConfigCall(name) {
            @Override
            public void call(String value) {
                got.add(configName + "=" + value);
            }
        };
    }

    @Test
    public void stringTimeAndRandomRules() {
        // Config fields: a bad number takes the default, empty list items read 0.
        assertEquals(5, StringUtil.parseInt("x", 5));
        assertEquals(12, StringUtil.parseInt("12", 5));
        // The trailing semicolon adds no item; the empty middle item reads 0.
        assertArrayEquals(new int[]{1, 0, 3}, StringUtil.parseString("1;;3;"));
        // Items are split on ';' and numbers on '_', so index 1 is 3_4.
        assertArrayEquals(new int[]{3, 4}, StringUtil.parseStringArrays("1_2;3_4").get(1));
        assertEquals("1.50", StringUtil.format("%.2f", 1.5f));
        // Daily reward: today and not two days ago.
        assertTrue(TimeUtil.isToday(System.currentTimeMillis()));
        // 86,400,000 ms is one day, so two days back can never be today.
        assertFalse(TimeUtil.isToday(System.currentTimeMillis() - 2 * 86_400_000L));
        // Weighted and ranged picks stay in range; a zero weight is never hit.
        for (int i = 0; i < 50; i++) {
            // The bounds are given high then low, yet the result is expected to stay within 3 to
            // 5.
            int r = RandomUtil.randInt(5, 3);
            assertTrue(r >= 3 && r <= 5);
            // With weights 0, 0 and 4, only index 2 carries weight, so every pick must be 2.
            assertEquals(2, RandomUtil.randIndex(new int[]{0, 0, 4}));
        }
        // A bound of 0 answers 0 rather than throwing.
        assertEquals(0, RandomUtil.randInt(0));
    }
}
