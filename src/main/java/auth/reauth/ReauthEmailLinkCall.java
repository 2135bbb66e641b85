/*
 * Runs the remote step of an email-link reauthentication that returns sign-in data. It gives the
 * owning task a fresh ResultHolder for this call's TaskCompletionSource, then sends either the
 * request's f as a credential or the whole request, depending on isTokenRequest.
 */
package auth.reauth;

import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class ReauthEmailLinkCall implements RemoteCall {
    public final ReauthenticateEmailLinkWithDataTask owner;

    @Override // RemoteCall
    public final void accept(Object obj, Object obj2) {
        ReauthenticateEmailLinkWithDataTask reauthenticateEmailLinkWithDataTask = this.owner;
        AuthApiClient authApiClient = (AuthApiClient) obj;
        TaskCompletionSource taskSource = (TaskCompletionSource) obj2;
        // Set before the service call so that the later completion in runTask settles this call's
        // TaskCompletionSource.
        reauthenticateEmailLinkWithDataTask.resultHolder = new ResultHolder<>(reauthenticateEmailLinkWithDataTask, taskSource);
        // Token path sends only the request's f through reauthenticateWithCredential (code 29);
        // the other path sends the full request (code 129).
        if (reauthenticateEmailLinkWithDataTask.isTokenRequest) {
            ((AuthServiceClient) authApiClient).getService().reauthenticateWithCredential(reauthenticateEmailLinkWithDataTask.credentialRequest.f, reauthenticateEmailLinkWithDataTask.callback);
        } else {
            ((AuthServiceClient) authApiClient).getService().reauthenticateEmailLink(reauthenticateEmailLinkWithDataTask.credentialRequest, reauthenticateEmailLinkWithDataTask.callback);
        }
    }

    public ReauthEmailLinkCall(ReauthenticateEmailLinkWithDataTask reauthenticateEmailLinkWithDataTask) {
        this.owner = reauthenticateEmailLinkWithDataTask;
    }
}
