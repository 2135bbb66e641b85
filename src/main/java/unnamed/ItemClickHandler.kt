/*
 * Handles list item clicks for several adapters. The type given at construction picks the adapter
 * the owner is cast to and the action to run, and index picks the item. Types 0 and 1 pass a newly
 * installed app to the adapter's listener, with false and true respectively. Type 2 sends an app
 * to the filter's block check, and 3 opens a store item preview. Type 4 applies a free store
 * animation, and 5 opens a store page or system settings for an unsupported browser. Any other
 * type throws.
 */
package unnamed

import io.dalberia.blockes.BlockerApplication
import app.logging.Logger
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.view.View
import android.widget.Toast
import app.blocker.adapter.AppListAdapter
import app.blocker.adapter.NewInstalledListAdapter
import app.blocker.adapter.StoreListAdapter
import app.blocker.chat.StoreFragment
import app.blocker.adapter.UnsupportedBrowserListAdapter
import app.blocker.chat2.AppUtils
import com.crashlytics.android.Crashlytics
import io.dalberia.blockes.R
import io.dalberia.blockes.activities.PreviewActivity
import io.dalberia.blockes.utils.BlockerXAppSharePref
import java.util.Locale
/**
 * owner must be the adapter matching type or the cast throws; index must lie within that adapter's
 * list.
 */
class ItemClickHandler(
    private val type: Int,
    private val index: Int,
    private val owner: Any
) : View.OnClickListener {

    // type selects the adapter that owns the clicked item and the action to run
    override fun onClick(view: View) {
        when (type) {
            0 -> (owner as NewInstalledListAdapter).apply {
                // When the adapter's listener is null, the click does nothing, not even the event
                // log.
                listener?.run {
                    AppUtils.logEvent("NewInstalledListBlockClick")
                    onItemSelected(index, items[index].packageName, false)
                }
            }

            1 -> (owner as NewInstalledListAdapter).apply {
                listener?.run {
                    AppUtils.logEvent("NewInstalledListAllowClick")
                    onItemSelected(index, items[index].packageName, true)
                }
            }

            // Only this branch does its cast inside a try, so here a wrong owner or an
            // out-of-range index is logged to Crashlytics instead of thrown.
            2 -> try {
                (owner as AppListAdapter).run {
                    appFilter?.run {
                        AppUtils.logEvent("web_app_delete_list_click")
                        checkAndShowBlock(index, appList[index].packageName)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                Crashlytics.logException(e)
            }

            3 -> (owner as StoreListAdapter).apply {
                AppUtils.logEvent("StoreList.preview.buttonClick")
                // The preview receives the product's animation file and title as the "animation"
                // and "text" extras.
                val intent = Intent(activity, PreviewActivity::class.java)
                intent.putExtra("animation", products[index].animationFile)
                intent.putExtra("text", products[index].title)
                activity.startActivity(intent)
            }

            4 -> (owner as StoreListAdapter).apply {
                // Only a productId of the string "null" or "free" is applied; for example "free"
                // stores the animation file and title in shared prefs, while a paid id only shows
                // the purchase toast.
                if (products[index].productId == "null" || products[index].productId == "free") {
                    AppUtils.logEvent("StoreListAdapter.card.click")

                    BlockerXAppSharePref.ANIMATION_FILE = products[index].animationFile
                    BlockerXAppSharePref.ANIAMTION_TITLE = products[index].title

                    // When the static storeSession is null, the prefs are still updated but the
                    // store list is not rebuilt.
                    val listener = StoreListAdapter.storeSession
                    if (listener != null) {
                        try {
                            val animationFile = products[index].animationFile
                            // The parent events are logged before the null check, so they fire
                            // even when animationFile is null.
                            if (BlockerXAppSharePref.IS_APP_FOR_PARENT) {
                                AppUtils.logEvent("ParentAnimationChangeSend")
                                AppUtils.logEvent("animation", animationFile)
                            }
                            if (animationFile != null) {
                                // A null storeItems throws at the !! and is caught and logged
                                // below.
                                StoreFragment.buildStoreList(listener.storeFragment, listener.storeFragment.storeItems!!)
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                            Crashlytics.logException(e)
                        }
                    }
                    Logger.debug("onClick: ${BlockerXAppSharePref.ANIMATION_FILE}")
                } else {
                    Toast.makeText(
                        BlockerApplication.context(), R.string.store_please_purchase_the_product, Toast.LENGTH_SHORT).show()
                }
            }

            5 -> (owner as UnsupportedBrowserListAdapter).apply {
                val packageName = browsers[index].packageName
                val action = browsers[index].chooseOption
                // The option is lower-cased with the English locale, so "Download" also opens the
                // store page for packageName; any other value goes to settings.
                if (action.lowercase(Locale.ENGLISH) == "download") {
                    context.startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=${packageName}")
                        )
                    )
                } else {
                    try {
                        // On API 24 (N) and above, the default-apps screen opens; below that, the
                        // all-applications screen opens with a hint to tap the settings icon. A
                        // manufacturer string containing the checked name gets the general
                        // settings screen with a hint toast at either level.
                        val intent =
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                if (AppUtils.manufacturer().lowercase(Locale.ENGLISH).contains("huawei")) {
                                    Intent("android.settings.SETTINGS").also {
                                        Toast.makeText(
                                            BlockerApplication.context(),
                                            R.string.select_app_notification, Toast.LENGTH_SHORT
                                        ).show()
                                    }
                                } else {
                                    Intent(Settings.ACTION_MANAGE_DEFAULT_APPS_SETTINGS)
                                }
                            } else {
                                if (AppUtils.manufacturer().lowercase(Locale.ENGLISH).contains("huawei")) {
                                    Intent("android.settings.SETTINGS").also {
                                        Toast.makeText(
                                            BlockerApplication.context(),
                                            R.string.select_app_notification, Toast.LENGTH_SHORT
                                        ).show()
                                    }
                                } else {
                                    Intent(Settings.ACTION_MANAGE_ALL_APPLICATIONS_SETTINGS).also {
                                        Toast.makeText(
                                            BlockerApplication.context(),
                                            R.string.click_setting_icon, Toast.LENGTH_SHORT
                                        ).show()
                                    }
                                }
                            }
                        // FLAG_ACTIVITY_NEW_TASK lets the start work from a non-activity context;
                        // CLEAR_TASK clears the task the screen opens into.
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                        context.startActivity(intent)
                    } catch (e: Exception) {
                        // If the chosen screen cannot start, for example because no activity
                        // handles the action, the general settings screen is tried; if that fails
                        // too, the error is logged and an unknown-error toast is shown.
                        try {
                            val intent = Intent("android.settings.SETTINGS")
                            intent.flags =
                                Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                            context.startActivity(intent)
                        } catch (e1: Exception) {
                            Crashlytics.logException(e1)
                            e1.printStackTrace()
                            Toast.makeText(
                                BlockerApplication.context(), R.string.fui_error_unknown, Toast.LENGTH_SHORT).show()
                        }
                    }
                }
            }

            else -> throw NullPointerException()
        }
    }
}
