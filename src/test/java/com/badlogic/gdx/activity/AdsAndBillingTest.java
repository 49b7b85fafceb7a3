/*
 * Robolectric tests that start the game through GameRun and drive Helper's purchase and ad calls.
 * Each checks that answers arrive only once run.frames lets a frame pass. field and noAdLoaded
 * read and change private fields of the activity and its ad objects by reflection, so a test can
 * take a loaded ad away. Each test builds its own GameRun.
 */
package com.badlogic.gdx.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.ad.NativeAdController;
import com.badlogic.gdx.api.Helper;
import com.badlogic.gdx.robolectric.ShadowAndroidGraphics;
import com.lanrario.g.spr.GameRun;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import billing.BillingStandIn;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class AdsAndBillingTest {

    private static Object field(Object owner, String name) throws Exception {
        // getDeclaredField searches only the object's own runtime class, so a field declared in a
        // superclass would throw NoSuchFieldException.
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    /** The ad controller's own "loaded" flag cleared, as after a failed load. */
    private static void noAdLoaded(Object controller) throws Exception {
        Field f = controller.getClass().getDeclaredField("isLoaded");
        f.setAccessible(true);
        f.set(controller, false);
    }

    /** A purchase goes to billing, which answers unpaid on the GL thread; only a paid answer (the SKU) makes a no-ads buyer. */
    @Test
    public void buyReachesBillingAndGrantsNothing() {
        GameRun run = new GameRun();
        String sku = Helper.getSKUS()[0];
        List<String> answers = new ArrayList<>();
        // answers stays empty right after buy, so the callback is never called inside the buy call
        // itself.
        Helper.buy(sku, answers::add);
        assertTrue(answers.isEmpty());
        run.frames(1);
        assertEquals(1, answers.size());
        // A null answer means the purchase was not paid, and the no-ads state stays off.
        assertNull(answers.get(0));
        assertFalse(Helper.isPayUserAndNoAd());

        // Once the next purchase is set to complete, the second answer is the SKU itself. No-ads
        // then turns on, after which showNativeAd returns false.
        BillingStandIn.completeNextPurchase();
        Helper.buy(sku, answers::add);
        run.frames(1);
        assertEquals(sku, answers.get(1));
        assertTrue(Helper.isPayUserAndNoAd());
        assertFalse(Helper.showNativeAd());
    }

    /** The video's callback gets true once the ad has closed, and false when no video is loaded. */
    @Test
    public void rewardedVideoAnswersWhenItClosesOrAtOnceWhenNoneIsLoaded() throws Exception {
        GameRun run = new GameRun();
        // Reports whether a rewarded video can be shown; the answers below depend on that.
        assertTrue(Helper.checkAllIsShouldShowVideoAdClickOn());
        List<Boolean> answers = new ArrayList<>();
        Helper.showVideoAD("revive", answers::add);
        assertTrue(answers.isEmpty());
        run.frames(1);
        assertEquals(List.of(true), answers);

        // Clearing the rewarded video's isLoaded flag makes isVideoAdLoaded false, and the next
        // show appends false.
        noAdLoaded(field(run.activity, "rewardedVideo"));
        assertFalse(Helper.isVideoAdLoaded());
        Helper.showVideoAD("revive", answers::add);
        run.frames(1);
        assertEquals(List.of(true, false), answers);
    }

    /** At a placement with an interstitial loaded, the game's continuation runs when it closes; with none, at once. */
    @Test
    public void fullScreenAdCallsBackWhenItCloses() throws Exception {
        GameRun run = new GameRun();
        assertTrue(Helper.isHasFullScreenAD());
        int[] calls = {0};
        // The Pause placement's continuation waits one frame while the interstitial shows and
        // closes.
        Helper.showAllTypeFullScreenAds("Pause", () -> calls[0]++);
        assertEquals(0, calls[0]);
        run.frames(1);
        assertEquals(1, calls[0]);

        // With the interstitial's flag cleared, the continuation runs during showFullScreenAD
        // itself, so calls reaches 2 without a frame passing.
        noAdLoaded(field(run.activity, "interstitial"));
        Helper.showFullScreenAD("Pause", () -> calls[0]++);
        assertEquals(2, calls[0]);
    }

    /** The game's native show/hide go through the IAction bridge to NativeAdController's view. */
    @Test
    public void nativeViewShowAndHideReachTheController() throws Exception {
        GameRun run = new GameRun();
        NativeAdController nativeAd = (NativeAdController) field(run.activity, "nativeAd");
        // Each native show or hide needs a frame before the controller's view state changes.
        Helper.hideNativeAd();
        run.frames(1);
        assertFalse(nativeAd.isNativeAdViewVisable());
        assertTrue(Helper.showNativeAd());
        run.frames(1);
        assertTrue(nativeAd.isNativeAdViewVisable());
        // The view is visible even though the controller reports no loaded ad, so visibility is
        // checked apart from the loaded flag.
        assertFalse(nativeAd.isLoaded());
        // A full-screen ad hides it while it shows; it comes back when that ad closes.
        Helper.showAllTypeFullScreenAds("Pause", null);
        // A null continuation is accepted; two frames let the full-screen ad show and close.
        run.frames(2);
        assertTrue(nativeAd.isNativeAdViewVisable());
        Helper.hideNativeAd();
        run.frames(1);
        assertFalse(nativeAd.isNativeAdViewVisable());
    }
}
