/*
 * Shows a six-field code pad that must be passed before the action identified by switchId goes
 * ahead. onCreateView reads switchId from the arguments set by newInstance and wires the on-screen
 * keys. It loads the expected code from prefs: the access code on a standalone install, the PIN on
 * a parent or child install. It then attaches AccessCodeTextListener, which compares the completed
 * entry with accessCode; on a match the caller's onDigitEntered receives switchId and the dialog
 * is dismissed. The bottom button runs GenerateCodeClickListener, which calls fetchAccessCode or
 * requestForgotPin, and since the view fields are set in onCreateView, the companion helpers and
 * updateHeaderForCode must run after it.
 */
package app.accesscode.dialog

import unnamed.ClickActionListener
import unnamed.ClearFieldLongClickListener
import unnamed.FailureListener
import unnamed.RewardDebugClickListener
import unnamed.SuccessNotifier
import android.app.ProgressDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import app.blocker.chat2.AppUtils
import com.crashlytics.android.Crashlytics
import com.google.firebase.database.DatabaseReference
import com.google.firebase.functions.FirebaseFunctions
import io.dalberia.blockes.R
import io.dalberia.blockes.utils.BlockerXAppSharePref
import io.dalberia.blockes.utils.pinedittextfield.CirclePinField

class AccessCodeDialog : DialogFragment() {

    /**
     * Identifier read from the arguments in onCreateView and passed unchanged to onDigitEntered
     * after a correct code.
     */
    var switchId = 0

    var passwordContainer: LinearLayout? = null
    var progressDialog: ProgressDialog? = null
    /**
     * Reference to the current user's node, built by fetchAccessCode and kept synced; it is null
     * until the first fetch.
     */
    var accessCodeTask: DatabaseReference? = null
    /**
     * Decrypted expected code; AccessCodeTextListener compares the completed entry against it, and
     * on a standalone install it treats "" as no code and "0" as an expired one.
     */
    var accessCode: String? = null

    var pinField: CirclePinField? = null
    var generateCodeButton: Button? = null
    var titleText: TextView? = null
    var hintText: TextView? = null
    var alphaNumericActionText: TextView? = null
    var closeImage: ImageView? = null
    @JvmField var sendButton: ImageView? = null
    @JvmField var sendIcon: ImageView? = null
    @JvmField var codeEditText: EditText? = null
    @JvmField var codeValue = ""

    /** How far the partner set-up has come; 100 when it is done. */
    @JvmField var progress = 0

    /** The next step of the set-up: asking for the code. */
    fun proceed() = updateHeaderForCode()

    var shakeAnimation: Animation? = null
    /**
     * Set by the caller; AccessCodeTextListener and onVerifiedWithoutMode invoke it with switchId
     * right before dismiss, and if it is null the dialog still closes.
     */
    var onDigitEntered: ((Int) -> Unit)? = null
    var onFinished : (() -> Unit)? = null



    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val v = inflater.inflate(R.layout.activity_ask_access_code2, container, false)

        // arguments!! throws if the dialog was built without newInstance, and a missing key yields
        // 0 as the switch id.
        switchId = arguments!!.getInt(DIALOG_PARAM_SWITCH_IDENTIFIER)
        AppUtils.logEvent("AskAccessCodeDialog" + "Open")

        val keyDel = v.findViewById<View>(R.id.button_delete)
        val emergencyUnlockButton = v.findViewById<TextView>(R.id.button_left)

        // All ten digit keys share one listener instance, while the delete key gets its own click
        // listener and a separate long-press listener.
        val keyClickListener = ClickActionListener(21, this@AccessCodeDialog)
        v.findViewById<View>(R.id.button_0).setOnClickListener(keyClickListener)
        v.findViewById<View>(R.id.button_1).setOnClickListener(keyClickListener)
        v.findViewById<View>(R.id.button_2).setOnClickListener(keyClickListener)
        v.findViewById<View>(R.id.button_3).setOnClickListener(keyClickListener)
        v.findViewById<View>(R.id.button_4).setOnClickListener(keyClickListener)
        v.findViewById<View>(R.id.button_5).setOnClickListener(keyClickListener)
        v.findViewById<View>(R.id.button_6).setOnClickListener(keyClickListener)
        v.findViewById<View>(R.id.button_7).setOnClickListener(keyClickListener)
        v.findViewById<View>(R.id.button_8).setOnClickListener(keyClickListener)
        v.findViewById<View>(R.id.button_9).setOnClickListener(keyClickListener)

        emergencyUnlockButton.setOnClickListener(RewardDebugClickListener(2))
        keyDel.setOnClickListener(ClickActionListener(20, this@AccessCodeDialog))

        keyDel.setOnLongClickListener(ClearFieldLongClickListener(0, this@AccessCodeDialog, true))

        pinField = v.findViewById(R.id.ask_access_code_field)
        // The pin field is also exposed as codeEditText, which compiles only because
        // CirclePinField is an EditText subtype; both names point at one view.
        codeEditText = pinField
        generateCodeButton = v.findViewById(R.id.ask_access_code_generate_code)
        titleText = v.findViewById(R.id.txtTitleTag)
        hintText = v.findViewById(R.id.txtHintMessage)
        closeImage = v.findViewById(R.id.imgClose)
        // sendButton and sendIcon are the same view as closeImage, so enabling or hiding one
        // changes all three.
        sendButton = closeImage
        sendIcon = closeImage
        alphaNumericActionText = v.findViewById(R.id.txtAlphaNumericAction)
        passwordContainer=v.findViewById(R.id.llPasswordContainer);
        // The shake animation is loaded only when there is a context, and AccessCodeTextListener
        // checks it for null before playing it.
        if (context != null) {
            shakeAnimation = AnimationUtils.loadAnimation(context, R.anim.shake_pf)
        }
        // Unlike the guarded load above, this uses context!! and throws if the fragment is
        // detached.
        AppUtils.setHtmlText(alphaNumericActionText!!, context!!.getString(R.string.my_access_code_has_letters))
        alphaNumericActionText?.setOnClickListener(ClickActionListener(22, this))
        closeImage?.setOnClickListener(ClickActionListener(23, this))


        // Keeps the system keyboard down when the field gains focus, so entry goes through the
        // on-screen keys while the field still holds focus.
        pinField?.showSoftInputOnFocus = false
        pinField?.requestFocus()

        // Standalone installs (neither child nor parent) get the access-code title, a visible hint
        // and a resend button; parent and child installs get the PIN title, no hint and a
        // forgot-PIN button. Both branches set six fields and hide the close icon.
        if(!BlockerXAppSharePref.IS_APP_FOR_CHILD && !BlockerXAppSharePref.IS_APP_FOR_PARENT){

            pinField?.setNumberOfFields(6)

            titleText?.text = requireActivity().getString(R.string.unlock_dialog_title_new);
            hintText?.visibility = View.VISIBLE

            generateCodeButton?.text = requireActivity().getString(R.string.resend_access_code)
            closeImage?.visibility = View.GONE
        }
        else{

            pinField?.setNumberOfFields(6)

            titleText?.text = requireActivity().getString(R.string.pin_unlock_dialog_title);
            hintText?.visibility = View.GONE
            generateCodeButton?.text = requireActivity().getString(R.string.forgot_pin)
            closeImage?.visibility = View.GONE


        }

        // The expected code is chosen by the same mode test. On a standalone install
        // updateHeaderForCode then runs and may replace the title set above; for example, an empty
        // or "0" stored secret switches to the generate-code title and hides the password
        // container.
        if(!BlockerXAppSharePref.IS_APP_FOR_CHILD && !BlockerXAppSharePref.IS_APP_FOR_PARENT) {
            accessCode = AppUtils.decrypt(BlockerXAppSharePref.ACCESSCODE_SECRET)
            updateHeaderForCode()
        } else
            accessCode = AppUtils.decrypt(BlockerXAppSharePref.PC_PINCODE_SECRET)

        // Wired after accessCode is set, so a completed entry is compared with the code loaded
        // above.
        pinField!!.onTextCompleteListener = AccessCodeTextListener(this)

        generateCodeButton?.setOnClickListener(GenerateCodeClickListener(this))

        return v
    }

    /**
     * Tests the stored, still encrypted pref rather than accessCode, counting null, empty or "0"
     * as no code. It uses !! on the views, so it throws if called before onCreateView, and
     * proceed() calls it too.
     */
    fun updateHeaderForCode() {
        if(!BlockerXAppSharePref.ACCESSCODE_SECRET.isNullOrEmpty() && BlockerXAppSharePref.ACCESSCODE_SECRET != "0") {
            titleText!!.text = getString(R.string.unlock_dialog_title_new)
            hintText!!.text = getString(R.string.unlock_dialog_subtext_settings)
            passwordContainer!!.visibility= View.VISIBLE;
        } else {
            titleText!!.text = getString(R.string.genrate_accesscode_title)
            hintText!!.text = getString(R.string.genrate_accesscode_message)
            passwordContainer!!.visibility = View.GONE;
        }
    }

    override fun onPause() {
        super.onPause()
    }
    var enteredPin=""


    companion object {
        private const val DIALOG_PARAM_SWITCH_IDENTIFIER = "switchIdentifier"

        /**
         * Stores the id in the arguments bundle, which the framework restores with the fragment,
         * so onCreateView can read it again after recreation.
         */
        fun newInstance(switchIdentifier: Int): AccessCodeDialog {
            val bn = Bundle()
            bn.putInt(DIALOG_PARAM_SWITCH_IDENTIFIER, switchIdentifier)
            return AccessCodeDialog().apply {
                arguments = bn
            }
        }

        /** The code was verified for a parent or child install: the request goes ahead. */
        fun onVerifiedWithMode(dialog: AccessCodeDialog) = onVerifiedWithoutMode(dialog)

        /** The code was verified: the request goes ahead and the dialog closes. */
        fun onVerifiedWithoutMode(dialog: AccessCodeDialog) {
            // The callback runs first and dismiss second; a null callback is skipped and the
            // dialog still closes.
            dialog.onDigitEntered?.invoke(dialog.switchId)
            dialog.dismiss()
        }


        /**
         * Disables the close icon and shows a loader, then reads the user's node once. Failures in
         * the UI part, including closeImage!! before onCreateView, are logged and swallowed so the
         * read still starts.
         */
        fun fetchAccessCode(m1: AccessCodeDialog) {
            try {
                m1.closeImage!!.isEnabled = false
                if (m1.context != null) {
                    m1.progressDialog = ProgressDialog(m1.context)
                    m1.progressDialog!!.setMessage(m1.getString(R.string.loader))
                    m1.progressDialog!!.show()
                }
            } catch (exp: Exception) {
                Crashlytics.logException(exp)
                exp.printStackTrace()
            }

            // The path is the user-node name, then the uid, and getCurrentUser()!! throws outside
            // the try when nobody is signed in. keepSynced(true) keeps this path cached locally,
            // and the single-value listener receives one snapshot.
            m1.accessCodeTask = AppUtils.getDatabaseReference()
                .child(AppUtils.getUserNodeName())
                .child(AppUtils.getCurrentUser()!!.uid)
            m1.accessCodeTask!!.keepSynced(true)
            m1.accessCodeTask!!
                .addListenerForSingleValueEvent(FriendEmailListener(m1))
        }



        /**
         * Sends the decrypted account e-mail under the key userEmail to the pcForgotPin callable,
         * and hands the outcome to the success and failure listeners built with this dialog.
         * Errors from disabling the close icon are logged and do not stop the call.
         */
        fun requestForgotPin(m1: AccessCodeDialog) {
            try {
                m1.closeImage!!.isEnabled = false
            } catch (exp:Exception){
                exp.printStackTrace()
                Crashlytics.logException(exp)
            }

            val data = hashMapOf(
                    "userEmail" to AppUtils.decrypt(BlockerXAppSharePref.PC_USERMAIL_SECRET)
            )
            FirebaseFunctions.getInstance()
                    .getHttpsCallable("pcForgotPin")
                    .call(data)
                    .addOnSuccessListener(SuccessNotifier<Any>(0, m1))
                    .addOnFailureListener(FailureListener(3, m1))
        }
    }
}
