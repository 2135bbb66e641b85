package auth.reauth;

import com.google.android.gms.common.api.Status;

/**
 * Like the plain email-link task, but completes with a result object wrapping the reauthenticated
 * user.
 */
public final class ReauthenticateEmailLinkWithDataTask extends AuthOperation<u0.k.c.g.c, u0.k.c.g.u.b> {
    public final u0.k.a.c.h.f.q0 credentialRequest;

    public ReauthenticateEmailLinkWithDataTask(u0.k.c.g.d credential) {
        super(2);
        s0.a.a.b.a.v(credential, "credential cannot be null or empty");
        this.credentialRequest = new u0.k.a.c.h.f.q0(credential);
    }

    @Override // auth.reauth.AuthOperation
    public final u0.k.a.c.e.l.q.t<AuthApiClient, u0.k.c.g.c> buildApiCall() {
        u0.k.a.c.e.l.q.s builder = u0.k.a.c.e.l.q.t.a();
        builder.b = false;
        // The required feature is only declared when neither flag is set
        builder.c = !this.isTokenRequest && !this.skipFeatures ? new u0.k.a.c.e.d[]{u0.k.a.c.h.f.v0_2.b} : null;
        builder.a_3 = new ReauthEmailLinkCall(this);
        return builder.a();
    }

    @Override // auth.reauth.AuthOperation
    public final void runTask() {
        u0.k.c.g.u.a0 user = AuthServiceApi.createUser(this.apiClient, this.firebaseApp);
        // A different user identifier, compared without case, fails with status 17024 and leaves
        // the stored user untouched.
        if (!this.currentUser.getUid().equalsIgnoreCase(user.g.f)) {
            Status status = new Status(17024);
            this.isCompleted = true;
            this.resultHolder.complete(null, status);
        } else {
            // Store the user before completing, so listeners reading the store see the new user.
            this.userStore.update(this.userKey, user);
            u0.k.c.g.u.u authResult = new u0.k.c.g.u.u(user);
            // The completed flag is set before the holder is completed in both branches.
            this.isCompleted = true;
            this.resultHolder.complete(authResult, null);
        }
    }

    @Override // auth.reauth.AuthOperation
    public final String getOperationName() {
        return "reauthenticateWithEmailLinkWithData";
    }
}
