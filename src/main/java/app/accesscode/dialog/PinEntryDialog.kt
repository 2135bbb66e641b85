/*
 * Asks for a friend's email, sends it with a freshly generated access code to the
 * httpEmailVerification callable function, and later asks for that code on a built-in numeric
 * keypad. onCreateView reads the signed-in user's name and email, generates the code, binds the
 * views and wires the keypad, links and buttons. updateAccessCodeView switches the layout between
 * the code step (status 0) and the email step (any other status). submitFriendEmail checks the two
 * typed emails, stores encrypted copies of the code, user details and friend email in shared
 * preferences, and makes the call. Both extension functions use the view fields, so onCreateView
 * must have run first.
 */
package app.accesscode.dialog

import io.dalberia.blockes.BlockerApplication
import unnamed.FailureListener
import android.app.ProgressDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import app.blocker.chat2.AppUtils
import app.blocker.chat2.AppUtils.setTextWithUnderline
import com.crashlytics.android.Crashlytics
import com.google.firebase.database.DatabaseReference
import com.google.firebase.functions.FirebaseFunctions
import io.dalberia.blockes.R
import io.dalberia.blockes.utils.BlockerXAppSharePref

class PinEntryDialog : DialogFragment() {

    var closeImage: ImageView? = null
    var emailEdit: EditText? = null
    var messageText: TextView? = null
    var accessCodeEdit: EditText? = null
    var repeatEmailEdit: EditText? = null
    var accessCodeSubmitButton: Button? = null
    var accessCodeLayout: LinearLayout? = null
    var emailContainer: LinearLayout? = null
    var changeEmailText: TextView? = null
    var continueButton: Button? = null
    var cachedEmail: String? = null
    var onResultCallback: ((Int) -> Unit)? = null
    /**
     * This map is sent as the callable's data. submitFriendEmail replaces it only when both
     * userName and userEmail are non-null.
     */
    var requestParams: MutableMap<String, String> = hashMapOf()
    var userName: String? = null
    var userEmail: String? = null
    /**
     * Set once per onCreateView. submitFriendEmail sends it in the request and stores it
     * encrypted.
     */
    var accessCode: String? = null
    lateinit var databaseRef: DatabaseReference

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val rootView = inflater.inflate(R.layout.dialog_access_code_ask_email, container, false)

        AppUtils.logEvent("AccessCodeAskEmailDialogOpen")
        // With no signed-in user, userName and userEmail stay null.
        if (AppUtils.getCurrentUser() != null) {
            userName = AppUtils.getCurrentUser()!!.displayName
            userEmail = AppUtils.getCurrentUser()!!.email
        }

        // A new code is generated each time the view is created, so each view instance holds its
        // own code.
        accessCode = AppUtils.generateAccessCode()

        // The !! on getCurrentUser means this line throws when nobody is signed in, even though
        // the lines above allow for a null user.
        databaseRef =
            AppUtils.getDatabaseReference().child(AppUtils.getUserNodeName())
                .child(AppUtils.getCurrentUser()!!.uid)

        // keepSynced(true) asks the Realtime Database client to keep this user's node cached and
        // synced locally while the dialog exists.
        databaseRef.keepSynced(true)


        closeImage = rootView.findViewById(R.id.imgClose)
        emailEdit = rootView.findViewById(R.id.access_code_ask_email_edit_text)
        repeatEmailEdit = rootView.findViewById(R.id.access_code_ask_email_repeat_edit_text)
        messageText = rootView.findViewById(R.id.txtMessage)
        accessCodeEdit = rootView.findViewById(R.id.edtEnterAccessCode)
        accessCodeLayout = rootView.findViewById(R.id.llAccessCodeView)
        accessCodeSubmitButton = rootView.findViewById(R.id.access_code_ask_email_button)
        changeEmailText = rootView.findViewById(R.id.textChangeEmail)
        continueButton = rootView.findViewById(R.id.btnContinue)
        emailContainer = rootView.findViewById(R.id.llEmailIdContainer)
        // The system keyboard stays hidden when the code field gains focus, so digits come only
        // from the on-screen keypad below.
        accessCodeEdit?.showSoftInputOnFocus = false
        changeEmailText!!.setTextWithUnderline(getString(R.string.i_want_to_change_email))
        val keypadDelete = rootView.findViewById<View>(R.id.button_delete)
        val keypadLeft = rootView.findViewById<TextView>(R.id.button_left)
        // The handler inserts the pressed button's label at the cursor and then moves the cursor
        // past it. For example, with "12" and the cursor at 1, pressing 7 gives "172" with the
        // cursor at 2. Presses are ignored while the code field is not focused.
        val keypadClick = View.OnClickListener { v ->

            if (accessCodeEdit!!.isFocused) {
                val offset: Int = accessCodeEdit!!.selectionStart
                val captured = (v as Button).text as String
                accessCodeEdit!!.text.insert(offset, captured)
                val pos = offset + captured.length
                accessCodeEdit!!.setSelection(pos)
            }

        }

        // All ten digit buttons share one handler, and each button's label supplies the digit.
        rootView.findViewById<View>(R.id.button_0).setOnClickListener(keypadClick)
        rootView.findViewById<View>(R.id.button_1).setOnClickListener(keypadClick)
        rootView.findViewById<View>(R.id.button_2).setOnClickListener(keypadClick)
        rootView.findViewById<View>(R.id.button_3).setOnClickListener(keypadClick)
        rootView.findViewById<View>(R.id.button_4).setOnClickListener(keypadClick)
        rootView.findViewById<View>(R.id.button_5).setOnClickListener(keypadClick)
        rootView.findViewById<View>(R.id.button_6).setOnClickListener(keypadClick)
        rootView.findViewById<View>(R.id.button_7).setOnClickListener(keypadClick)
        rootView.findViewById<View>(R.id.button_8).setOnClickListener(keypadClick)
        rootView.findViewById<View>(R.id.button_9).setOnClickListener(keypadClick)

        keypadLeft.setOnClickListener {
        }

        keypadDelete.setOnClickListener {

            // Deletes from one character before selectionStart up to selectionEnd. For example,
            // with "1234" and the cursor at 4, delete(3, 4) leaves "123". The check on
            // selectionStart > 0 avoids a negative start when the cursor is at the beginning.
            if (accessCodeEdit!!.isFocused && accessCodeEdit!!.selectionStart > 0) {
                accessCodeEdit!!.text.delete(
                    accessCodeEdit!!.selectionStart - 1,
                    accessCodeEdit!!.selectionEnd
                )
            }
        }

        // A long press clears the whole code and keeps focus on the field. Returning true consumes
        // the press, so the single-character delete does not also run.
        keypadDelete.setOnLongClickListener {
            if (accessCodeEdit!!.isFocused) {
                accessCodeEdit!!.setText("")
                accessCodeEdit!!.requestFocus()
            }
            true
        }

        continueButton!!.setOnClickListener {
            dismiss()
        }

        // Status 1 switches back to the email step, with both email fields emptied.
        changeEmailText!!.setOnClickListener {
            updateAccessCodeView(1)
        }

        // The close image dismisses through dialog, which is null if the fragment has no dialog,
        // while the continue button calls the fragment's dismiss.
        closeImage!!.setOnClickListener {
            dialog?.dismiss()
        }

        accessCodeSubmitButton!!.setOnClickListener {


            if (accessCodeLayout!!.visibility == View.VISIBLE && accessCodeEdit!!.text.isNotEmpty()) {
                if (accessCode == accessCodeEdit!!.text.toString()) {
                    dismiss()
                } else {
                    accessCodeEdit!!.setText("")
                    accessCodeEdit!!.requestFocus()
                }
                return@setOnClickListener
            }
            val enteredEmail = emailEdit!!.text.toString()
            val confirmEmail = repeatEmailEdit!!.text.toString()
            submitFriendEmail(enteredEmail, confirmEmail)

        }

        // The button's two steps as VerifyCodeClickListener runs them: the verified code reports 5 to the switch.
        accessCodeSubmitButton!!.setOnClickListener(VerifyCodeClickListener(this, accessCodeSubmitButton))
        return rootView
    }


    override fun onStart() {
        super.onStart()
    }

    override fun onResume() {
        super.onResume()
        // The width is applied in onResume because the dialog's window exists by then. It makes
        // the dialog full width with height fitted to its content.
        dialog?.window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
    }



    override fun onPause() {
        super.onPause()

    }


    companion object {

        /**
         * Status 0 shows the code step, naming the stored friend email. Any other status shows the
         * email step with emptied fields. The code submit button stays visible in both.
         */
        @JvmStatic
        fun PinEntryDialog.updateAccessCodeView(status: Int) {
            if (status == 0) {
                accessCodeLayout!!.visibility = View.VISIBLE
                // The friend email shown here is decrypted from FRIENDEMAIL_SECRET, so it is the
                // one saved by the last submitFriendEmail call. The !! on context throws if the
                // fragment is detached.
                messageText!!.text =  "${context!!.getString(R.string.verifyAccessCode_part_one)} \n                ${AppUtils.decrypt(BlockerXAppSharePref.FRIENDEMAIL_SECRET)}.\n                ${context!!.getString(R.string.verifyAccessCode_part_two)}"
                emailEdit!!.visibility = View.GONE
                repeatEmailEdit!!.visibility = View.GONE
                // The code field is emptied and focused, so keypad presses go into it straight
                // away.
                accessCodeEdit!!.setText("")
                changeEmailText!!.visibility = View.VISIBLE
                accessCodeEdit!!.requestFocus()
                accessCodeSubmitButton!!.visibility = View.VISIBLE
            } else {
                accessCodeLayout!!.visibility = View.GONE
                messageText!!.text = context!!.getString(R.string.enter_friend_mail_id)
                emailEdit!!.visibility = View.VISIBLE
                repeatEmailEdit!!.visibility = View.VISIBLE
                emailEdit!!.setText("")
                repeatEmailEdit!!.setText("")
                changeEmailText!!.visibility = View.GONE
                accessCodeSubmitButton!!.visibility = View.VISIBLE
                // Only this branch makes the email container visible; status 0 leaves it as it
                // was.
                emailContainer!!.visibility = View.VISIBLE
            }
        }



        /**
         * Stores the encoded secrets and sends the friend's email for verification when it is valid,
         * confirmed and not the user's own email; otherwise shows the matching toast.
         */


        @JvmStatic
        fun PinEntryDialog.submitFriendEmail(enteredEmail: String, confirmEmail: String?) {

            // All four checks must pass: the entry is non-empty, valid, not the user's own email,
            // and equal to the confirmation. For example, a valid friend address typed the same
            // way twice and different from userEmail goes on to the call.
            if (enteredEmail.isNotEmpty() && AppUtils.isValidEmail(enteredEmail) && userEmail != enteredEmail && enteredEmail == confirmEmail) {
                // The progress dialog stays up until the call succeeds or fails.
                val progressDialog = ProgressDialog(context)
                progressDialog.setMessage(getString(R.string.loader))
                progressDialog.show()

                // Secrets are stored before the call is made. userEmail must be non-null here, or
                // !! throws; an account without a display name stores an empty name.
                BlockerXAppSharePref.ACCESSCODE_SECRET = AppUtils.encrypt(accessCode!!)
                BlockerXAppSharePref.USERMAIL_SECRET = AppUtils.encrypt(userEmail!!)
                BlockerXAppSharePref.USERNAME_SECRET = AppUtils.encrypt(userName ?: "")
                BlockerXAppSharePref.FRIENDEMAIL_SECRET = AppUtils.encrypt(enteredEmail)

                // If either value is null, requestParams is not rebuilt here.
                if (userName != null && userEmail != null) {

                    requestParams = hashMapOf()
                    requestParams["friendEmail"] = enteredEmail
                    requestParams["userName"] = userName!!
                    requestParams["userEmail"] = userEmail!!
                    requestParams["accessCode"] = accessCode!!

                }
                // The success listener dismisses the progress dialog; a failure dismisses it here.
                FirebaseFunctions.getInstance().getHttpsCallable("httpEmailVerification").call(requestParams)
                    .addOnSuccessListener(EmailVerificationSuccessListener(this, progressDialog, enteredEmail))
                    .addOnFailureListener(FailureListener(1, this))
                    .addOnFailureListener { progressDialog.dismiss() }

            } else {
                // The else branch picks one toast. An invalid email gives "not valid". A valid
                // email with a different confirmation gives "not proper". A valid email with a
                // matching confirmation can only have failed by equalling userEmail, so it gives
                // "same as user".
                try {

                    if (AppUtils.isValidEmail(enteredEmail)) {
                        if (enteredEmail == confirmEmail) {
                            // The application context is used when the fragment has no context, so
                            // the toast can still be shown.
                            Toast.makeText(
                                context ?: BlockerApplication.context(),
                                R.string.toast_mail_id_same_as_user, Toast.LENGTH_SHORT
                            ).show()
                        } else {
                            Toast.makeText(
                                context ?: BlockerApplication.context(),
                                R.string.toast_mail_id_not_proper, Toast.LENGTH_SHORT
                            ).show()
                        }

                    } else {
                        Toast.makeText(
                            context ?: BlockerApplication.context(),
                            R.string.toast_mail_is_not_valid, Toast.LENGTH_SHORT
                        ).show()
                    }
                } catch (ex: Exception) {
                    // Any exception while showing a toast is printed and logged to Crashlytics
                    // instead of being rethrown.
                    ex.printStackTrace()
                    Crashlytics.logException(ex)
                }

            }
        }

    }

}
