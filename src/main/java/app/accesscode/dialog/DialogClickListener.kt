package app.accesscode.dialog

import android.app.Dialog
import android.view.View
import android.widget.EditText
import app.blocker.chat2.AppUtils
import io.dalberia.blockes.database.BlockerX
import unnamed.ActionLambda

/**
 * The add button of the keyword (2) and website (3) dialogs: the typed text is stored as a block
 * row with its type prefix; the dialog's completion then reads the list again and closes it.
 */
class DialogClickListener(private val type: Int, private val dialog: Dialog, private val input: EditText) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Trimmed and lower-cased, so " News " and "news" give the same row. Blank input adds
        // nothing and leaves the dialog open.
        val text = input.text.toString().trim().toLowerCase()
        if (text.isEmpty()) return
        val row = BlockerX()
        // The key is the type less one, then the text: "news" from the keyword dialog (2) is
        // stored as "1_news", and from the website dialog (3) as "2_news".
        row.webOrApp = "${type - 1}_$text"
        row.blockName = text
        AppUtils.logEvent(if (type == 2) "CustomKeywordAdded" else "CustomWebsiteAdded")
        // The dialog's completion (ActionLambda 3 keyword, 2 website) refreshes the list and closes it.
        AppUtils.syncBlockerItems(arrayListOf(row), true, ActionLambda(if (type == 2) 3 else 2, dialog))
    }
}
