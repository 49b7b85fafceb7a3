/*
 * Keeps the array it is given as is, and getNetworks hands back that same array.
 */
package com.badlogic.gdx.gdpr;

/**
 * What the consent dialog tells the user: the ad networks that receive the choice.
 */
public class GDPRSetup {
    private final String[] networks;

    public GDPRSetup(String... networks) {
        this.networks = networks;
    }

    public String[] getNetworks() {
        return networks;
    }
}
