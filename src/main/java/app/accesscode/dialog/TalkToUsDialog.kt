/*
 * Sets up a contact-request dialog with email and phone fields, a country code picker, a terms
 * checkbox, a submit button and a close image. onCreate inflates dialog_talk_to_us, logs that the
 * dialog opened, binds the views into the fields and makes the close image dismiss the dialog.
 */
package app.accesscode.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import app.blocker.chat2.AppUtils
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputLayout
import com.hbb20.CountryCodePicker
import io.dalberia.blockes.R

/**
 * The view fields stay null until onCreate has run.
 */
class TalkToUsDialog(private val context: Context) : Dialog(context) {
    var countryCodePicker: CountryCodePicker? = null
    var emailInput: TextInputLayout? = null
    var phoneInput: TextInputLayout? = null
    var termsCheckBox: CheckBox? = null
    var submitButton: MaterialButton? = null
    var closeImage: ImageView? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The window is used through !! without a null check, so this throws if the dialog has no
        // window.
        window!!.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // The content must be set before the findViewById calls below, or they find nothing.
        setContentView(R.layout.dialog_talk_to_us)

        AppUtils.logEvent("talk_to_us_dialog_open")

        // emailInput and phoneInput are TextInputLayout wrappers, so their typed text is reached
        // through editText.
        emailInput = findViewById(R.id.edtEmail)
        phoneInput = findViewById(R.id.edtPhoneNumber)
        submitButton = findViewById(R.id.btnSubmit)
        val progressBar = findViewById<ProgressBar>(R.id.progressBar)
        countryCodePicker = findViewById(R.id.ccpTalkToUs)
        val container = findViewById<LinearLayout>(R.id.llConatiner)
        termsCheckBox = findViewById(R.id.cbAgreeTalkTerms)
        closeImage = findViewById(R.id.imgClose)

        submitButton!!.setOnClickListener(View.OnClickListener {
        })

        closeImage!!.setOnClickListener(View.OnClickListener {
            dismiss()
        })

    }
}
