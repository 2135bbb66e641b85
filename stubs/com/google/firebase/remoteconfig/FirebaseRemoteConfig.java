// Stand-in for Firebase Remote Config (com.google.firebase:firebase-config), which no registry
// serves. The config held by the service lives in this process (SERVER); fetchAndActivate copies
// it into the active values that getBoolean/getString read, once the fetch has answered.
package com.google.firebase.remoteconfig;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfig {
    /** The values the config service holds, fetched by fetchAndActivate. */
    public static final Map<String, String> SERVER = new HashMap<>();
    private static FirebaseRemoteConfig instance;

    private final Map<String, String> active = new HashMap<>();
    private FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder().build();

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        this.settings = settings;
        return Tasks.forResult(null);
    }

    /**
     * Completes with true when the fetched values changed the active ones. As a fetch from the
     * service does, it completes later, on the main thread, never before it returns.
     */
    public Task<Boolean> fetchAndActivate() {
        TaskCompletionSource<Boolean> fetched = new TaskCompletionSource<>();
        // Unlike the real service, the fetch ignores minimumFetchIntervalInSeconds and always
        // copies SERVER, never serving cached values.
        new Handler(Looper.getMainLooper()).post(() -> {
            synchronized (this) {
                boolean changed = !active.equals(SERVER);
                active.clear();
                active.putAll(SERVER);
                fetched.setResult(changed);
            }
        });
        return fetched.getTask();
    }

    public synchronized boolean getBoolean(String key) {
        return Boolean.parseBoolean(active.get(key));
    }

    public synchronized String getString(String key) {
        String value = active.get(key);
        return value == null ? "" : value;
    }
}
