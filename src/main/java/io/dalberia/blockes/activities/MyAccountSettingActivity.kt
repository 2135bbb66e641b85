/*
 * Shows the account settings screen: chat username, decrypted own and partner emails, premium
 * state and a subscription status line, each read from BlockerXAppSharePref in onCreate.
 * Subscription details come from SUB_STATUS_DATA, a JSON string that Gson parses into
 * SubscriptionStatusData each time it is needed. updateSubStatusText builds the status line. It
 * runs on create and again after a non-Google subscription refresh started from onActivityResult.
 * ClickActionListener handles the manage link and the back button.
 */
package io.dalberia.blockes.activities

import app.logging.Logger
import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.view.View
import android.widget.ProgressBar
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.textview.MaterialTextView
import com.google.gson.Gson
import io.dalberia.blockes.R
import app.tasks.ViewIds
import app.billing.ui.BillingManager
import app.billing.ui.BooleanPairCallback
import io.dalberia.blockes.model.SubscriptionStatusData
import app.blocker.chat2.AppUtils
import io.dalberia.blockes.utils.BlockerXAppSharePref
import java.util.Locale
import kotlinx.android.synthetic.main.activity_my_account_setting.*
import unnamed.ClickActionListener
class MyAccountSettingActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_account_setting)
        AppUtils.setupActivity(this@MyAccountSettingActivity)

        // Rows whose stored value is empty are hidden. The emails are stored encrypted and
        // decrypted only for display.
        if (BlockerXAppSharePref.CHAT_USERNAME.isEmpty()) {
            llChatUsernameContainer?.visibility = View.GONE
        } else {
            llChatUsernameContainer?.visibility = View.VISIBLE
            txtChatUsername?.text = BlockerXAppSharePref.CHAT_USERNAME
        }

        if (BlockerXAppSharePref.USERMAIL_SECRET.isEmpty()) {
            llSelfEmailContainer?.visibility = View.GONE
        } else {
            llSelfEmailContainer?.visibility = View.VISIBLE
            txtSelfEmail?.text = AppUtils.decrypt(BlockerXAppSharePref.USERMAIL_SECRET);
        }

        if (BlockerXAppSharePref.FRIENDEMAIL_SECRET.isEmpty()) {
            llFriendEmailContainer?.visibility = View.GONE
            txtFriendEmail?.text = getString(R.string.accountability_partner_not_set)
        } else {
            llFriendEmailContainer?.visibility = View.VISIBLE
            txtFriendEmail?.text = AppUtils.decrypt(BlockerXAppSharePref.FRIENDEMAIL_SECRET);
        }

        // Shown upper-cased in the device locale, for example ACTIVE or INACTIVE.
        if (BlockerXAppSharePref.SUB_STATUS) {
            txtPremiumFeatureStatus?.text = getString(R.string.active).uppercase(Locale.getDefault())
        } else {
            txtPremiumFeatureStatus?.text = getString(R.string.inactive).uppercase(Locale.getDefault())
        }

        updateSubStatusText()
        AppUtils.setUnderlinedText(txtManageSubscription, getString(R.string.manage_subscriptions))

        // The manage link is hidden only for a lifetime plan, compared without regard to case. If
        // the data is missing or cannot be parsed, the error is logged and the link keeps its
        // layout visibility.
        try {
            val subscribedFeatureData: SubscriptionStatusData =
                Gson().fromJson(
                    BlockerXAppSharePref.SUB_STATUS_DATA,
                    SubscriptionStatusData::class.java
                )
            if (subscribedFeatureData.planId.equals("lifetime", ignoreCase = true)) {
                txtManageSubscription?.visibility = View.GONE
            } else {
                txtManageSubscription?.visibility = View.VISIBLE
            }
        } catch (e: Exception) {
            Logger.error(e)
        }


        txtManageSubscription?.setOnClickListener(
            ClickActionListener(7,this)
        )

        imgBack?.setOnClickListener(
            ClickActionListener(8,this)
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // For result 9988, subscribers who paid through Google Play and are not already canceled
        // get a toast pointing them to Play to cancel. Other payment methods have their status
        // refreshed through BillingManager, with a progress bar shown until the callback runs.
        if (requestCode == 9988) {
            if (BlockerXAppSharePref.SUB_STATUS) {
                if (BlockerXAppSharePref.SUB_STATUS_DATA.isNotEmpty()) {
                    val mSubStatus: SubscriptionStatusData = Gson().fromJson(
                        BlockerXAppSharePref.SUB_STATUS_DATA,
                        SubscriptionStatusData::class.java
                    )
                    if (mSubStatus.paymentMethod.equals("google", ignoreCase = true)) {

                        if (!mSubStatus.displayStatus.equals("canceled", ignoreCase = true)) {
                            Toast.makeText(
                                this, R.string.cancel_subscption_from_google_playstore,
                                Toast.LENGTH_LONG
                            ).show()
                        }
                    } else {
                        //Not a Google Play subscription, refresh the status
                        findViewById<ProgressBar>(ViewIds.progressBarMyAccount)?.setVisibility(View.VISIBLE)
                        val billingManager = BillingManager()
                        billingManager.refreshSubscriptionStatus(
                            false,
                            object : BooleanPairCallback {
                                // Both booleans are ignored here. The status line is rebuilt from
                                // whatever SUB_STATUS_DATA holds once the refresh calls back.
                                override fun onResult(firstBoolean: Boolean, secondBoolean: Boolean) {
                                    //// update UI here
                                    updateSubStatusText()
                                    findViewById<ProgressBar>(ViewIds.progressBarMyAccount)?.setVisibility(
                                        View.GONE
                                    )
                                }
                            }
                        )
                    }
                }
            }
        }
    }

    /**
     * Shows INACTIVE unless SUB_STATUS is set and data is stored. Otherwise it shows the
     * upper-cased displayStatus. An expiry line is added for any status other than active, but
     * only when endDate is present and not 0.
     */
    fun updateSubStatusText() {
        if (BlockerXAppSharePref.SUB_STATUS) {
            Logger.verbose("BlockerXAppSharePref.SUB_STATUS_DATA==>>" + BlockerXAppSharePref.SUB_STATUS_DATA)
            var statusText = ""
            if (BlockerXAppSharePref.SUB_STATUS_DATA.isNotEmpty()) {
                val subscribedFeatureData: SubscriptionStatusData = Gson().fromJson(
                    BlockerXAppSharePref.SUB_STATUS_DATA,
                    SubscriptionStatusData::class.java
                )

                //check is endDate is there or not
                if (!subscribedFeatureData.endDate.isNullOrEmpty()
                    && !subscribedFeatureData.endDate.equals("0", ignoreCase = true)
                ) {
                    try {
                        var expDateString = ""
                        if (subscribedFeatureData.displayStatus != null) {
                            val strEndDate = subscribedFeatureData.endDate
                            //Google Play dates are in milliseconds, others in seconds
                            expDateString = if (
                                subscribedFeatureData.paymentMethod.equals(
                                    "google",
                                    ignoreCase = true
                                )
                            ) {
                                AppUtils.formatDate(strEndDate!!.toLong())
                            } else {
                                // For example, a non-Google endDate of 1700000000 becomes
                                // 1700000000000 milliseconds before formatting. A Google endDate
                                // is formatted as given.
                                AppUtils.formatDate(strEndDate!!.toLong() * 1000)
                            }
                            val expStatusString = subscribedFeatureData.displayStatus

                            // An active status shows as ACTIVE alone. Any other status, such as
                            // canceled, becomes CANCELED<br> followed by the expire-on label and
                            // the date, which Html.fromHtml renders on two lines.
                            if (expStatusString!!.equals("active", ignoreCase = true)) {
                                statusText = expStatusString!!.uppercase(Locale.getDefault())
                            } else {
                                statusText = "${expStatusString!!.uppercase(Locale.getDefault())}<br>" +
                                        "${getString(R.string.expire_on)} $expDateString</br>"
                            }
                        }
                    } catch (e: Exception) {
                        // A non-numeric endDate or a formatting error falls back to the bare
                        // upper-cased status.
                        Logger.warn(e)
                        if (subscribedFeatureData.displayStatus != null) {
                            statusText = subscribedFeatureData.displayStatus!!.uppercase(Locale.getDefault())
                        }
                    }
                } else {
                    // Without an end date, only the status is shown. A null displayStatus leaves
                    // the text empty here and in the branches above.
                    if (subscribedFeatureData.displayStatus != null) {
                        statusText = subscribedFeatureData.displayStatus!!.uppercase(Locale.getDefault())
                    }
                }
                val txtSubStatus = findViewById<MaterialTextView>(ViewIds.txtSubStatus)
                txtSubStatus?.setText(Html.fromHtml(statusText))
            } else {
                val txtSubStatus = findViewById<MaterialTextView>(ViewIds.txtSubStatus)
                txtSubStatus?.setText(getString(R.string.inactive).uppercase(Locale.getDefault()))
            }
        } else {
            val txtSubStatus = findViewById<MaterialTextView>(ViewIds.txtSubStatus)
            txtSubStatus?.setText(getString(R.string.inactive).uppercase(Locale.getDefault()))
        }
    }
}
