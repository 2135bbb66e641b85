// Stand-in for Firebase Realtime Database's error (see FirebaseDatabase). The in-memory tree
// never cancels a listener, so none is made; the type is what listeners are declared with.
package com.google.firebase.database;

/**
 * No getCode() here, unlike Firebase.
 */
public class DatabaseError {
    private final String message;

    public DatabaseError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
