/*
 * Stand-in for Firebase Realtime Database's DatabaseError (not served): why a read failed.
 */
package com.google.firebase.database;

public class DatabaseError {
    private final String message;

    public DatabaseError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
