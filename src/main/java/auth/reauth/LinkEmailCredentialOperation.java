/*
 * Links an email credential to the signed-in user as a remote auth operation. buildTask packages a
 * LinkEmailCallback into a RemoteTask that runs against an AuthApiClient. Once the service
 * answers, doExecute maps the resulting user, passes the old and new user to the result listener,
 * and completes the holder with a UserSignInResult. doExecute relies on app, userId, user,
 * resultListener and holder already being set when it runs.
 */
package auth.reauth;

import sdk.core.app.auth.EmailCredential;
import sdk.core.app.auth.SignInResult;
import sdk.core.app.auth.user.OperationListener;
import sdk.core.app.auth.user.SignedInUser;
import sdk.core.app.auth.user.UserSignInResult;
import sdk.core.services.base.common.ApiFeature;
import sdk.core.services.base.common.api.calls.RemoteTask;
import sdk.core.services.base.common.api.calls.RemoteTaskBuilder;
import sdk.core.services.base.internal.auth.AuthFeatures;
import support.common.base.util.Preconditions;

public final class LinkEmailCredentialOperation extends AuthOperation<SignInResult, OperationListener> {
    public final EmailCredential credential;

    public LinkEmailCredentialOperation(EmailCredential credential) {
        super(2);
        Preconditions.checkNotNull(credential, "credential cannot be null");
        this.credential = credential;
    }

    @Override
    public final void doExecute() {
        SignedInUser updatedUser = UserMapper.map(this.app, this.userId);
        this.resultListener.onResult(this.user, updatedUser);
        UserSignInResult result = new UserSignInResult(updatedUser);
        // completed is set before the holder completes, so anything the completion triggers
        // already sees it as true.
        this.completed = true;
        this.holder.complete(result, null);
    }
    @Override
    public final RemoteTask<AuthApiClient, SignInResult> buildTask() {
        RemoteTaskBuilder builder = RemoteTask.builder();
        builder.autoResolve = false;
        // When bypassCheck or forceRefresh is set, no features are listed, so the task does not
        // require SERVICE_FEATURE.
        builder.features = (this.bypassCheck || this.forceRefresh) ? null : new ApiFeature[]{AuthFeatures.SERVICE_FEATURE};
        builder.call = new LinkEmailCallback(this);
        return builder.build();
    }

    @Override
    public final String getOperationName() {
        return "linkEmailAuthCredential";
    }
}
