package io.dalberia.blockes.activities

import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import androidx.appcompat.app.AppCompatActivity
import app.listeners.BatteryOptimizationClickListener
import io.dalberia.blockes.R

/**
 * Asks the user to let the app run without battery optimization, then goes on.
 */
class GoToBatteryOptimizationActivity : AppCompatActivity() {

    /** Set once the user was sent to the settings; coming back then goes on. */
    @JvmField
    var canNavigate = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The package URI names this app as the one to leave out of battery optimization.
        val intent = Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, Uri.parse("package:$packageName"))
        // The dialog can't be cancelled, so the OK button is the only way on.
        AlertDialog.Builder(this)
            .setTitle(R.string.battery_optimization_title)
            .setMessage(R.string.battery_optimization_message)
            .setCancelable(false)
            .setPositiveButton(R.string.OK, BatteryOptimizationClickListener(this, intent))
            .show()
    }

    override fun onResume() {
        super.onResume()
        // canNavigate is false on the first resume, so the screen stays until the user has been
        // sent to the settings.
        if (canNavigate) finish()
    }
}
