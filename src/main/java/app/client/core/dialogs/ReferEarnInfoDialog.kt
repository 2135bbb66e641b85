package app.client.core.dialogs

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.text.Html
import io.dalberia.blockes.R

/**
 * Tells how inviting friends earns coins.
 */
class ReferEarnInfoDialog(context: Context) : AlertDialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        // FROM_HTML_MODE_LEGACY needs API 24 or later.
        setMessage(Html.fromHtml(context.getString(R.string.how_it_work), Html.FROM_HTML_MODE_LEGACY))
        // The button is set before super.onCreate, which lays out the dialog; a button added
        // afterwards would not appear.
        setButton(DialogInterface.BUTTON_POSITIVE, context.getString(R.string.OK)) { _, _ -> dismiss() }
        super.onCreate(savedInstanceState)
    }
}
