package auth.reauth;

import android.content.Context;

/**
 * Holds the shared key, builder and API definition used to register the client.
 */
public abstract class AuthApi {
    public static final u0.k.a.c.e.l.h<AuthApiClient> clientKey = new u0.k.a.c.e.l.h<>();
    public static final u0.k.a.c.e.l.a<AuthApiClient, ApiKeyOptions> clientBuilder = new ApiKeyBuilder();
    /**
     * The key and builder are initialised above, so they are set when this API object is built.
     */
    public static final u0.k.a.c.e.l.e<ApiKeyOptions> API = new u0.k.a.c.e.l.e<>("InternalFirebaseAuth.FIREBASE_AUTH_API", clientBuilder, clientKey);

    public static AuthServiceApi createClient(Context context, ApiKeyOptions apiKeyOptions) {
        return new AuthServiceApi(context, apiKeyOptions);
    }
}
