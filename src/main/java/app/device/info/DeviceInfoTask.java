package app.device.info;

import app.device.lookup.DeviceNameUtils;

/**
 * Performs one lookup and hands the outcome to the callback; exactly one of info and error ends up
 * set.
 */
public final class DeviceInfoTask implements Runnable {

    public final DeviceInfoLoader provider;
    public final DeviceInfoCallback callback;

    /** Holds the result, if it is loaded. */
    public DeviceInfo info;
    /** Non-null if the device could not be loaded for some reason. */
    public Exception error;

    public DeviceInfoTask(DeviceInfoLoader provider, DeviceInfoCallback callback) {
        this.provider = provider;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            // Any failure, checked or not, is captured into error instead of escaping the worker
            // thread.
            info = DeviceNameUtils.getDeviceInfo(provider.context, provider.device, provider.model);
        } catch (Exception e1) {
            error = e1;
        }

        // Posted even on failure, so the callback always fires once per load.
        provider.handler.post(new CallbackNotifier(this));
    }
}
