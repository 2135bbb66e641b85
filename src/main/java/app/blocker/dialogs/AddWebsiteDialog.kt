package app.blocker.dialogs

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import app.accesscode.dialog.DialogClickListener
import app.blocker.chat.WebsiteListHolder
import io.dalberia.blockes.R

/**
 * Adds a website to the block list; laid out like the keyword dialog.
 */
class AddWebsiteDialog(context: Context, val allowAdd: Boolean) : Dialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The keyword layout is reused, so only the hint tells the user a website is asked for.
        setContentView(R.layout.blocker_keyword_dialog)
        val input = findViewById<EditText>(R.id.blocker_keyword_dialog_editText)
        input.setHint(R.string.add_website)
        // The listener gets the field itself and reads its text when Add is tapped.
        findViewById<TextView>(R.id.blocker_keyword_dialog_add).setOnClickListener(DialogClickListener(3, this, input))
        findViewById<ImageView>(R.id.imgClose)?.setOnClickListener { dismiss() }
    }

    companion object {
        /** The block-site tab that a saved website refreshes. */
        @JvmField
        var listHolder: WebsiteListHolder? = null
    }
}
