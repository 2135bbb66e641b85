/*
 * Dialog that asks for an email verification code and shows the target email in its message.
 * onCreate caches the view references in nullable fields that the other methods use. The close and
 * submit taps go to ClickActionListener and resend goes to VerifyEmailResendClickListener.
 * requestEmailVerification puts the dialog into its loading state, calls the
 * emailVerificationParent cloud function with the dialog's email and access code, and sends the
 * result to SuccessNotifier or FailureListener along with the dialog.
 */
package app.accesscode.dialog

import unnamed.ClickActionListener
import unnamed.FailureListener
import unnamed.SuccessNotifier
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputLayout
import com.google.firebase.functions.FirebaseFunctions

import io.dalberia.blockes.R

import app.blocker.chat2.AppUtils

/**
 * email and accessCode are vars read when requestEmailVerification runs, so values changed before
 * a resend are the ones sent.
 */
class PcEmailResetDialog(val contextObj: Context,
                         var email: String,
                         var accessCode:String,
                         val onVerfied: (() -> Unit)?) : Dialog(contextObj) {

  /**
   * These stay null until onCreate runs; the two visibility helpers skip null views through ?.,
   * but setLoadingState uses !! and throws.
   */
  var closeButton: ImageView? = null
  var messageText: TextView? = null
  var codeInput: TextInputLayout? = null
  var submitButton: MaterialButton? = null
  var resendButton: MaterialButton? = null
  var progressBar: ProgressBar? = null
  var container: LinearLayout? = null


  /** Shows or hides the resend button. */
  fun setButtonVisibility(visibility: Int) {
    resendButton?.visibility = visibility
  }

  /** Shows or hides the progress bar. */
  fun setProgressVisibility(visibility: Int) {
    progressBar?.visibility = visibility
  }

  /**
   * State 0 means loading, which shows progress, hides both buttons and disables the container.
   * Any other value reverses this; for example, setLoadingState(1) after a failure shows submit
   * and resend again and re-enables input.
   */
  fun setLoadingState(s: Int) {
    if (s == 0) {
      progressBar!!.visibility = View.VISIBLE
      resendButton!!.visibility = View.GONE
      submitButton!!.visibility = View.GONE

      // Disabling the container blocks input while a request is in flight.
      AppUtils.setViewEnabled(false,container)
    } else {
      progressBar!!.visibility = View.GONE
      resendButton!!.visibility = View.VISIBLE
      submitButton!!.visibility = View.VISIBLE

      AppUtils.setViewEnabled(true,container)
    }

  }


  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    window?.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN

    window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
        WindowManager.LayoutParams.WRAP_CONTENT)
    setContentView(R.layout.dialog_signup_email_verification)
    AppUtils.logEvent("VerifySignUpEmailDialog_forgot_pin_dialog_open")

    closeButton = findViewById(R.id.imgClose)
    messageText = findViewById(R.id.txtVerificationTagMessage)
    codeInput = findViewById(R.id.edtCode)
    submitButton = findViewById(R.id.btnSubmit)
    resendButton = findViewById(R.id.btnResendPin)
    progressBar = findViewById(R.id.progressBar)
    container = findViewById(R.id.llConatiner)

    // The email is appended directly after the string resource, and no separator is added here.
    val msg = 	contextObj.getString(R.string.enter_verification_code_message) + email

    messageText?.setText(msg)
    closeButton?.setOnClickListener(ClickActionListener(56,this))
    submitButton?.setOnClickListener(ClickActionListener(57,this))
    resendButton?.setOnClickListener(VerifyEmailResendClickListener(this))

  }

  companion object {

    @JvmStatic
    fun requestEmailVerification(dial:PcEmailResetDialog) {
      // The loading state is set before the call, so this must run after onCreate, or the !! in
      // setLoadingState throws.
      dial.setLoadingState(0)

      // userEmail and accessCode are the parameter names the cloud function receives, and their
      // values are read from the dialog at call time.
      val params = hashMapOf<String, String>()
      params["userEmail"] = dial.email
      params["accessCode"] = dial.accessCode

      val firebaseFunctionsInstance: FirebaseFunctions = FirebaseFunctions.getInstance()
      val mFunctions = firebaseFunctionsInstance.getHttpsCallable("emailVerificationParent")
      mFunctions.call(params)
        .addOnSuccessListener (SuccessNotifier<Any>(1,dial))
        .addOnFailureListener (FailureListener(7,dial))
    }


  }

}
