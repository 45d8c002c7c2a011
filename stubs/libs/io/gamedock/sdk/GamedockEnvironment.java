/*
 * Stand-in for the Gamedock SDK, which no registry serves: the environment the app selects
 * (production or staging). The stand-in contacts no server in either.
 */
package io.gamedock.sdk;

public enum GamedockEnvironment {
    PRODUCTION("production"),
    STAGING("staging");

    private final String value;

    GamedockEnvironment(String value) {
        this.value = value;
    }

    public String getName() {
        return value;
    }
}
