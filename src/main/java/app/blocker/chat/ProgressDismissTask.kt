/*
 * Rebuilds the store fragment's item list, then dismisses its loading dialog; any exception,
 * including a null property, is logged and swallowed.
 */
package app.blocker.chat

import com.crashlytics.android.Crashlytics

class ProgressDismissTask(val storeFragment: StoreFragment) {
  fun dismissProgress() {
    try {
      StoreFragment.buildStoreList(storeFragment, storeFragment.storeItems!!)
      storeFragment.loadingDialog!!.dismiss()
    } catch (e: Exception) {
      Crashlytics.logException(e)
      e.printStackTrace()
    }

  }
}
