package app.device.info;

/**
 * Stateless type passed along to the device-info constructors.
 **/

public abstract class DeviceInfoBase {

}
