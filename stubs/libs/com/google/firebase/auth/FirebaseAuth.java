/*
 * Stand-in for Firebase Authentication (sign-in), which this build does not take from a registry:
 * it never holds a signed-in user, so signOut has nothing to clear.
 */
package com.google.firebase.auth;

public class FirebaseAuth {

    private static FirebaseAuth instance;

    private FirebaseAuth() {
    }

    /**
     * Unlike Firebase, needs no FirebaseApp initialized beforehand.
     */
    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) {
            instance = new FirebaseAuth();
        }
        return instance;
    }

    public void signOut() {
    }
}
