package io.dalberia.blockes.activities

import android.os.Bundle
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import app.blocker.chat2.DeviceAdminHelper
import app.listeners.DeviceAdminClickListener
import io.dalberia.blockes.R

/**
 * Asks for the device admin that keeps the app from being removed; closes once it is active.
 */
class DeviceAdminPremissionActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_device_admin_permission)
        findViewById<Button>(R.id.btnDeviceAdmin).setOnClickListener(DeviceAdminClickListener(this))
    }

    override fun onResume() {
        super.onResume()
        // This is checked on every resume, so coming back from the system screen with admin
        // granted closes this one.
        if (DeviceAdminHelper(this).isActive()) finish()
    }
}
