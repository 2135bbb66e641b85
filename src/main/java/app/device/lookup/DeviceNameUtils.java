package app.device.lookup;

import android.content.Context;
import android.os.Build;

import com.jaredrummler.android.device.DeviceName;

import java.util.Locale;

import app.device.info.DeviceInfo;

/**
 * The device-name lookup, answered from the android-device-names library's own list.
 */
public final class DeviceNameUtils {

    private DeviceNameUtils() {
    }

    public static DeviceInfo getDeviceInfo(Context context, String codename, String model) {
        // The capitalized model is the fallback name when the library's list knows neither the
        // codename nor the model.
        String marketName = DeviceName.getDeviceName(codename, model, formatName(model));
        return new DeviceInfo(Build.MANUFACTURER, marketName, codename, model);
    }

    /** Each word of the model with a capital first letter. */
    public static String formatName(String model) {
        if (model == null) {
            return "";
        }
        StringBuilder name = new StringBuilder();
        // Leading and trailing spaces drop out, but inner runs stay: " a  b " gives "A  B".
        for (String word : model.split(" ")) {
            if (name.length() > 0) {
                name.append(' ');
            }
            if (!word.isEmpty()) {
                // English rules keep "i" as "I" under any device locale, and the rest of the word
                // is left as it is: "galaxy s10" becomes "Galaxy S10".
                name.append(word.substring(0, 1).toUpperCase(Locale.ENGLISH)).append(word.substring(1));
            }
        }
        return name.toString();
    }
}
