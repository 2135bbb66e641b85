package io.dalberia.blockes.activities

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import app.listeners.GoToSettingClickListener
import io.dalberia.blockes.R
import io.dalberia.blockes.service.MyAccessibilityService
import io.dalberia.blockes.utils.BlockerXAppSharePref

/**
 * Asks the user to turn the accessibility service on, and goes on to the battery question once it runs.
 */
class GoToSettingActivity : AppCompatActivity() {

    /**
     * The user must have gone to the settings and the service must be running; the first alone
     * doesn't move on.
     */
    @JvmField
    var settingOpened = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_goto_settting)
        findViewById<Button>(R.id.btnGotoSetting).setOnClickListener(GoToSettingClickListener(this))
    }

    override fun onResume() {
        super.onResume()
        // The service sets instance once connected, so a non-null value means it runs.
        if (settingOpened && MyAccessibilityService.instance != null) {
            // A running service clears IS_APP_CRASH.
            BlockerXAppSharePref.IS_APP_CRASH = false
            // Next the system is asked not to stop the app to save battery.
            startActivity(Intent(this, GoToBatteryOptimizationActivity::class.java))
            finish()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A result for request 8001 reruns the resume check right away.
        if (requestCode == 8001) onResume()
    }
}
