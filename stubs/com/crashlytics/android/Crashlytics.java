// Stand-in for Fabric Crashlytics (com.crashlytics.sdk.android), which no registry serves:
// logException records the throwable in the app's log instead of sending a crash report.
package com.crashlytics.android;

import android.util.Log;

public final class Crashlytics {
    private Crashlytics() {
    }

    /**
     * This stub only logs the throwable, unlike Crashlytics, which keeps a non-fatal report to
     * upload.
     */
    public static void logException(Throwable throwable) {
        Log.e("Crashlytics", "logged exception", throwable);
    }
}
