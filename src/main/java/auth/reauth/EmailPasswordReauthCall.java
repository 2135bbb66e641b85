/*
 * Runs the remote step of an email and password reauthentication for its owning task once the
 * client is connected. It first gives the task a new ResultHolder tied to this call's
 * TaskCompletionSource, then picks one of two service methods by the task's isTokenRequest flag.
 */
package auth.reauth;

import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class EmailPasswordReauthCall implements RemoteCall {
    public final ReauthenticateEmailPasswordTask owner;

    @Override // RemoteCall
    public final void accept(Object obj, Object obj2) {
        ReauthenticateEmailPasswordTask reauthenticateEmailPasswordTask = this.owner;
        AuthApiClient authApiClient = (AuthApiClient) obj;
        TaskCompletionSource taskSource = (TaskCompletionSource) obj2;
        // Must be set before the request goes out, because the task later completes through
        // resultHolder and would otherwise settle an earlier attempt's source.
        reauthenticateEmailPasswordTask.resultHolder = new ResultHolder<>(reauthenticateEmailPasswordTask, taskSource);
        if (reauthenticateEmailPasswordTask.isTokenRequest) {
            AuthServiceProxy service = ((AuthServiceClient) authApiClient).getService();
            u0.k.a.c.h.f.p0 request = reauthenticateEmailPasswordTask.emailPasswordRequest;
            // Token path passes the request's f and g as the email and password strings, sent with
            // transaction code 8 rather than the whole request object.
            service.reauthenticateWithEmailAndPassword(request.f, request.g, reauthenticateEmailPasswordTask.callback);
            return;
        }
        ((AuthServiceClient) authApiClient).getService().reauthenticateEmailPassword(reauthenticateEmailPasswordTask.emailPasswordRequest, reauthenticateEmailPasswordTask.callback);
    }

    public EmailPasswordReauthCall(ReauthenticateEmailPasswordTask reauthenticateEmailPasswordTask) {
        this.owner = reauthenticateEmailPasswordTask;
    }
}
