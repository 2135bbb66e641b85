/*
 * Receives a device lookup's outcome: the info or the failure.
 */
package app.device.info;

public interface DeviceInfoCallback {
    public void onFinished(DeviceInfo info, Exception error);
}
