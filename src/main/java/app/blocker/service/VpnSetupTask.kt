/*
 * Configures and opens the VPN tunnel for MyVpnService: session name, MTU, four addresses and two
 * DNS servers, then a set of apps kept outside the tunnel. Excluded apps come from the service's
 * packages list, fixed package names, blocker rows in the Room database, AppUtils.filterApps, the
 * default white list and the app's resolved package. Finally it calls establish with the service's
 * contentIntent and stores the result in tunInterface.
 */
package app.blocker.service

import app.logging.Logger
import com.crashlytics.android.Crashlytics

import io.dalberia.blockes.BlockerApplication
import io.dalberia.blockes.database.AppDatabase
import io.dalberia.blockes.service.MyVpnService
import io.dalberia.blockes.utils.BlockerXAppSharePref

import androidx.room.Room

import app.blocker.chat2.AppUtils

class VpnSetupTask(private  val vpnService: MyVpnService) : Runnable {
    override fun run() {
        try {
            // Builder calls return the same builder, so these settings and all exclusions below
            // accumulate until establish.
            vpnService.vpnBuilder.setSession("BlockerX")
                    .setMtu(1500)
                    .addAddress("10.0.2.15", 24)
                    .addAddress("10.0.2.16", 24)
                    .addAddress("10.0.2.17", 24)
                    .addAddress("10.0.2.18", 24)

            // Configure IPv4 DNS servers
            vpnService.vpnBuilder
                    .addDnsServer("185.228.168.168")
                    .addDnsServer("185.228.169.168")


            // Every listed package bypasses the tunnel; vpnBuilder skips a package that is not installed.
            vpnService.packages.iterator().forEach {
                vpnService.vpnBuilder.addDisallowedApplication(it)
            }

            // These checks compare only against vpnService.packages, so a fixed name already added
            // by the loop above is not added twice.
            if (!vpnService.packages.contains("com.android.vending")) {
                vpnService.vpnBuilder.addDisallowedApplication("com.android.vending")
            }
            if (!vpnService.packages.contains("io.dalberia.blockes")) {
                vpnService.vpnBuilder.addDisallowedApplication("io.dalberia.blockes")
            }
            if (!vpnService.packages.contains("com.google.android.gm")) {
                vpnService.vpnBuilder.addDisallowedApplication("com.google.android.gm")
            }
            if (!vpnService.packages.contains("com.tinder")) {
                vpnService.vpnBuilder.addDisallowedApplication("com.tinder")
            }

            if (!vpnService.packages.contains("com.tinder.tinderlite")) {
                vpnService.vpnBuilder.addDisallowedApplication("com.tinder.tinderlite")
            }
            try {
                // Builds the shared database only when none exists; allowMainThreadQueries lets
                // the DAO read below run even on the main thread, and the migrations let Room
                // upgrade files starting at versions 2, 3, 4 or 5.
                if (AppDatabase.instance == null) {
                    val builderObj = Room.databaseBuilder(BlockerApplication.getAppContext(), AppDatabase::class.java, "blockerX-database")
                            .allowMainThreadQueries()
                            .addMigrations(AppDatabase.MIGRATION_5_6)
                            .addMigrations(AppDatabase.MIGRATION_4_5)
                            .addMigrations(AppDatabase.MIGRATION_3_4)
                            .addMigrations(AppDatabase.MIGRATION_2_4)
                    AppDatabase.instance = builderObj.build()
                }
                // !! throws when the instance or DAO is null; the catch below absorbs that, so
                // setup continues without database exclusions.
                AppDatabase.instance?.blockerXDao()!!.let {
                    val listApps = it.blockersWithWebOrAppSix

                    Logger.verbose("run: ==>> " + listApps.size)

                    if (listApps.isNotEmpty()) {
                        for (appChoice in listApps) {
                            if (appChoice?.packageName != null && appChoice.packageName!!.isNotEmpty()) {
                                Logger.verbose("run: ==>> " + appChoice.packageName)
                                if (!vpnService.packages.contains(appChoice.packageName.toString())) {
                                    vpnService.vpnBuilder.addDisallowedApplication(appChoice.packageName)
                                }
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                // Database errors are printed and sent to Crashlytics, then tunnel setup goes on
                // with the exclusions already added.
                e.printStackTrace()
                Crashlytics.logException(e)
            }

            // Likewise adds only packages not already listed.
            for (v in AppUtils.filterApps) {
                if (!vpnService.packages.contains(v)) {
                    vpnService.vpnBuilder.addDisallowedApplication(v)
                }
            }

            //adding default white list apps
            for (v in BlockerXAppSharePref.DEFAULT_WHITE_LIST_APPS) {
                if (!vpnService.packages.contains(v)) {
                    vpnService.vpnBuilder.addDisallowedApplication(v)
                }
            }

            // The app's own resolved package is kept outside the tunnel unless packages already
            // lists it.
            if (!vpnService.packages.contains(AppUtils.resolvePackageName(vpnService))) {
                vpnService.vpnBuilder.addDisallowedApplication(AppUtils.resolvePackageName(vpnService))
            }
            // establish returns the tunnel descriptor, or null when the app is not prepared as a
            // VPN, and either is stored.
            vpnService.tunInterface = vpnService.vpnBuilder
                    .setConfigureIntent(vpnService.contentIntent)
                    .establish()
        } catch (e: java.lang.Exception) {
            // Any other failure ends setup here without establish, so tunInterface keeps its
            // previous value.
            e.printStackTrace()
        }
    }

}
