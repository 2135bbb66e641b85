/*
 * Shows a floating alert whose title, message and buttons come from the intent extras
 * "alertTitle", "alertMessage" and "alertType", and initAction in the companion carries out the
 * alert's action for that same type. Type 1 closes the alert and opens a second alert of type 2.
 * Type 2 either asks for automatic date and time or closes and starts the panic timer. Type 3
 * closes and opens Wi-Fi settings. The shared isShowing flag is set by prepareAlertType or
 * onCreate and cleared in onDestroy, and any pause closes the alert.
 */
package io.dalberia.blockes.activities

import app.logging.Logger
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.view.WindowManager

import com.crashlytics.android.Crashlytics

import io.dalberia.blockes.BlockerApplication
import io.dalberia.blockes.R
import io.dalberia.blockes.service.MyAccessibilityService
import io.dalberia.blockes.utils.BlockerXAppSharePref
import io.dalberia.blockes.widgets.HelpMeAppWidget

import app.blocker.chat2.AppUtils

import kotlinx.android.synthetic.main.activity_alert_floting.*

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import org.joda.time.DateTime

import unnamed.ClickActionListener
import unnamed.DialogClickListener3
import unnamed.DialogShowListener

class AlertFlotingActivity : AppCompatActivity() {

  companion object {
    /**
     * Shared by every instance; it stays true from prepareAlertType or onCreate until some
     * instance is destroyed.
     */
    var isShowing: Boolean = false

    /**
     * Type codes: 1 is the first yes/no alert, 2 (written as a literal) is the follow-up yes/no
     * alert that initAction starts, and 3 has one OK button.
     */
    @JvmStatic
    fun getYesNoType(): Int {
      return 1
    }

    fun getOneButtonType(): Int {
      return 3
    }

    /** An alert is on its way: a second one is not started before it shows. */
    fun prepareAlertType() {
      isShowing = true
    }

    /**
     * mContext must not be null, since the !! below throws otherwise; a missing or unknown
     * alertType only closes the alert.
     */
    fun initAction(mContext: AlertFlotingActivity?) {
      Logger.verbose("initAction==>>${mContext!!.intent.hasExtra("alertType")}")
      Logger.verbose("initAction==>>${mContext.intent.getIntExtra("alertType", 0)}")
      if (mContext.intent.hasExtra("alertType")) {
        var alertType = mContext.intent.getIntExtra("alertType", 0)
        if (alertType == getYesNoType()) {
          mContext.onBackPressed()
          Logger.verbose("OPEN_FROM_WIDEGT_HELPME_FIRST==>>")
          val mcontext = BlockerApplication.context()
          val alertIntent = Intent(mcontext, AlertFlotingActivity::class.java)
          // Starting an activity from the application context rather than from an activity needs
          // FLAG_ACTIVITY_NEW_TASK.
          alertIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
          alertIntent.putExtra(
              "alertTitle",
              mContext.getString(R.string.panic_button_alert_title_2_new)
          )
          alertIntent.putExtra(
              "alertMessage",
              mContext.getString(R.string.panic_button_alert_message_2_new)
          )
          // Type 2 sends the next run of initAction into its second branch.
          alertIntent.putExtra(
              "alertType",
              2
          )
          mcontext.startActivity(alertIntent)
        } else if (alertType == 2) {
          Logger.verbose("OPEN_FROM_WIDEGT_HELPME_SECOND==>>")

          // A missing setting reads as 0, so it is treated as off and the timer is not started.
          val autoState = Settings.Global.getInt(mContext.contentResolver, Settings.Global.AUTO_TIME, 0)
          if (autoState == 0) {
            val alertTimeZone = AlertDialog.Builder(mContext)
                .setMessage(R.string.plz_turn_on_automatic_date_time_messgae)
                .setPositiveButton(android.R.string.ok, DialogClickListener3(0, mContext))
            val dialog = alertTimeZone.create()
            dialog.setOnShowListener(DialogShowListener(0,dialog))
            dialog.show()
          } else {
            mContext.onBackPressed()
            try {
              AppUtils.logEvent("HelpMeWidgetStartTimer")
              BlockerXAppSharePref.PANIC_BUTTON_STATUS = true
              MyAccessibilityService.serviceInfoSet = false
              // For example, with HELP_ME_SELECTED_TIME at 30 and the clock at 10:00, the stored
              // end time is 10:30 in epoch milliseconds.
              val stroreTime = DateTime().plusMinutes(BlockerXAppSharePref.HELP_ME_SELECTED_TIME)
              BlockerXAppSharePref.PANIC_BUTTON_TIMER_START_TIME =
                  stroreTime.millis
              HelpMeAppWidget.restartTimer()
              HelpMeAppWidget.timer?.start()
              // The choice is used once; a later start with no new choice would add 0 minutes.
              BlockerXAppSharePref.HELP_ME_SELECTED_TIME = 0
            } catch (e: IllegalArgumentException) {
              e.printStackTrace()
              Crashlytics.logException(e)
            }
          }
        } else if (alertType == 3) {
          mContext.onBackPressed()
          Logger.verbose("OPEN_FROM_INTERNET_ON_OFF==>>")
          try {
           AppUtils.logEvent("TurnOnInterNetOKClick")
            mContext.startActivity(Intent(Settings.ACTION_WIFI_SETTINGS))
          }
          catch (e: IllegalArgumentException) {
            e.printStackTrace()
            Crashlytics.logException(e)
          }
        } else {
          mContext.onBackPressed()
        }
      } else {
        mContext.onBackPressed()
      }
    }
  }

  /**
   * Used throughout as the close routine: it finishes with a fade instead of the default
   * transition.
   */
  override fun onBackPressed() {
    finish()
    overridePendingTransition(
        R.anim.fragment_fade_enter,
        R.anim.fragment_fade_exit
    )
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    if (window != null) {
      // Full width and content height, so the alert sits as a strip rather than a full screen.
      window!!.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
      window!!.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
      setContentView(R.layout.activity_alert_floting)
      isShowing = true
      supportActionBar?.hide()
      // Touches outside the window do not dismiss the alert; only its buttons or a pause do.
      setFinishOnTouchOutside(false)
      AppUtils.logEvent("alert_activity_open")
      if (intent.hasExtra("alertTitle")) {
        txtAlertTitle?.text = intent.getStringExtra("alertTitle")
      }
      if (intent.hasExtra("alertMessage")) {
        txtAlertMessage?.text = intent.getStringExtra("alertMessage")
      }
      // onBackPressed only calls finish, so the listener setup below still runs when the type is
      // missing or unknown.
      if (intent.hasExtra("alertType")) {
        val alertType = intent.getIntExtra("alertType", 0)
        if (alertType == getYesNoType()) {
          btnPositiveButton?.visibility = View.VISIBLE
          btnNagativeButton?.visibility = View.VISIBLE
          btnPositiveButton?.text = getString(R.string.YES)
          btnNagativeButton?.text = getString(R.string.NO)
        } else if (alertType == 2) {
          btnPositiveButton?.visibility = View.VISIBLE
          btnNagativeButton?.visibility = View.VISIBLE
          btnPositiveButton?.text = getString(R.string.YES)
          btnNagativeButton?.text = getString(R.string.NO)
        } else if (alertType == getOneButtonType()) {
          btnPositiveButton?.visibility = View.VISIBLE
          btnNagativeButton?.visibility = View.GONE
          btnPositiveButton?.text = getString(R.string.OK)
        } else {
          onBackPressed()
        }
      } else {
        onBackPressed()
      }

      // One listener class serves both buttons, told apart by the first argument: 0 for the
      // positive button and 1 for the negative one.
      btnPositiveButton.setOnClickListener(ClickActionListener(0,this))

      btnNagativeButton?.setOnClickListener(ClickActionListener(1,this))
    } else {
      onBackPressed()
    }
  }

  override fun onDestroy() {
    super.onDestroy()
    // Clearing the flag lets another alert be prepared and shown.
    isShowing = false
  }

  /**
   * Leaving the foreground for any reason closes the alert, so it is never resumed later.
   */
  override fun onPause() {
    super.onPause()
    onBackPressed()
  }
}
