/*
 * Runs once a device-info lookup finishes, and does nothing if the lookup reported an error. It
 * builds a FirebaseBaseDeviceInfoModel from device details, app version, device id, locale
 * language, SDK level, stored country code, the signed-in user and the time zone. It writes the
 * model under the user's "devices" node. The push key is created once and kept in preferences, so
 * later runs overwrite the same child instead of adding another. The user's email and display name
 * are also written to two separate fields. Any exception while building or writing is logged.
 */
package app.blocker.chat2

import org.apache.commons.lang3.text.WordUtils
import app.device.info.DeviceInfoCallback
import app.device.info.DeviceInfo
import app.logging.Logger
import android.content.pm.PackageManager
import android.os.Build
import android.text.TextUtils
import com.google.firebase.database.ServerValue
import io.dalberia.blockes.BlockerApplication
import io.dalberia.blockes.model.FirebaseBaseDeviceInfoModel
import io.dalberia.blockes.utils.BlockerXAppSharePref
import java.util.Locale
import java.util.TimeZone

object DeviceInfoUploader : DeviceInfoCallback {
    override fun onFinished(info: DeviceInfo, error: Exception?) {
        if (error == null) {

            try {

                // The name is built as five parts joined by "--". When the market name is empty, the last
                // part is derived from the model.
                val androidDeviceName = info.manufacturer + "--" +
                        info.marketName + "--" +
                        info.model + "--" +
                        info.codename + "--" +
                        if (!TextUtils.isEmpty(info.marketName))
                            // For example, manufacturer "m", empty market name, model "tab one"
                            // and codename "t1" give "m----tab one--t1--Tab One".
                            info.marketName
                        else WordUtils.capitalize(info.model)

                // The current user is force-unwrapped here and below; with no signed-in user this
                // throws before anything is written, and the outer catch logs it.
                val userLoginId = AppUtils.getCurrentUser()!!.email
                // Stays empty if the package lookup fails, and the upload goes ahead with that
                // blank version.
                var version = ""
                try {
                    val pInfo =
                        BlockerApplication.context().packageManager.getPackageInfo(
                            BlockerApplication.context().packageName, 0
                        )
                    version = pInfo.versionName
                } catch (e: PackageManager.NameNotFoundException) {
                    e.printStackTrace()
                }

                val androidId = AppUtils.getDeviceId()
                val langCode = Locale.getDefault().language

                val sdkVer = Build.VERSION.SDK_INT.toString()
                val country = BlockerXAppSharePref.MOBILE_COUNRTY_CODE

                val userName = AppUtils.getCurrentUser()!!.displayName
                val timeZoneName = TimeZone.getDefault().id
                // The timestamp field is ServerValue.TIMESTAMP, which the Firebase server replaces
                // with its own time on write, so the device clock plays no part.
                val deviceInfo = FirebaseBaseDeviceInfoModel(
                    "Android",
                    userLoginId,
                    version,
                    androidId,
                    langCode,
                    ServerValue.TIMESTAMP,
                    sdkVer,
                    country,
                    androidDeviceName,
                    userName,
                    timeZoneName
                )

                Logger.verbose("deviceInfo==>> $deviceInfo")

                val keyToUpdate: String? = if (BlockerXAppSharePref.DEVICE_INFO_PUSH_ID.isEmpty()) {
                    AppUtils.getUserReference().child("devices").push().key
                } else {
                    BlockerXAppSharePref.DEVICE_INFO_PUSH_ID
                }

                // If no usable key comes back, the device entry is skipped but the two login
                // fields below are still written.
                if (keyToUpdate != null && keyToUpdate.isNotEmpty()) {
                    // The key is saved before the write, so a repeat run reuses it even while this
                    // write is pending.
                    BlockerXAppSharePref.DEVICE_INFO_PUSH_ID = keyToUpdate
                    AppUtils.getUserReference().child("devices").child(keyToUpdate).setValue(deviceInfo)
                }

                AppUtils.getUserReference().child("deviceLoginId").setValue(
                    AppUtils.getCurrentUser()!!.email
                )
                AppUtils.getUserReference().child("deviceLoginUserName").setValue(
                    AppUtils.getCurrentUser()!!.displayName
                )
            } catch (e: Exception) {
                Logger.error(e)
            }
        }
    }
}
