/*
 * Shows the splash screen while a background job reports loading progress through local
 * broadcasts, and moves on once that progress reaches 100. onStart checks for a network connection
 * and for automatic date and time before it enqueues work for MyIntentService with operation
 * identifier 1. onResume registers the progress receiver for the "SplashData" action and onPause
 * unregisters it, so progress only reaches the screen while it is in the foreground. onCreate
 * first replaces some stored animation choices with a default.
 */
package io.dalberia.blockes.activities

import app.logging.Logger
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.provider.Settings
import androidx.appcompat.app.AlertDialog
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar
import com.google.firebase.FirebaseApp
import io.dalberia.blockes.R
import io.dalberia.blockes.service.MyIntentService
import io.dalberia.blockes.utils.BlockerXAppSharePref
import app.tasks.ViewIds
import app.blocker.chat2.AppUtils
import app.blocker.chat2.NetworkChangeReceiver

class SplashScreenActivity : ParentAppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_splash_screen)

        AppUtils.setupActivity(this)
        AppUtils.logEvent("SplashScreenOpen")


        // Four animation file names, compared ignoring case, are replaced by "batman.json" with
        // the default title string; any other stored name is kept.
        if (BlockerXAppSharePref.ANIMATION_FILE.equals("happy_thanksgiving.json", true) || BlockerXAppSharePref.ANIMATION_FILE.equals("batman_black.json", true) || BlockerXAppSharePref.ANIMATION_FILE.equals("halloween_pumpkin.json", true) || BlockerXAppSharePref.ANIMATION_FILE.equals(
                "pingpong.json",
                true
            )
        ) {
            BlockerXAppSharePref.ANIMATION_FILE = "batman.json"
            BlockerXAppSharePref.ANIAMTION_TITLE = getString(R.string.text_default)

        }


        // FirebaseApp.getInstance() needs the default Firebase app to be initialized before this
        // point.
        Logger.verbose("projectId==>>" + FirebaseApp.getInstance().options.projectId)

    }

    /**
     * Handles the "SplashData" broadcasts registered in onResume; a missing "progressValue" extra
     * reads as 0.
     */
    private val progressReceiver = object : BroadcastReceiver() {
        override fun onReceive(contxt: Context?, intent: Intent) {
            val progressValue = intent.getFloatExtra("progressValue", 0.0F)
            findViewById<RoundCornerProgressBar>(ViewIds.roundCornerProgressBar)?.setProgress(progressValue)
            Logger.verbose("==>>$progressValue")
            // Navigation needs an exact float match with 100, so a sender that stops at, for
            // example, 99.9 never moves on.
            if (progressValue == 100.0F) {

                AppUtils.navigateNext()

            }

        }
    }


    override fun onPause() {
        super.onPause()


        // Any failure while unregistering is logged and ignored, so pausing still completes.
        try {

            LocalBroadcastManager.getInstance(this).unregisterReceiver(progressReceiver)
        } catch (e: Exception) {
            Logger.warn(e)
        }
    }

    override fun onResume() {
        super.onResume()
        LocalBroadcastManager.getInstance(this).registerReceiver(
            progressReceiver,
            IntentFilter("SplashData")
        )
    }

    override fun onStart() {
        super.onStart()


        if (NetworkChangeReceiver.isNetworkConnected()) {
            // The work starts only when automatic time is on; a setting of 0, which is also the
            // default when the setting is absent, shows the dialog instead.
            if (Settings.Global.getInt(contentResolver, Settings.Global.AUTO_TIME, 0) != 0) {
                Logger.verbose("currentThread==>>${Thread.currentThread().id}")
                val startServiceIntent =
                    Intent(this, MyIntentService::class.java)
                startServiceIntent.putExtra(
                    "service_opration_idetifier",
                    1
                )
                MyIntentService.enqueueWork(this, startServiceIntent)


            } else {

                val alertDialog = AlertDialog.Builder(
                    this
                ).apply {

                    setMessage(R.string.plz_turn_on_automatic_date_time_messgae)

                    // Opens the system date settings so automatic time can be switched on
                    setPositiveButton(android.R.string.ok) { _, _ ->
                        startActivity(Intent(Settings.ACTION_DATE_SETTINGS))
                    }
                }.create().also {
                    // The dialog becomes non-cancelable once shown, so only OK closes it. Coming
                    // back from the settings screen runs onStart again, which repeats the check.
                    it.setOnShowListener(object: DialogInterface.OnShowListener {
                        override fun onShow(dialog: DialogInterface?) {
                            it.setCancelable(false)
                        }

                    })
                }
                alertDialog.show()




            }
        }else{
            // Without a network neither the time check nor the service work runs.
            NetworkChangeReceiver.showNoInternetAlert()
        }


    }


}
