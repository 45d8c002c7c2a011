/*
 * Stand-in for the Gamedock SDK, which no registry serves: the options SplashActivity passes to
 * GamedockSDK.init, built through the Builder.
 */
package io.gamedock.sdk.initialization;

import io.gamedock.sdk.GamedockEnvironment;
import io.gamedock.sdk.utils.privacy.PrivacyPolicyCallbacks;

public class InitializationOptions {

    private boolean withPrivacyPolicy;
    private boolean autoProcessPrivacyPolicy;
    private GamedockEnvironment environment;
    private PrivacyPolicyCallbacks privacyPolicyCallbacks;

    private InitializationOptions() {
    }

    public boolean isWithPrivacyPolicy() {
        return withPrivacyPolicy;
    }

    public boolean isAutoProcessPrivacyPolicy() {
        return autoProcessPrivacyPolicy;
    }

    public PrivacyPolicyCallbacks getPrivacyPolicyCallbacks() {
        return privacyPolicyCallbacks;
    }

    public static class Builder {

        private final InitializationOptions options = new InitializationOptions();

        public Builder setWithPrivacyPolicy(boolean withPrivacyPolicy) {
            options.withPrivacyPolicy = withPrivacyPolicy;
            return this;
        }

        public Builder setAutoProcessPrivacyPolicy(boolean autoProcessPrivacyPolicy) {
            options.autoProcessPrivacyPolicy = autoProcessPrivacyPolicy;
            return this;
        }

        public Builder setEnvironment(GamedockEnvironment environment) {
            options.environment = environment;
            return this;
        }

        public Builder setPrivacyPolicyCallbacks(PrivacyPolicyCallbacks privacyPolicyCallbacks) {
            options.privacyPolicyCallbacks = privacyPolicyCallbacks;
            return this;
        }

        public InitializationOptions build() {
            return options;
        }
    }
}
