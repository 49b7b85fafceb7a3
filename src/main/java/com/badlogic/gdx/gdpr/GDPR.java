/*
 * A lazily created singleton. init opens the "gdpr" preferences and rebuilds the state from the
 * stored consent and location names; setConsent swaps the state and writes both names back. The
 * order matters: a setConsent before init changes only the in-memory state, and that is lost on
 * the next start.
 */
package com.badlogic.gdx.gdpr;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Holds the user's consent and keeps it in SharedPreferences. Until init has read a stored choice
 * the state is UNKNOWN, which the ad code treats as non-personal.
 */
public class GDPR {
    private static final String PREFS = "gdpr";
    private static final String KEY_CONSENT = "consent";
    private static final String KEY_LOCATION = "location";
    private static GDPR instance;

    private SharedPreferences prefs;
    /**
     * Swapped as a whole immutable object, so a reader never sees the consent of one answer paired
     * with the location of another.
     */
    private volatile GDPRConsentState consentState = new GDPRConsentState(GDPRConsent.UNKNOWN, GDPRLocation.UNDEFINED);

    /**
     * synchronized so two first callers cannot create two instances.
     */
    public static synchronized GDPR getInstance() {
        if (instance == null) {
            instance = new GDPR();
        }
        return instance;
    }

    public void init(Context context) {
        // The application context is used, so the singleton keeps no reference to an activity.
        prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        try {
            // valueOf throws IllegalArgumentException for a stored name that matches no constant;
            // the catch then falls back to UNKNOWN and UNDEFINED.
            consentState = new GDPRConsentState(
                    GDPRConsent.valueOf(prefs.getString(KEY_CONSENT, GDPRConsent.UNKNOWN.name())),
                    GDPRLocation.valueOf(prefs.getString(KEY_LOCATION, GDPRLocation.UNDEFINED.name())));
        } catch (IllegalArgumentException e) {
            consentState = new GDPRConsentState(GDPRConsent.UNKNOWN, GDPRLocation.UNDEFINED);
        }
    }

    public GDPRConsentState getConsentState() {
        return consentState;
    }

    public void setConsent(GDPRConsentState state) {
        consentState = state;
        if (prefs != null) {
            // apply writes in the background; the in-memory state is already updated above.
            prefs.edit()
                    .putString(KEY_CONSENT, state.getConsent().name())
                    .putString(KEY_LOCATION, state.getLocation().name())
                    .apply();
        }
    }

    /**
     * True while the user has not chosen yet.
     */
    public boolean isConsentNeeded() {
        // Only the consent is checked; the location does not matter.
        return consentState.getConsent() == GDPRConsent.UNKNOWN;
    }
}
