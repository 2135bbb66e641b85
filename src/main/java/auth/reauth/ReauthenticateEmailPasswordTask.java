/*
 * Reauthenticates the signed-in user with an email and password and completes with no value.
 * EmailPasswordReauthCall sends the request either as one object or as two plain strings. runTask
 * then builds the user with AuthServiceApi.createUser and commits it only if its UID matches
 * currentUser's.
 */
package auth.reauth;

import com.google.firebase.auth.FirebaseUser;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.common.api.internal.TaskApiCall;
import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.Status;

public final class ReauthenticateEmailPasswordTask extends AuthOperation<Void, u0.k.c.g.u.b> {
    public final u0.k.a.c.h.f.p0 emailPasswordRequest;

    /**
     * Email and password must be non-empty or construction throws; additionalData is passed on
     * without any check.
     */
    public ReauthenticateEmailPasswordTask(String email, String password, String additionalData) {
        super(2);
        Preconditions.checkNotEmpty(email, "email cannot be null or empty");
        Preconditions.checkNotEmpty(password, "password cannot be null or empty");
        this.emailPasswordRequest = new u0.k.a.c.h.f.p0(email, password, additionalData);
    }

    @Override // auth.reauth.AuthOperation
    public final TaskApiCall<AuthApiClient, Void> buildApiCall() {
        TaskApiCall.Builder builder = TaskApiCall.builder();
        // Missing service features are not resolved automatically, so the call fails instead.
        builder.setAutoResolveMissingFeatures(false);
        // The required feature is only declared when neither flag is set
        builder.setFeatures(!this.isTokenRequest && !this.skipFeatures ? new Feature[]{u0.k.a.c.h.f.v0_2.b} : null);
        builder.run(new EmailPasswordReauthCall(this));
        return builder.build();
    }

    @Override // auth.reauth.AuthOperation
    public final void runTask() {
        FirebaseUser user = AuthServiceApi.createUser(this.apiClient, this.firebaseApp);
        // A different account, compared by UID ignoring case, fails with status 17024 and is never
        // stored.
        if (!this.currentUser.getUid().equalsIgnoreCase(user.getUid())) {
            Status status = new Status(17024);
            this.isCompleted = true;
            this.resultHolder.complete(null, status);
            return;
        }
        // Only the matching user is saved under userKey before the task succeeds with null.
        this.userStore.update(this.userKey, user);
        setResult((Void) null);
    }

    @Override // auth.reauth.AuthOperation
    public final String getOperationName() {
        return "reauthenticateWithEmailPassword";
    }
}
