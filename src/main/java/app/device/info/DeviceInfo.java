/*
 * Immutable record of a device's manufacturer, market name, codename and model. It is built either
 * from four strings or from a JSON object with the keys manufacturer, market_name, codename and
 * model.
 */
package app.device.info;

import org.json.JSONException;
import org.json.JSONObject;

public final class DeviceInfo {

    public final String manufacturer;
    public final String marketName;
    public final String codename;
    public final String model;

    public DeviceInfo(String manufacturer, String marketName, String codename, String model) {
        this.manufacturer = manufacturer;
        this.marketName = marketName;
        this.codename = codename;
        this.model = model;
    }

    public DeviceInfo(JSONObject object, DeviceInfoBase base) {
        try {
            manufacturer = object.getString("manufacturer");
            marketName = object.getString("market_name");
            codename = object.getString("codename");
            model = object.getString("model");
        } catch (JSONException e) {
            // rethrow never returns, because it throws the JSONException itself as an unchecked
            // exception; the outer throw only lets the compiler accept that the final fields are
            // assigned on every path.
            throw rethrow(e);
        }
    }

    /** Rethrows the given exception unchanged, without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
