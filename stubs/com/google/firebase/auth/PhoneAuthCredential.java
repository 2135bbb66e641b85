// Stand-in for Firebase Authentication's phone credential (see FirebaseAuth).
package com.google.firebase.auth;

public class PhoneAuthCredential extends AuthCredential {
    PhoneAuthCredential(String token) {
        super(token);
    }
}
