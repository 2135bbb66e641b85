/*
 * Looks up installed apps through the given context's PackageManager. One method turns a package
 * name into its display label. The other collects the packages that own launcher activities,
 * filtered against the browser packages and two AppUtils lists. No state is kept between calls, so
 * each call reads the package manager fresh.
 */
package app.blocker.chat2

import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import app.logging.Logger
import com.crashlytics.android.Crashlytics
import java.util.HashSet

class AppInfoHelper(private val appContext: Context) {



     /**
      * Returns an empty string instead of throwing when the lookup fails, for example when the
      * package is not installed, after reporting the exception to Crashlytics.
      */
     fun getAppLabel(packageName: String): String {
        val packageManager = appContext.packageManager

        return try {
            val applicationInfo = packageManager.getApplicationInfo(packageName, 0)
            packageManager.getApplicationLabel(applicationInfo).toString()
        } catch (e: Exception) {
            Crashlytics.logException(e)
            e.printStackTrace()
            ""
        }
    }



    fun getLauncherAppPackages(): HashSet<String> {
        val appList = HashSet<String>()
        val mainIntent = Intent(Intent.ACTION_MAIN, null)
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER)
        mainIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
        val pkgAppsList = appContext.packageManager.queryIntentActivities(mainIntent, 0)

        val emptyBrowserPackages = AppUtils.getBrowserPackages()

        // A package with several launcher activities appears once per activity in this list, and
        // the HashSet keeps it only once.
        for (resolveInfo in pkgAppsList) {
            val appInfo = resolveInfo.activityInfo
            Logger.debug("GetInstalledApkInfoNoBrowsers: ==>> " + appInfo.applicationInfo.packageName)


            if (!emptyBrowserPackages.contains(appInfo.applicationInfo.packageName)) {
                // System apps are kept only when isPackageInList reports them for 1, and other
                // apps only when it does not report them for 2; browser packages are skipped in
                // both cases.
                if ((resolveInfo.activityInfo.applicationInfo.flags and ApplicationInfo.FLAG_SYSTEM) != 0) {
                    if (AppUtils.isPackageInList(appInfo.applicationInfo.packageName,1)) {
                        appList.add(appInfo.applicationInfo.packageName)
                    }
                } else {
                    if (!AppUtils.isPackageInList(appInfo.applicationInfo.packageName,2)) {
                        appList.add(appInfo.applicationInfo.packageName)
                    }
                }
            }
        }
        return appList
    }


}
