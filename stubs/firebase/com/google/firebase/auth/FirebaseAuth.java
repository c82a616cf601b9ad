// Stand-in for Firebase Authentication, which no registry here serves and whose sign-in service
// can't be had: it holds the one signed-in user of this process.
package com.google.firebase.auth;

public class FirebaseAuth {
    private static final FirebaseAuth instance = new FirebaseAuth();
    private FirebaseUser currentUser;

    /**
     * Needs no FirebaseApp, unlike Firebase, which throws without one.
     */
    public static FirebaseAuth getInstance() {
        return instance;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    /** The stand-in's own call: signs a user in (null signs out), as the sign-in screen would. */
    public void signIn(FirebaseUser user) {
        currentUser = user;
    }
}
