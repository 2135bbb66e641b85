// Stand-in for Firebase Authentication's user (see FirebaseAuth).
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseUser {
    private final String uid;
    private final String email;
    private final String displayName;
    boolean emailVerified;

    FirebaseUser(String uid, String email, String displayName) {
        this.uid = uid;
        this.email = email;
        this.displayName = displayName;
    }

    public String getUid() {
        return uid;
    }

    public String getEmail() {
        return email;
    }

    public String getDisplayName() {
        return displayName;
    }

    public boolean isEmailVerified() {
        return emailVerified;
    }

    /** Mails the verification link; following it (verify) marks the address verified. */
    public Task<Void> sendEmailVerification() {
        com.google.firebase.functions.Outbox.send(email, "Verify your email", "verify:" + uid);
        return Tasks.forResult(null);
    }

    public void verify() {
        emailVerified = true;
    }

    /** The account's new password: signing in needs it from now on. */
    public Task<Void> updatePassword(String password) {
        FirebaseAuth.getInstance().setPassword(email, password);
        return Tasks.forResult(null);
    }
}
