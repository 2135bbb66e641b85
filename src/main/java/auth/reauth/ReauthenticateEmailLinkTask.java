package auth.reauth;

import com.google.android.gms.common.api.Status;

/**
 * Reauthenticates the current user with an email-link credential and completes with no value once
 * the stored user is replaced.
 */
public final class ReauthenticateEmailLinkTask extends AuthOperation<Void, u0.k.c.g.u.b> {
    public final u0.k.a.c.h.f.q0 credentialRequest;

    public ReauthenticateEmailLinkTask(u0.k.c.g.d credential) {
        super(2);
        s0.a.a.b.a.v(credential, "Credential cannot be null");
        this.credentialRequest = new u0.k.a.c.h.f.q0(credential);
    }

    @Override // auth.reauth.AuthOperation
    public final u0.k.a.c.e.l.q.t<AuthApiClient, Void> buildApiCall() {
        u0.k.a.c.e.l.q.s builder = u0.k.a.c.e.l.q.t.a();
        builder.b = false;
        // The required feature is only declared when neither flag is set
        builder.c = !this.isTokenRequest && !this.skipFeatures ? new u0.k.a.c.e.d[]{u0.k.a.c.h.f.v0_2.b} : null;
        builder.a_3 = new ReauthEmailLinkNoResultCall(this);
        return builder.a();
    }

    @Override // auth.reauth.AuthOperation
    public final void runTask() {
        u0.k.c.g.u.a0 user = AuthServiceApi.createUser(this.apiClient, this.firebaseApp);
        // The returned user must have the same identifier as the signed-in user, compared without
        // case; otherwise the task fails with status 17024 and nothing is stored.
        if (!this.currentUser.getUid().equalsIgnoreCase(user.g.f)) {
            Status status = new Status(17024);
            this.isCompleted = true;
            this.resultHolder.complete(null, status);
            return;
        }
        // The stored user is only replaced after the identity check passes.
        this.userStore.update(this.userKey, user);
        setResult((Void) null);
    }

    @Override // auth.reauth.AuthOperation
    public final String getOperationName() {
        return "reauthenticateWithEmailLink";
    }
}
