/*
 * Shows PremiumFragment inside a floating window that is as wide as the screen and as tall as its
 * content. onCreate sizes the window, inflates the layout and puts the fragment into fragContainer
 * with openAsDialog set to true. A close icon gets ClickActionListener code 9. Results that come
 * back to this activity are logged and then passed through BillingManager.checkPremiumAccess. Its
 * callback runs handlePaymentResult, which can restart the app from the splash screen.
 */
package io.dalberia.blockes.activities

import app.logging.Logger
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity

import io.dalberia.blockes.R
import io.dalberia.blockes.utils.BlockerXAppSharePref

import kotlinx.android.synthetic.main.activity_premium_floting.imgClose

import unnamed.ClickActionListener
import app.billing.ui.BillingManager
import app.blocker.chat.PremiumFragment

class PremiumFlotingActivity : AppCompatActivity() {

    /**
     * A fresh BillingManager for each activity instance; only onActivityResult uses it.
     */
    private var eventBus = BillingManager()

    @SuppressLint("SourceLockedOrientationActivity")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without a window nothing is set up, and the activity closes at once through
        // onBackPressed.
        if (window != null) {
            val decorView = window!!.decorView
            decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            // Full width but only as tall as the content, so the activity below stays visible
            // around the card.
            window!!.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            setContentView(R.layout.activity_premium_floting)
            supportActionBar?.hide()
            // Touching outside does not dismiss the window; only back or the close icon does.
            setFinishOnTouchOutside(false)

            val fragmentManager = supportFragmentManager
            val fragmentTransaction = fragmentManager.beginTransaction()

            val arguments = Bundle().apply {
                putBoolean("openAsDialog", true)
            }
            val premiumFragment = PremiumFragment().apply {
                this.arguments = arguments
            }
            // replace removes any fragment already in the container, so a recreated activity holds
            // one PremiumFragment, findable by this tag.
            fragmentTransaction.replace(
                R.id.fragContainer,
                premiumFragment,
                "PremiumFragment"
            )
            fragmentTransaction.commit()
            // The synthetic view lookup may be null, and the safe call then leaves the window with
            // no close listener.
            imgClose?.setOnClickListener(
                ClickActionListener(
                    9,
                    this
                )
            )
        } else {
            // onBackPressed is overridden below to finish with no transition animation.
            onBackPressed()
        }
    }

    override fun onBackPressed() {
        finish()
        overridePendingTransition(0, 0)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Logger.verbose("onActivityResult: &&**==>> ")
        Logger.verbose("onActivityResult: requestCode ==>> $requestCode")
        Logger.verbose("onActivityResult: resultCode ==>> $resultCode")
        Logger.verbose("onActivityResult: data ==>> $data")
        // handlePaymentResult runs only if and when BillingManager invokes this callback.
        eventBus.checkPremiumAccess {
            handlePaymentResult(this, requestCode, resultCode)
        }
    }

    companion object {
        @JvmStatic
        fun handlePaymentResult(context: PremiumFlotingActivity, reqCode: Int, resultCode: Int) {

            // For a parent-mode app with an active subscription, an access code will be asked for.
            // This happens whatever the request or result code, and nothing here clears the flag.
            if (BlockerXAppSharePref.IS_APP_FOR_PARENT) {
                if (BlockerXAppSharePref.SUB_STATUS) {
                    BlockerXAppSharePref.ASK_ACCESS_CODE = true
                }
            }
            // On a successful payment, restart the app from the splash screen
            if (reqCode == 32459) {
                // Any result other than RESULT_OK leaves this activity open.
                if (resultCode == Activity.RESULT_OK) {
                    Logger.verbose("payment success callback1==>>")
                    context.finish()
                    val intent = Intent(context, SplashScreenActivity::class.java)
                    // CLEAR_TASK together with NEW_TASK empties the current task, so the splash
                    // screen starts as the only activity.
                    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                    context.startActivity(intent)
                    Logger.verbose("payment success callback2==>>")
                }
            }
        }
    }

}
