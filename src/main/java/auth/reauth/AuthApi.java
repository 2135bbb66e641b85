/*
 * Defines the authentication API: a shared client key, the ApiKeyBuilder that creates its clients
 * and the named Api object pairing them, plus a factory that wraps a context and options in an
 * AuthServiceApi.
 */
package auth.reauth;

import com.google.android.gms.common.api.Api;
import android.content.Context;

public abstract class AuthApi {
    public static final Api.ClientKey<AuthApiClient> clientKey = new Api.ClientKey<>();
    public static final Api.AbstractClientBuilder<AuthApiClient, ApiKeyOptions> clientBuilder = new ApiKeyBuilder();
    public static final Api<ApiKeyOptions> API = new Api<>("InternalFirebaseAuth.FIREBASE_AUTH_API", clientBuilder, clientKey);

    public static AuthServiceApi createClient(Context context, ApiKeyOptions apiKeyOptions) {
        return new AuthServiceApi(context, apiKeyOptions);
    }
}
