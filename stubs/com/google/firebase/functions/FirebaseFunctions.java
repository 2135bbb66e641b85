// Stand-in for Cloud Functions for Firebase (com.google.firebase:firebase-functions), which no
// registry serves, and for the app's own callables behind it: each callable runs in this
// process (see Callables) on the Realtime Database and Auth stand-ins.
package com.google.firebase.functions;

public class FirebaseFunctions {
    private static FirebaseFunctions instance;

    public static synchronized FirebaseFunctions getInstance() {
        if (instance == null) {
            instance = new FirebaseFunctions();
        }
        return instance;
    }

    public HttpsCallableReference getHttpsCallable(String name) {
        return new HttpsCallableReference(name);
    }
}
