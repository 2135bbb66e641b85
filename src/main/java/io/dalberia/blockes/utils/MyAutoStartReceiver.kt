/*
 * Brings the VPN service's running state back in line with the saved switch after boot or after
 * this app is replaced, and re-syncs block keywords when the device locale changes. Other actions
 * are ignored.
 */
package io.dalberia.blockes.utils

import app.logging.Logger
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.crashlytics.android.Crashlytics

import io.dalberia.blockes.BlockerApplication
import io.dalberia.blockes.service.MyVpnService

import app.blocker.chat2.AppUtils

class MyAutoStartReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        Logger.verbose("onReceive: ==>>")
        if (intent.action != null) {
            // The two QUICKBOOT_POWERON actions are matched as plain strings because Intent
            // defines no constants for them.
            if (intent.action == Intent.ACTION_BOOT_COMPLETED ||
                intent.action == Intent.ACTION_MY_PACKAGE_REPLACED ||
                intent.action == "android.intent.action.QUICKBOOT_POWERON" ||
                intent.action == "com.htc.intent.action.QUICKBOOT_POWERON"
            ) {
                try {
                    // The service is started only when it is not already running and stopped only
                    // when it is running, so repeated boot broadcasts cause no second start or
                    // stop.
                    if (BlockerXAppSharePref.IS_VPN_SWITCH_ON) {
                        if (!AppUtils.isServiceRunning(
                                MyVpnService::class.java,
                                BlockerApplication.instance
                            )
                        ) {
                            AppUtils.startVpn(BlockerApplication.instance)
                        }

                    } else {
                        if (AppUtils.isServiceRunning(
                                MyVpnService::class.java,
                                BlockerApplication.instance
                            )
                        ) {
                            AppUtils.stopVpn(BlockerApplication.instance)
                        }
                    }
                } catch (e: Exception) {
                    // Failures are logged and reported, then swallowed, so the broadcast ends
                    // normally.
                    e.printStackTrace()
                    Crashlytics.logException(e)
                }
            } else if (intent.action == Intent.ACTION_LOCALE_CHANGED) {
                // The listener passed here only logs when the keywords have been updated.
                AppUtils.syncBlockKeywords(
                    KeywordUpdatedListener()
                )
            }
        }
    }
}
