package app.common.util

import android.content.Context
import android.widget.Toast
import io.dalberia.blockes.BlockerApplication

/** The app's small shared helper: toasts on a context, the application context, list lookups. */
object CollectionUtils {

    @JvmStatic
    fun makeText(context: Context, resId: Int, duration: Int): Toast = Toast.makeText(context, resId, duration)

    @JvmStatic
    fun makeText(context: Context, text: CharSequence, duration: Int): Toast = Toast.makeText(context, text, duration)

    @JvmStatic
    fun getAppContext(): Context = BlockerApplication.context()

    @JvmStatic
    fun <T> contains(items: Collection<T>?, item: T): Boolean = items != null && items.contains(item)
}
