/*
 * Reacts to broadcasts by querying connectivity itself. When no connected active network exists
 * and the floating alert is not already showing, it shows a short toast and starts the alert
 * activity with the internet title, message and alert type. The check and the alert are companion
 * functions, so other code can call them without a receiver instance.
 */
package app.blocker.chat2

import android.widget.Toast
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import com.crashlytics.android.Crashlytics
import io.dalberia.blockes.BlockerApplication
import io.dalberia.blockes.R
import io.dalberia.blockes.activities.AlertFlotingActivity

/**
 * NetworkChangeReceiver — broadcast receiver that detects network connectivity changes,
 * and exposes static helpers for the connectivity check and alert display.
 */
class NetworkChangeReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        try {
            // The intent's contents are ignored; the state is re-read from ConnectivityManager
            // each time.
            val networkConnected = isNetworkConnected()
            // isShowing is checked here and again inside showNoInternetAlert, so direct calls to
            // it are guarded too.
            if (!networkConnected && !AlertFlotingActivity.isShowing) {
                showNoInternetAlert()
            }
        } catch (e: Exception) {
            Crashlytics.logException(e)
            e.printStackTrace()
        }
    }

    companion object {

        @JvmStatic
        fun isNetworkConnected(): Boolean {
            // Starts false, so a NullPointerException while getting the service or the network
            // info counts as disconnected; other exceptions still propagate.
            var isConnected = false
            try {
                val mConnectivityManager = BlockerApplication.getAppContext()
                    .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                // activeNetworkInfo is null when no default network is active, which also gives
                // false.
                val mNetworkInfo = mConnectivityManager.activeNetworkInfo
                if (mNetworkInfo != null && mNetworkInfo.isConnected()) {
                    isConnected = true
                }
            } catch (e: NullPointerException) {
                Crashlytics.logException(e)
                e.printStackTrace()
            }
            return isConnected
        }

        @JvmStatic
        fun showNoInternetAlert() {
            if (!AlertFlotingActivity.isShowing) {
                Toast.makeText(BlockerApplication.context(), R.string.Internet_Alert_Message, Toast.LENGTH_SHORT).show()

                val baseContext = BlockerApplication.getAppContext()
                val intent = Intent(baseContext, AlertFlotingActivity::class.java)
                // NEW_TASK is needed because the activity is started from the application context,
                // not from an activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.putExtra("alertTitle", BlockerApplication.getAppContext().getString(R.string.Internet_Alert))
                intent.putExtra("alertMessage", BlockerApplication.getAppContext().getString(R.string.Internet_Alert_Message))
                AlertFlotingActivity.prepareAlertType()
                intent.putExtra("alertType", 3)
                baseContext.startActivity(intent)
            }
        }
    }
}
