/*
 * Shows a full-width dialog with a close icon and a submit button, each given a
 * ClickActionListener built with this dialog.
 */
package app.accesscode.dialog

import unnamed.ClickActionListener
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.ImageView

import com.google.android.material.button.MaterialButton

import io.dalberia.blockes.R

import app.blocker.chat2.AppUtils

/**
 * context!! throws for a null context before the Dialog superclass is built.
 */
class EnrollTalkDialog(private var context: Context?) : Dialog(context!!) {

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Everything, setContentView included, sits inside this check, so without a window the dialog
    // gets no layout, no logging and no listeners.
    if (window != null) {
      window!!.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
      window!!.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
      setContentView(R.layout.enroll_to_talk_dialog)
      AppUtils.logEvent("enroll_to_talk_dialog_open")

      val imgClose: ImageView = findViewById(R.id.imgClose)
      imgClose.setOnClickListener(ClickActionListener(35,this))

      val emailSubmit: MaterialButton = findViewById(R.id.btnEnrollToTalkSubmit)
      emailSubmit.setOnClickListener(ClickActionListener(36,this))


    }
  }
}
