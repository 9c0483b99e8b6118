/*
 * Stand-in for Firebase Auth's FirebaseUser (Firebase Auth is not served): the signed-in user.
 */
package com.google.firebase.auth;

public abstract class FirebaseUser {

    public abstract String getUid();

    public abstract String getEmail();

    public abstract String getDisplayName();
}
