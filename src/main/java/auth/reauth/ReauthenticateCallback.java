/*
 * Runs a ReauthenticateOperation's remote call against the service client. It stores a ResultRelay
 * over the task's completion source as the operation's holder. It then sends either the bare
 * payload or the whole request, together with the operation's tag.
 */
package auth.reauth;

import sdk.core.services.base.common.api.calls.RemoteInvocation;
import sdk.core.services.base.tasks.CompletionSource;

public final class ReauthenticateCallback implements RemoteInvocation {
    public final ReauthenticateOperation owner;

    public ReauthenticateCallback(ReauthenticateOperation reauthenticateOperation) {
        this.owner = reauthenticateOperation;
    }

    @Override
    public final void invoke(Object client, Object taskSource) {
        ReauthenticateOperation reauthenticateOperation = this.owner;
        AuthApiClient authApiClient = (AuthApiClient) client;
        CompletionSource completion = (CompletionSource) taskSource;
        // The holder must be in place before the service call, because doExecute completes the
        // task through it.
        reauthenticateOperation.holder = new ResultRelay<>(reauthenticateOperation, completion);
        // With bypassCheck, only the payload is sent through reauthenticateWithPayload, not the
        // wrapping ReauthRequest.
        if (reauthenticateOperation.bypassCheck) {
            ((AuthServiceClient) authApiClient).service().reauthenticateWithPayload(reauthenticateOperation.request.payload, reauthenticateOperation.tag);
        } else {
            ((AuthServiceClient) authApiClient).service().reauthenticate(reauthenticateOperation.request, reauthenticateOperation.tag);
        }
    }
}
