/*
 * Stand-in for the Gamedock SDK, which no registry serves: carries the app's listener for the
 * user's privacy-policy answer (true = accepted).
 */
package io.gamedock.sdk.utils.privacy;

public class PrivacyPolicyCallbacks {

    public interface OnPrivacyPolicyListener {
        void privacyPolicyStatus(boolean accepted);
    }

    private final OnPrivacyPolicyListener listener;

    public PrivacyPolicyCallbacks(OnPrivacyPolicyListener listener) {
        this.listener = listener;
    }

    public void privacyPolicyStatus(boolean accepted) {
        listener.privacyPolicyStatus(accepted);
    }
}
