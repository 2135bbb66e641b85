/*
 * Callback for a device-info lookup whose behaviour is chosen by mode. Mode 0 (LOG_DEVICE_INFO)
 * logs the result's four fields and a display name. Mode 1 (SAVE_MANUFACTURER) reduces the
 * manufacturer to a short lowercase key and stores it through BlockerXAppSharePref's
 * setMOBILE_COMPANY_NAME. Both modes act only when no exception was reported, so a failed lookup
 * logs and stores nothing. Any other mode throws on its first callback, whatever the result.
 */
package unnamed;

import app.logging.Logger;
import android.text.TextUtils;

import app.device.info.DeviceInfo;
import app.device.info.DeviceInfoCallback;
import app.device.lookup.DeviceNameUtils;
import kotlin.text.StringsKt;
import io.dalberia.blockes.utils.BlockerXAppSharePref;
import kotlin.jvm.internal.Intrinsics;

public final class DeviceInfoHandler implements DeviceInfoCallback {
    public static final DeviceInfoHandler LOG_DEVICE_INFO = new DeviceInfoHandler(0);
    public static final DeviceInfoHandler SAVE_MANUFACTURER = new DeviceInfoHandler(1);
    /**
     * Only 0 and 1 are handled; the value is compared on each callback, not checked when the
     * object is constructed.
     */
    public final int mode;

    public DeviceInfoHandler(int mode) {
        this.mode = mode;
    }

    @Override
    public final void onFinished(DeviceInfo deviceInfo, Exception exc) {
        int mode = this.mode;
        // Both modes check the error; on error mode 0 logs nothing.
        if (mode != 0) {
            if (mode == 1) {
                // With no exception, deviceInfo is assumed non-null; a null info here fails with a
                // NullPointerException while the log line is being built.
                if (exc == null) {
                    Logger.verbose("onFinished: manufacturer===>> " + deviceInfo.manufacturer);
                    String manufacturer = deviceInfo.manufacturer;
                    Intrinsics.checkExpressionValueIsNotNull(manufacturer, "info.manufacturer");
                    // toLowerCase uses the default locale, and each later check lowercases the
                    // manufacturer again in the same way.
                    String lowerName = manufacturer.toLowerCase();
                    Intrinsics.checkExpressionValueIsNotNull(lowerName, "(this as java.lang.String).toLowerCase()");
                    // Keys are tried in a fixed order and the first match stores its key and
                    // returns. A name containing two keys therefore gets the earlier one, and if
                    // nothing matches, the stored value is left unchanged.
                    if (StringsKt.contains(lowerName, "lg", false)) {
                        BlockerXAppSharePref.INSTANCE.setMOBILE_COMPANY_NAME("lg");
                        return;
                    }
                    String manufacturer2 = deviceInfo.manufacturer;
                    Intrinsics.checkExpressionValueIsNotNull(manufacturer2, "info.manufacturer");
                    String lowerName2 = manufacturer2.toLowerCase();
                    Intrinsics.checkExpressionValueIsNotNull(lowerName2, "(this as java.lang.String).toLowerCase()");
                    if (StringsKt.contains(lowerName2, "huawei", false)) {
                        BlockerXAppSharePref.INSTANCE.setMOBILE_COMPANY_NAME("huawei");
                        return;
                    }
                    String manufacturer3 = deviceInfo.manufacturer;
                    Intrinsics.checkExpressionValueIsNotNull(manufacturer3, "info.manufacturer");
                    String lowerName3 = manufacturer3.toLowerCase();
                    Intrinsics.checkExpressionValueIsNotNull(lowerName3, "(this as java.lang.String).toLowerCase()");
                    if (StringsKt.contains(lowerName3, "moto", false)) {
                        BlockerXAppSharePref.INSTANCE.setMOBILE_COMPANY_NAME("moto");
                        return;
                    }
                    String manufacturer4 = deviceInfo.manufacturer;
                    Intrinsics.checkExpressionValueIsNotNull(manufacturer4, "info.manufacturer");
                    String lowerName4 = manufacturer4.toLowerCase();
                    Intrinsics.checkExpressionValueIsNotNull(lowerName4, "(this as java.lang.String).toLowerCase()");
                    if (StringsKt.contains(lowerName4, "samsung", false)) {
                        BlockerXAppSharePref.INSTANCE.setMOBILE_COMPANY_NAME("samsung");
                        return;
                    }
                    String manufacturer5 = deviceInfo.manufacturer;
                    Intrinsics.checkExpressionValueIsNotNull(manufacturer5, "info.manufacturer");
                    String lowerName5 = manufacturer5.toLowerCase();
                    Intrinsics.checkExpressionValueIsNotNull(lowerName5, "(this as java.lang.String).toLowerCase()");
                    if (StringsKt.contains(lowerName5, "xiaomi", false)) {
                        BlockerXAppSharePref.INSTANCE.setMOBILE_COMPANY_NAME("xiaomi");
                        return;
                    }
                    String manufacturer6 = deviceInfo.manufacturer;
                    Intrinsics.checkExpressionValueIsNotNull(manufacturer6, "info.manufacturer");
                    String lowerName6 = manufacturer6.toLowerCase();
                    Intrinsics.checkExpressionValueIsNotNull(lowerName6, "(this as java.lang.String).toLowerCase()");
                    // Unlike the earlier substring checks, this last key must equal the whole
                    // lowercased name, ignoring case. A manufacturer name that only contains it
                    // with extra text stores nothing.
                    if (StringsKt.equals(lowerName6, "oneplus", true)) {
                        BlockerXAppSharePref.INSTANCE.setMOBILE_COMPANY_NAME("oneplus");
                    }
                }
            } else {
                // A mode other than 0 or 1 raises a NullPointerException through throw null.
                throw null;
            }
        } else if (exc == null) {
            String manufacturer = deviceInfo.manufacturer;
            String marketName = deviceInfo.marketName;
            String model = deviceInfo.model;
            String codename = deviceInfo.codename;
            Intrinsics.checkExpressionValueIsNotNull(deviceInfo, "info");
            // The display name prefers marketName. For example, if marketName is empty or null,
            // TextUtils.isEmpty is true, so the name becomes DeviceNameUtils.formatName(model)
            // instead.
            String deviceName = !TextUtils.isEmpty(deviceInfo.marketName) ? deviceInfo.marketName : DeviceNameUtils.formatName(deviceInfo.model);
            Logger.verbose("manufacturer==>>" + manufacturer);
            Logger.verbose("name==>>" + marketName);
            Logger.verbose("model==>>" + model);
            Logger.verbose("codename==>>" + codename);
            Logger.verbose("deviceName==>>" + deviceName);
        }
    }
}
