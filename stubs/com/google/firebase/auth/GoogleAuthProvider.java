// Stand-in for Firebase Authentication's Google provider (see FirebaseAuth).
package com.google.firebase.auth;

public class GoogleAuthProvider {
    public static AuthCredential getCredential(String idToken, String accessToken) {
        // accessToken is ignored, unlike Firebase.
        return new AuthCredential(idToken);
    }
}
