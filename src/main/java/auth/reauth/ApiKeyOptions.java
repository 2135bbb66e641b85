/*
 * Holds the API key that configures the authentication API, and bases equality, hashing and
 * cloning on that key alone, so the isInitialized flag plays no part in any of them.
 */
package auth.reauth;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.common.internal.Objects;
import com.google.android.gms.common.api.Api;
import java.util.Arrays;

public final class ApiKeyOptions implements Api.ApiOptions.HasOptions, Cloneable {
    public final String apiKey;
    public boolean isInitialized;

    /**
     * Rejects a null or empty key up front; the builder argument is ignored.
     */
    public ApiKeyOptions(String key, ApiKeyBuilder apiKeyBuilder) {
        Preconditions.checkNotEmpty(key, "A valid API key must be provided");
        this.apiKey = key;
    }

    @Override
    public final Object clone() {
        // Builds a new instance instead of copying fields, so the clone's isInitialized starts out
        // false.
        String key = this.apiKey;
        Preconditions.checkNotEmpty(key);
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
        return Objects.equal(this.apiKey, ((ApiKeyOptions) obj).apiKey);
    }

    @Override
    public final int hashCode() {
        // Hashes the same single field that equals compares, so equal options always hash alike.
        return Arrays.hashCode(new Object[]{this.apiKey});
    }
}
