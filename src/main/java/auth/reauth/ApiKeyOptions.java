package auth.reauth;

import java.util.Arrays;

/**
 * Client options keyed only by the API key; equality and hashing use nothing else.
 */
public final class ApiKeyOptions implements u0.k.a.c.e.l.e.a, Cloneable {
    public final String apiKey;
    /**
     * Not part of equals, hashCode or clone.
     */
    public boolean isInitialized;

    public ApiKeyOptions(String key, ApiKeyBuilder apiKeyBuilder) {
        // The key is checked before assignment, so every instance holds a checked key.
        s0.a.a.b.a.q(key, "A valid API key must be provided");
        this.apiKey = key;
    }

    @Override
    public final Object clone() {
        String key = this.apiKey;
        s0.a.a.b.a.p(key);
        // The copy keeps only the key; the initialized flag starts unset.
        return new ApiKeyOptions(key, null);
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof ApiKeyOptions)) {
            return false;
        }
        return s0.a.a.b.a.b0(this.apiKey, ((ApiKeyOptions) obj).apiKey);
    }

    @Override
    public final int hashCode() {
        return Arrays.hashCode(new Object[]{this.apiKey});
    }
}
