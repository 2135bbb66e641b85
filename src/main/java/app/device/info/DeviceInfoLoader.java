package app.device.info;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

public final class DeviceInfoLoader {
    // Handler used for posting callback events back to the main thread.
    public final Handler handler;
    // Context passed to the device lookup.
    public final Context context;
    // The device code name, or null if not set.
    public String device;
    // The device model, or null if not set.
    public String model;

    public DeviceInfoLoader(Context context, DeviceInfoBase builder) {
        this.context = context;
        // Bound to the main looper, so callbacks are always delivered on the main thread whichever
        // thread called load.
        this.handler = new Handler(context.getMainLooper());
    }

    public void load(DeviceInfoCallback callback) {

        // Defaults apply only when both are null; if just one was set, the other stays null and is
        // passed through as is.
        if (device == null && model == null) {
            // If the device isn't overridden, get the default for this device.
            device = Build.DEVICE;
            model = Build.MODEL;
        }
        // Create a new task and run it.
        DeviceInfoTask task = new DeviceInfoTask(this, callback);
        // Lookup may block, so on the main thread it moves to a new thread; elsewhere it runs
        // inline on the caller's thread, still posting the result back.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            new Thread(task).start();
        } else {
            task.run();
        }

    }
}
