// Stand-in for Firebase Authentication's sign-in details (see FirebaseAuth).
package com.google.firebase.auth;

public class AdditionalUserInfo {
    private final boolean isNewUser;

    AdditionalUserInfo(boolean isNewUser) {
        this.isNewUser = isNewUser;
    }

    public boolean isNewUser() {
        return isNewUser;
    }
}
