/*
 * Re-verifies the current user with a login credential. The constructor turns the credential and
 * data into a CredentialPayload with enabled cleared and wraps it in a ReauthRequest. buildTask
 * wraps a ReauthenticateCallback, which stores the holder and sends the request. doExecute then
 * maps the returned user and completes the task. It succeeds only when the returned identifier
 * matches the current user's identifier, ignoring case; otherwise it fails with status 17024.
 */
package auth.reauth;

import com.google.android.gms.common.api.Status;

import sdk.core.app.auth.LoginCredential;
import sdk.core.app.auth.SignInResult;
import sdk.core.app.auth.user.OperationListener;
import sdk.core.app.auth.user.SignedInUser;
import sdk.core.app.auth.user.UserSignInResult;
import sdk.core.services.base.common.ApiFeature;
import sdk.core.services.base.common.api.calls.RemoteTask;
import sdk.core.services.base.common.api.calls.RemoteTaskBuilder;
import sdk.core.services.base.common.util.CredentialPayloads;
import sdk.core.services.base.internal.auth.AuthFeatures;
import sdk.core.services.base.internal.auth.CredentialPayload;
import sdk.core.services.base.internal.auth.ReauthRequest;
import support.common.base.util.Preconditions;

public final class ReauthenticateOperation extends AuthOperation<SignInResult, OperationListener> {
    public final ReauthRequest request;

    public ReauthenticateOperation(LoginCredential credential, String data) {
        super(2);
        Preconditions.checkNotNull(credential, "credential cannot be null");
        CredentialPayload payload = CredentialPayloads.fromCredential(credential, data);
        // The flag is cleared before wrapping, so every request this operation builds carries
        // enabled as false.
        payload.enabled = false;
        this.request = new ReauthRequest(payload);
    }

    @Override
    public final void doExecute() {
        SignedInUser updatedUser = UserMapper.map(this.app, this.userId);
        // currentUser must be a SignedInUser with a non-null identifier, or this line throws.
        String currentId = ((SignedInUser) this.currentUser).profile.identifier;
        // For example, "Abc" and "abc" count as the same user here.
        if (currentId.equalsIgnoreCase(updatedUser.profile.identifier)) {
            this.resultListener.onResult(this.user, updatedUser);
            UserSignInResult result = new UserSignInResult(updatedUser);
            this.completed = true;
            this.holder.complete(result, null);
            return;
        }
        // The reauthenticated user is not the signed-in user.
        Status status = new Status(17024);
        // completed is set on the failure path too, before the holder gets a null result and the
        // status.
        this.completed = true;
        this.holder.complete(null, status);
    }

    @Override
    public final RemoteTask<AuthApiClient, SignInResult> buildTask() {
        RemoteTaskBuilder builder = RemoteTask.builder();
        builder.autoResolve = false;
        // As with linking, setting bypassCheck or forceRefresh removes the SERVICE_FEATURE
        // requirement.
        builder.features = (this.bypassCheck || this.forceRefresh) ? null : new ApiFeature[]{AuthFeatures.SERVICE_FEATURE};
        builder.call = new ReauthenticateCallback(this);
        return builder.build();
    }

    @Override
    public final String getOperationName() {
        return "reauthenticateWithCredentialWithData";
    }
}
