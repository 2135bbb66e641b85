/*
 * Reauthenticates the signed-in user with an email-link credential and completes with an
 * AuthResult. buildApiCall hands the request to ReauthEmailLinkCall as the remote step. After the
 * service answers, runTask builds the user with AuthServiceApi.createUser and stores it only when
 * its UID matches currentUser's.
 */
package auth.reauth;

import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.AuthCredential;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.common.api.internal.TaskApiCall;
import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.Status;

public final class ReauthenticateEmailLinkWithDataTask extends AuthOperation<AuthResult, u0.k.c.g.u.b> {
    public final u0.k.a.c.h.f.q0 credentialRequest;

    public ReauthenticateEmailLinkWithDataTask(AuthCredential credential) {
        super(2);
        Preconditions.checkNotNull(credential, "credential cannot be null or empty");
        // The credential is wrapped once here and reused by both dispatch paths in
        // ReauthEmailLinkCall.
        this.credentialRequest = new u0.k.a.c.h.f.q0(credential);
    }

    @Override // auth.reauth.AuthOperation
    public final TaskApiCall<AuthApiClient, AuthResult> buildApiCall() {
        TaskApiCall.Builder builder = TaskApiCall.builder();
        // When a required feature is missing, the call fails instead of trying to resolve it.
        builder.setAutoResolveMissingFeatures(false);
        // The required feature is only declared when neither flag is set
        builder.setFeatures(!this.isTokenRequest && !this.skipFeatures ? new Feature[]{u0.k.a.c.h.f.v0_2.b} : null);
        builder.run(new ReauthEmailLinkCall(this));
        return builder.build();
    }

    @Override // auth.reauth.AuthOperation
    public final void runTask() {
        FirebaseUser user = AuthServiceApi.createUser(this.apiClient, this.firebaseApp);
        // Case-insensitive UID check; a mismatch fails with status 17024 and a null result, so no
        // AuthResult leaks for the wrong account.
        if (!this.currentUser.getUid().equalsIgnoreCase(user.getUid())) {
            Status status = new Status(17024);
            this.isCompleted = true;
            this.resultHolder.complete(null, status);
        } else {
            // Store the refreshed user before completing, so listeners of the task see the stored
            // state already updated.
            this.userStore.update(this.userKey, user);
            // The result is built from the same refreshed user that was just stored.
            u0.k.c.g.u.u authResult = new u0.k.c.g.u.u(user);
            // isCompleted is set before the holder completes, on both branches alike.
            this.isCompleted = true;
            this.resultHolder.complete(authResult, null);
        }
    }

    @Override // auth.reauth.AuthOperation
    public final String getOperationName() {
        return "reauthenticateWithEmailLinkWithData";
    }
}
