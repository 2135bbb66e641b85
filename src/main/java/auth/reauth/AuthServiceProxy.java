/*
 * Client-side binder proxy for the remote auth service. Each request method gets a parcel stamped
 * with the service's interface token, writes its arguments and then the callback, and sends it
 * under a fixed transaction code through transact. transact reads nothing from the reply but an
 * exception, so any result must come back through the callback. Both parcels are recycled after
 * every call, so a parcel from newRequestParcel must go to transact exactly once and not be
 * reused.
 */
package auth.reauth;

import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.AuthCredential;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import u0.k.a.c.h.f.p1;

public final class AuthServiceProxy implements IInterface {
    public final IBinder binder;
    public final String descriptor;

    public AuthServiceProxy(IBinder iBinder) {
        this.binder = iBinder;
        // Written as the interface token on every request; it must match the descriptor the
        // service enforces, or the service rejects the call.
        this.descriptor = "com.google.firebase.auth.api.internal.IFirebaseAuthService";
    }

    @Override // android.os.IInterface
    public IBinder asBinder() {
        return this.binder;
    }

    public final void reauthenticateEmailPassword(u0.k.a.c.h.f.p0 request, AuthCallback authCallback) {
        Parcel data = newRequestParcel();
        u0.k.a.c.h.f.l0.c(data, request);
        u0.k.a.c.h.f.l0.b(data, authCallback);
        transact(108, data);
    }

    public final void reauthenticateEmailLink(u0.k.a.c.h.f.q0 request, AuthCallback authCallback) {
        Parcel data = newRequestParcel();
        u0.k.a.c.h.f.l0.c(data, request);
        u0.k.a.c.h.f.l0.b(data, authCallback);
        transact(129, data);
    }

    public final void sendEmailLinkCode(u0.k.a.c.h.f.s0_2 request, AuthCallback authCallback) {
        Parcel data = newRequestParcel();
        u0.k.a.c.h.f.l0.c(data, request);
        u0.k.a.c.h.f.l0.b(data, authCallback);
        transact(123, data);
    }

    public final void reauthenticateWithToken(p1 request, AuthCallback authCallback) {
        Parcel data = newRequestParcel();
        u0.k.a.c.h.f.l0.c(data, request);
        u0.k.a.c.h.f.l0.b(data, authCallback);
        transact(3, data);
    }

    public final void reauthenticateWithCredential(AuthCredential credential, AuthCallback authCallback) {
        Parcel data = newRequestParcel();
        u0.k.a.c.h.f.l0.c(data, credential);
        u0.k.a.c.h.f.l0.b(data, authCallback);
        transact(29, data);
    }

    public final void reauthenticateWithPhone(PhoneAuthCredential credential, AuthCallback authCallback) {
        Parcel data = newRequestParcel();
        u0.k.a.c.h.f.l0.c(data, credential);
        u0.k.a.c.h.f.l0.b(data, authCallback);
        transact(23, data);
    }

    public final void reauthenticateWithIdpToken(u0.k.a.c.h.f.n0 request, AuthCallback authCallback) {
        Parcel data = newRequestParcel();
        u0.k.a.c.h.f.l0.c(data, request);
        u0.k.a.c.h.f.l0.b(data, authCallback);
        transact(103, data);
    }

    /**
     * Unlike the other methods, writes two plain strings instead of one request object; the
     * service reads them in this order, email first.
     */
    public final void reauthenticateWithEmailAndPassword(String email, String password, AuthCallback authCallback) {
        Parcel data = newRequestParcel();
        data.writeString(email);
        data.writeString(password);
        u0.k.a.c.h.f.l0.b(data, authCallback);
        transact(8, data);
    }

    public final void transact(int code, Parcel data) {
        try {
            Parcel reply = Parcel.obtain();
            try {
                // Flags 0 makes this a two-way call, so the calling thread waits until the service
                // replies.
                this.binder.transact(code, data, reply, 0);
                // Rethrows any exception the service wrote into the reply, for example a security
                // or argument failure on the remote side.
                reply.readException();
            } finally {
                // Runs on success and failure alike, so neither parcel leaks and data is unusable
                // after this call.
                data.recycle();
                reply.recycle();
            }
        } catch (Throwable thrown) {
            // Checked exceptions such as RemoteException pass through undeclared
            throw sneakyThrow(thrown);
        }
    }

    /**
     * The returned parcel belongs to the caller only until it is passed to transact, which
     * recycles it.
     */
    public final Parcel newRequestParcel() {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(this.descriptor);
        return data;
    }

    /**
     * The cast to T is erased at runtime, so the original throwable leaves unchanged and
     * unwrapped; the RuntimeException return type only lets callers write throw.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
