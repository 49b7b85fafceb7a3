/*
 * Robolectric tests of the first start. Building GameRun and running frames brings up the game on
 * its loading layer and shows a consent dialog, whose buttons store a GDPR consent state. The
 * first test also destroys the activity and starts again, checking that the stored choice survives
 * and no new dialog appears.
 */
package com.badlogic.gdx.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.api.Helper;
import com.badlogic.gdx.gdpr.GDPR;
import com.badlogic.gdx.gdpr.GDPRConsent;
import com.badlogic.gdx.oldad.CooYoGameParam;
import com.badlogic.gdx.robolectric.ShadowAndroidGraphics;
import com.cooyostudio.sp.penguin.run.R;
import com.lanrario.g.spr.GameRun;
import com.lanrario.g.spr.game.LoadingLayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class StartTest {

    /** First start: the game is up under the activity and the consent dialog asks; the choice is kept over a restart. */
    @Test
    public void firstStartAsksConsentOnceAndTheGameStarts() {
        GameRun run = new GameRun();
        run.frames(5);
        // The activity must be the libgdx application, the Helper instance and the ad action all
        // at once.
        assertSame(run.activity, Gdx.app);
        assertSame(run.activity, Helper.instance());
        assertSame(run.activity, CooYoGameParam.adAction);
        assertTrue(run.top() instanceof LoadingLayer);
        // AppChecker ran on the loading layer's images: a failed check would have finished the activity.
        assertFalse(run.activity.isFinishing());

        Dialog gdpr = ShadowDialog.getLatestDialog();
        assertTrue(gdpr.isShowing());
        // Before any button is pressed the stored consent is UNKNOWN, which is why the dialog
        // shows.
        assertEquals(GDPRConsent.UNKNOWN, GDPR.getInstance().getConsentState().getConsent());
        gdpr.findViewById(R.id.gdpr_agree).performClick();
        assertFalse(gdpr.isShowing());
        assertEquals(GDPRConsent.PERSONAL_CONSENT, GDPR.getInstance().getConsentState().getConsent());

        // The first activity goes through pause, stop and destroy before the second start, so the
        // second start reads the consent the first one stored.
        run.controller.pause().stop().destroy();
        GameRun again = new GameRun();
        again.frames(5);
        // The latest dialog is still the first one, so the second start opened no consent dialog.
        assertSame(gdpr, ShadowDialog.getLatestDialog());
        assertEquals(GDPRConsent.PERSONAL_CONSENT, GDPR.getInstance().getConsentState().getConsent());
        assertTrue(again.top() instanceof LoadingLayer);
        assertFalse(again.activity.isFinishing());
    }

    /** The other button stores non-personal consent, which the ad requests read as "no personal ads". */
    @Test
    public void nonPersonalChoiceIsStored() {
        GameRun run = new GameRun();
        // No frames are run; the dialog already exists once GameRun has been built.
        Dialog gdpr = ShadowDialog.getLatestDialog();
        gdpr.findViewById(R.id.gdpr_non_personal).performClick();
        assertFalse(gdpr.isShowing());
        assertEquals(GDPRConsent.NON_PERSONAL_CONSENT_ONLY, GDPR.getInstance().getConsentState().getConsent());
        // NON_PERSONAL_CONSENT_ONLY reports isPersonalConsent false.
        assertFalse(GDPR.getInstance().getConsentState().getConsent().isPersonalConsent());
    }
}
