/*
 * Background task that rebuilds AppUtils.browserApps from AppUtils.getBrowserPackages. When a set
 * already exists it keeps that same object, so anything holding the set sees the new contents.
 */
package app.blocker.chat2

import android.content.Context
import android.os.AsyncTask
import com.crashlytics.android.Crashlytics
import java.util.HashSet

 class LoadBrowserAppsTask : AsyncTask<Void, Void, Void>
{
    private var context: Context?
    constructor(context: Context?) : super() {
        this.context = context;
    }

    // Refills the shared browser set with the browsers not in list 2
    override fun doInBackground(vararg params: Void?): Void? {
        try {
            // Clears the existing set in place, or creates a new one and stores it when
            // browserApps is null.
            val browsers = AppUtils.browserApps?.also { it.clear() } ?: hashSetOf<String>().also { AppUtils.browserApps = it }
            val emptyBrowserPackages: HashSet<String> = hashSetOf()
            AppUtils.getBrowserPackages().filter { k -> (!AppUtils.isPackageInList(k,2)) }.map { packageName-> emptyBrowserPackages.add(packageName)}
               browsers.addAll(emptyBrowserPackages)
        } catch (e: Exception) {
            e.printStackTrace()
            Crashlytics.logException(e)
        }
        return null
    }

    override fun onPostExecute(v: Void?) {
        // Drops the context reference once the task ends so the task no longer holds it.
        context = null
        super.onPostExecute(v)
    }
}
