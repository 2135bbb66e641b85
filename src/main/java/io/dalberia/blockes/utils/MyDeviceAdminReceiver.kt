/*
 * Mirrors device-admin activation into the BIND_ADMIN preference, but leaves the flag untouched
 * when the app is set up for a child.
 */
package io.dalberia.blockes.utils

import app.logging.Logger
import android.app.admin.DeviceAdminReceiver
import android.content.Context
import android.content.Intent

class MyDeviceAdminReceiver : DeviceAdminReceiver() {

    override fun onDisabled(context: Context, intent: Intent) {
        Logger.verbose("onDisabled:OFF ==>> ")
        // In child mode neither callback changes BIND_ADMIN, so it keeps whatever value it had
        // before.
        if (!BlockerXAppSharePref.IS_APP_FOR_CHILD){
            BlockerXAppSharePref.BIND_ADMIN = false
        }
        super.onDisabled(context, intent)
    }

    override fun onEnabled(context: Context, intent: Intent) {
        Logger.verbose("onEnabled: ==>> ")
        if (!BlockerXAppSharePref.IS_APP_FOR_CHILD){
            BlockerXAppSharePref.BIND_ADMIN = true
        }
        super.onEnabled(context, intent)
    }
}
