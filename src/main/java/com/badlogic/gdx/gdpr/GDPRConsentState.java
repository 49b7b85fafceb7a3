/*
 * An immutable pair that GDPR reads and replaces whole. Neither field is checked for null, and
 * setConsent calls name() on both.
 */
package com.badlogic.gdx.gdpr;

/**
 * One consent answer: the choice and where the user was taken to be when it was made.
 */
public class GDPRConsentState {
    private final GDPRConsent consent;
    private final GDPRLocation location;

    public GDPRConsentState(GDPRConsent consent, GDPRLocation location) {
        this.consent = consent;
        this.location = location;
    }

    public GDPRConsent getConsent() {
        return consent;
    }

    public GDPRLocation getLocation() {
        return location;
    }
}
