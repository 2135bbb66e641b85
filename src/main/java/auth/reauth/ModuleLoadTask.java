/*
 * Decides which auth API implementations, local and remote, to create, and returns them with the
 * module details in a ModuleApis. call looks up the module source and local version once and
 * caches them in DynamiteModuleState's static fields, so later calls reuse the cached pair.
 * createApi builds each AuthServiceApi from a clone of the request with its own isInitialized
 * flag.
 */
package auth.reauth;

import android.content.Context;

import com.google.android.gms.dynamite.DynamiteModule;

import java.util.Collections;
import java.util.concurrent.Callable;

import sdk.core.app.ApiExceptionMapper;
import sdk.core.services.base.common.api.ServiceApi;
import sdk.core.services.base.common.availability.ServicesAvailability;

public final class ModuleLoadTask implements Callable {
    public final Context context;
    public final ApiKeyOptions request;

    public ModuleLoadTask(ApiKeyOptions request, Context context) {
        this.request = request;
        this.context = context;
    }

    public final ServiceApi<ApiKeyOptions> createApi(boolean initialized, Context context) {
        // Cloning keeps the shared request unchanged when isInitialized differs between the local
        // and remote APIs.
        ApiKeyOptions clone = (ApiKeyOptions) this.request.clone();
        clone.isInitialized = initialized;
        return new AuthServiceApi<ApiKeyOptions>(context, AuthApi.API, clone, new ApiExceptionMapper());
    }

    @Override
    public final Object call() {
        if (DynamiteModuleState.moduleSource == -1 || DynamiteModuleState.moduleVersion == -1) {
            int localVersion = DynamiteModule.a(this.context, "com.google.firebase.auth");
            int source;
            // A local version of 0 means no local module, so source is fixed at 1 without checking
            // availability.
            if (localVersion == 0) {
                // No local module: use the remote one.
                source = 1;
            } else {
                int availability = ServicesAvailability.check(this.context, 12451000);
                // Source becomes 0 when availability is anything but 0 or 2; otherwise
                // DynamiteModule.d supplies it.
                source = availability != 0 && availability != 2 ? 0 : DynamiteModule.d(this.context, "com.google.android.gms.firebase_auth", false);
            }
            DynamiteModuleState.moduleSource = source;
            DynamiteModuleState.moduleVersion = localVersion;
        }

        // For example, version 0 with source 1 gives no local API and one remote API built with
        // isInitialized false.
        ServiceApi<ApiKeyOptions> localApi = DynamiteModuleState.moduleVersion != 0 ? createApi(true, this.context) : null;
        ServiceApi<ApiKeyOptions> remoteApi = DynamiteModuleState.moduleSource != 0 ? createApi(false, this.context) : null;
        ModuleInfo info = new ModuleInfo(DynamiteModuleState.moduleSource, DynamiteModuleState.moduleVersion, Collections.emptyMap());
        // The remote API goes first and the local API second; either may be null.
        return new ModuleApis<ApiKeyOptions>(remoteApi, localApi, info);
    }
}
