/*
 * Binder interface for the callback object handed to the remote auth service.
 */
package auth.reauth;

import android.os.IInterface;

public interface AuthCallback extends IInterface {
}
