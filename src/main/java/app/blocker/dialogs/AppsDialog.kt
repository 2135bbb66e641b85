package app.blocker.dialogs

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.ArrayAdapter
import android.view.View
import android.widget.ImageView
import android.widget.ListView
import app.accesscode.dialog.IntResultListener
import app.accesscode.dialog.AddKeywordDialog
import app.blocker.chat2.AppInfoHelper
import app.blocker.chat2.AppUtils
import io.dalberia.blockes.database.BlockerX

/**
 * Lists the installed apps; a tap blocks that app (a 3_ row).
 */
class AppsDialog(context: Context, val allowAdd: Boolean) : Dialog(context) {

    @JvmField var closeImage: ImageView? = null
    @JvmField var container: View? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val helper = AppInfoHelper(context)
        // This app's own package is left out, so it cannot block itself. The rest are sorted by
        // label.
        val packages = helper.getLauncherAppPackages().filter { it != context.packageName }.sortedBy { helper.getAppLabel(it) }
        val list = ListView(context)
        // Labels follow the same order as packages, so a list position indexes both.
        list.adapter = ArrayAdapter(context, android.R.layout.simple_list_item_1, packages.map { helper.getAppLabel(it) })
        list.setOnItemClickListener { _, _, position, _ ->
            val row = BlockerX()
            row.blockName = helper.getAppLabel(packages[position])
            // The "3_" prefix marks the row as an app rather than a website or keyword.
            row.webOrApp = "3_" + row.blockName
            row.packageName = packages[position]
            row.isSupported = true
            // The refresh goes through the keyword dialog's holder. When that holder is null, no
            // list refreshes.
            AppUtils.syncBlockerItems(arrayListOf(row), true) { AddKeywordDialog.listHolder?.owner?.refreshList() }
            // The dialog closes at once, without waiting for the sync to finish.
            dismiss()
        }
        setContentView(list)
        container = list
    }

    /** While an app is saved the list takes no taps; done closes the dialog. */
    fun updateState(loading: Boolean, done: Boolean) {
        container?.isEnabled = !loading
        if (done) dismiss()
    }

    companion object {
        /** Told when the apps dialog closes after a change. */
        @JvmField
        var resultListener: IntResultListener? = null
    }
}
