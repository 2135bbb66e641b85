/*
 * Reauthenticates the signed-in user with an email-link credential and completes with no value.
 * buildApiCall packages the request into a TaskApiCall whose remote step is
 * ReauthEmailLinkNoResultCall. runTask then builds a user with AuthServiceApi.createUser, and
 * stores it only if it is the same account as currentUser.
 */
package auth.reauth;

import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.AuthCredential;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.common.api.internal.TaskApiCall;
import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.Status;

public final class ReauthenticateEmailLinkTask extends AuthOperation<Void, u0.k.c.g.u.b> {
    public final u0.k.a.c.h.f.q0 credentialRequest;

    public ReauthenticateEmailLinkTask(AuthCredential credential) {
        super(2);
        Preconditions.checkNotNull(credential, "Credential cannot be null");
        // The credential is checked for null here, before the request object is built from it.
        this.credentialRequest = new u0.k.a.c.h.f.q0(credential);
    }

    @Override // auth.reauth.AuthOperation
    public final TaskApiCall<AuthApiClient, Void> buildApiCall() {
        TaskApiCall.Builder builder = TaskApiCall.builder();
        // A missing feature on the service side fails the call instead of prompting an update.
        builder.setAutoResolveMissingFeatures(false);
        // The required feature is only declared when neither flag is set
        builder.setFeatures(!this.isTokenRequest && !this.skipFeatures ? new Feature[]{u0.k.a.c.h.f.v0_2.b} : null);
        builder.run(new ReauthEmailLinkNoResultCall(this));
        return builder.build();
    }

    @Override // auth.reauth.AuthOperation
    public final void runTask() {
        FirebaseUser user = AuthServiceApi.createUser(this.apiClient, this.firebaseApp);
        // UIDs are compared ignoring case; for example "AbC" and "abc" match. A different account
        // fails the task with status 17024 and leaves the stored user untouched.
        if (!this.currentUser.getUid().equalsIgnoreCase(user.getUid())) {
            Status status = new Status(17024);
            this.isCompleted = true;
            this.resultHolder.complete(null, status);
            return;
        }
        // Only a matching user is written back under userKey, after which the task succeeds with a
        // null result.
        this.userStore.update(this.userKey, user);
        setResult((Void) null);
    }

    @Override // auth.reauth.AuthOperation
    public final String getOperationName() {
        return "reauthenticateWithEmailLink";
    }
}
