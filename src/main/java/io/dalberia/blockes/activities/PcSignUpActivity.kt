/*
 * Runs a sign-in and sign-up screen built on an email, a PIN and a repeated PIN. onCreate binds
 * every view into fields and gives each button a listener that holds this activity, so those
 * listeners drive the screen through the public fields and the companion helpers. setLoading swaps
 * a button for the progress bar while work runs and swaps it back afterwards. showSignInMode
 * changes the titles and buttons. bindAuthViewModel starts a coin-data fetch that reports to a
 * result listener sharing the activity's PremiumViewModel.
 */
package io.dalberia.blockes.activities

import app.blocker.model.DashboardData
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider

import com.crashlytics.android.Crashlytics
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputLayout

import io.dalberia.blockes.R

import unnamed.PcSignUpClickListener
import app.listeners.PcSignUpResultListener
import app.listeners.PcSignUpTask
import app.blocker.chat2.AppUtils
import app.billing.ui.CoinRedeemState
import app.billing.ui.PremiumViewModel

class PcSignUpActivity : AppCompatActivity() {

    @JvmField
    var emailLayout: TextInputLayout? = null
    @JvmField
    var pinLayout: TextInputLayout? = null
    @JvmField
    var rePinLayout: TextInputLayout? = null
    @JvmField
    var loginButton: MaterialButton? = null
    @JvmField
    var signUpButton: MaterialButton? = null
    @JvmField var createAccountButton: MaterialButton? = null
    @JvmField var forgotPinButton: MaterialButton? = null
    @JvmField var titleView: TextView? = null
    @JvmField var titleMessageView: TextView? = null
    private var progressBar: ProgressBar? = null
    private var container: LinearLayout? = null
    var loading: Boolean = false
    /**
     * Both start empty and are only written by code outside this class.
     */
    @JvmField
    var savedEmail = ""
    @JvmField
    var savedPin = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pc_sign_up)
        AppUtils.setupActivity(this)
        AppUtils.logEvent("PcSignUpActivityOpen")
        emailLayout = findViewById(R.id.edtEmail)
        pinLayout = findViewById(R.id.edtPin)
        rePinLayout = findViewById(R.id.edtRePin)
        loginButton = findViewById(R.id.btnLogin)
        signUpButton = findViewById(R.id.btnSignUp)
        createAccountButton = findViewById(R.id.btnCreateAccountTag)
        titleView = findViewById(R.id.txtTitleTag)
        forgotPinButton = findViewById(R.id.txtForgotPin)
        titleMessageView = findViewById(R.id.txtTitleTagMessage)
        progressBar = findViewById(R.id.progressBar)
        container = findViewById(R.id.llContainer)
        // Login, create-account and forgot-PIN share one listener class, told apart by the codes
        // 0, 1 and 2. Sign-up uses a different class from app.listeners that has the same simple
        // name.
        loginButton!!.setOnClickListener(PcSignUpClickListener(0, this))
        createAccountButton!!.setOnClickListener(PcSignUpClickListener(1, this))
        signUpButton!!.setOnClickListener(app.listeners.PcSignUpClickListener(this))
        forgotPinButton!!.setOnClickListener(PcSignUpClickListener(2, this))
    }

    /**
     * A type of 0 starts loading: it shows the spinner, hides the given button and disables
     * everything inside the container. Any other value undoes this. A null view makes the !!
     * throw, and the catch only logs that error, so callers never see it.
     */
    fun setLoading(type: Int, button: Button?) {
        try {
            if (type == 0) {
                progressBar!!.visibility = View.VISIBLE
                button!!.visibility = View.GONE
                AppUtils.setViewEnabled(false, container)
            } else {
                progressBar!!.visibility = View.GONE
                button!!.visibility = View.VISIBLE
                AppUtils.setViewEnabled(true, container)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Crashlytics.logException(e)
        }
    }

    companion object {

        @JvmStatic
        fun bindAuthViewModel(activity: PcSignUpActivity, validate: Boolean) {
            val billingViewModel = ViewModelProvider(activity).get(PremiumViewModel::class.java)
            val pcSignUpResultListener =
                PcSignUpResultListener<DashboardData>(activity, validate, billingViewModel)
            // With no signed-in user nothing is fetched and the listener is never called.
            if (AppUtils.getCurrentUser() != null) {
                CoinRedeemState().fetchCoinData(
                    PcSignUpTask(
                        activity,
                        billingViewModel,
                        pcSignUpResultListener
                    )
                )
            }
        }

        @JvmStatic
        fun showSignInMode(activity: PcSignUpActivity) {
            activity.titleView!!.text = activity.resources.getString(R.string.sign_in)
            activity.titleMessageView!!.text = activity.getString(R.string.with_your_blockerx_account)
            activity.createAccountButton!!.text = activity.getString(R.string.create_account)
            activity.rePinLayout!!.visibility = View.GONE
            activity.signUpButton!!.visibility = View.GONE
            activity.forgotPinButton!!.visibility = View.VISIBLE
            activity.loginButton!!.visibility = View.VISIBLE
        }
    }
}
