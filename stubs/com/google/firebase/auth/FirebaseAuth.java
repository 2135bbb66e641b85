// Stand-in for Firebase Authentication (com.google.firebase:firebase-auth), which no registry
// serves: a plain sign-in service whose accounts live in this process. Email and password
// accounts are created and signed in here; a Google credential signs in the account that its
// ID token names.
package com.google.firebase.auth;

import android.util.Base64;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class FirebaseAuth {
    private static FirebaseAuth instance;

    private final Map<String, FirebaseUser> usersByEmail = new HashMap<>();
    private final Map<String, String> passwords = new HashMap<>();
    private FirebaseUser currentUser;

    /** The interface that auth-state observers implement. */
    public interface AuthStateListener {
        void onAuthStateChanged(FirebaseAuth auth);
    }

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) {
            instance = new FirebaseAuth();
        }
        return instance;
    }

    public synchronized FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public synchronized Task<AuthResult> createUserWithEmailAndPassword(String email, String password) {
        if (usersByEmail.containsKey(email)) {
            // Any password is accepted here, unlike Firebase, which rejects a password shorter
            // than six characters.
            return Tasks.forException(new FirebaseAuthUserCollisionException("ERROR_EMAIL_ALREADY_IN_USE",
                    "The email address is already in use by another account."));
        }
        FirebaseUser user = newUser(email, null);
        passwords.put(email, password);
        return signedIn(user, true);
    }

    public synchronized Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        FirebaseUser user = usersByEmail.get(email);
        if (user == null) {
            return Tasks.forException(new FirebaseAuthInvalidUserException("ERROR_USER_NOT_FOUND",
                    "There is no user record corresponding to this identifier."));
        }
        if (!password.equals(passwords.get(email))) {
            return Tasks.forException(new FirebaseAuthInvalidCredentialsException("ERROR_WRONG_PASSWORD",
                    "The password is invalid or the user does not have a password."));
        }
        return signedIn(user, false);
    }

    /** Signs in the Google account named by the credential's ID token, creating it the first time. */
    public synchronized Task<AuthResult> signInWithCredential(AuthCredential credential) {
        String email = credential.idToken;
        String name = null;
        // The token's payload is read without checking its signature, unlike Firebase, which
        // verifies Google ID tokens.
        String[] parts = credential.idToken == null ? new String[0] : credential.idToken.split("\\.");
        if (parts.length == 3) {
            try {
                JSONObject claims = new JSONObject(new String(Base64.decode(parts[1], Base64.URL_SAFE), "UTF-8"));
                email = claims.optString("email", email);
                name = claims.optString("name", null);
            } catch (Exception e) {
                return Tasks.forException(new FirebaseAuthInvalidCredentialsException("ERROR_INVALID_CREDENTIAL",
                        "The supplied auth credential is malformed."));
            }
        }
        if (email == null || email.isEmpty()) {
            return Tasks.forException(new FirebaseAuthInvalidCredentialsException("ERROR_INVALID_CREDENTIAL",
                    "The supplied auth credential is malformed."));
        }
        FirebaseUser user = usersByEmail.get(email);
        boolean isNew = user == null;
        if (isNew) {
            user = newUser(email, name);
            user.emailVerified = true;
        }
        return signedIn(user, isNew);
    }

    /** Whether an e-mail and password account has this e-mail: the service side, for the other stand-ins. */
    public synchronized boolean isPasswordAccount(String email) {
        return passwords.containsKey(email);
    }

    /** The password of an e-mail and password account, or null. */
    public synchronized String passwordOf(String email) {
        return passwords.get(email);
    }

    synchronized void setPassword(String email, String password) {
        passwords.put(email, password);
    }

    public synchronized void signOut() {
        currentUser = null;
    }

    private FirebaseUser newUser(String email, String displayName) {
        String uid = UUID.nameUUIDFromBytes(("user:" + email).getBytes()).toString().replace("-", "").substring(0, 28);
        FirebaseUser user = new FirebaseUser(uid, email, displayName);
        usersByEmail.put(email, user);
        return user;
    }

    private Task<AuthResult> signedIn(FirebaseUser user, boolean isNew) {
        currentUser = user;
        return Tasks.forResult(new AuthResult(user, new AdditionalUserInfo(isNew)));
    }
}
