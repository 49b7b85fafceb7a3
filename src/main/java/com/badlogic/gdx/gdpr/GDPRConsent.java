package com.badlogic.gdx.gdpr;

public enum GDPRConsent {
    /**
     * User status is either unknown or is not yet set
     */
    UNKNOWN,

    /**
     * User does not want to allow personalised ads
     */
    NO_CONSENT,

    /**
     * User only wants to see non-personalised ads
     */
    NON_PERSONAL_CONSENT_ONLY,

    /**
     * User consented to seeing personalised ads
     */
    PERSONAL_CONSENT,

    /**
     * Consent to personalised ads was given automatically
     */
    AUTOMATIC_PERSONAL_CONSENT;

    /**
     * True for both explicit and automatic personal consent; every other state, UNKNOWN included,
     * gives false.
     */
    public final boolean isPersonalConsent() {
        return this == PERSONAL_CONSENT || this == AUTOMATIC_PERSONAL_CONSENT;
    }
}
