/*
 * Shows a non-cancellable, full-width dialog for typing a custom keyword and logs its opening. It
 * passes the add and close taps to listener objects created with this dialog.
 */
package app.accesscode.dialog

import unnamed.ClickActionListener
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import io.dalberia.blockes.R

import app.blocker.chat2.AppUtils
import app.blocker.chat.KeywordListHolder

class AddKeywordDialog(
        context: Context,
        val allowAdd: Boolean) : android.app.Dialog(context) {

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    window?.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
    window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
        WindowManager.LayoutParams.WRAP_CONTENT)
    setCancelable(false)

    setContentView(R.layout.blocker_keyword_dialog)
    AppUtils.logEvent("CustomKeywordDialogOpen")
    val eText = findViewById<EditText>(R.id.blocker_keyword_dialog_editText)
    val addBtnText = findViewById<TextView>(R.id.blocker_keyword_dialog_add)
    // The lookups above must follow setContentView, because the listener is built with both this
    // dialog and the EditText found in that layout.
    addBtnText.setOnClickListener(DialogClickListener(2,this,eText))

    findViewById<ImageView>(R.id.imgClose)?.setOnClickListener(ClickActionListener(34,this))

  }

  companion object {

    /**
     * Because it lives in the companion, this one nullable slot is shared by every
     * AddKeywordDialog and outlives any single dialog.
     */
    var listHolder: KeywordListHolder? = null
  }
}
