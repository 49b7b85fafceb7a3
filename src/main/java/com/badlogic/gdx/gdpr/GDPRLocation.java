package com.badlogic.gdx.gdpr;

/**
 * Unknown location is grouped with inside the EEA.
 */
public enum GDPRLocation {
    /**
     * Location has not yet been defined
     */
    UNDEFINED,

    /**
     * Location is inside the EEA or is unknown
     */
    IN_EAA_OR_UNKNOWN,

    /**
     * Location is definitely not inside the EEA
     */
    NOT_IN_EAA
}
