/*
 * Runnable that passes a finished DeviceInfoTask's info and error to its callback.
 */
package app.device.info;

public class CallbackNotifier implements Runnable {
    public final DeviceInfoTask worker;

    public CallbackNotifier(DeviceInfoTask worker) {
        this.worker = worker;
    }

    @Override
    public void run() {
        worker.callback.onFinished(worker.info, worker.error);
    }
}
