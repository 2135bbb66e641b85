/*
 * Requests VPN permission when the button is pressed and, once it is granted, starts or stops
 * MyVpnService to match the stored switch before navigating on. Request code 888 links the system
 * consent screen's result to onActivityResult. When VpnService.prepare returns null, the
 * permission already exists, so the click handler calls onActivityResult itself with RESULT_OK.
 * Any other result or request code shows a toast and leaves the user on this screen.
 */
package io.dalberia.blockes.activities

import android.content.Intent
import android.net.VpnService
import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.button.MaterialButton
import io.dalberia.blockes.R
import io.dalberia.blockes.service.MyVpnService
import io.dalberia.blockes.utils.BlockerXAppSharePref
import app.blocker.chat2.AppUtils

class VpnPermissionActivity : AppCompatActivity() {

    private var turnOnVpnButton: MaterialButton? = null

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == RESULT_OK && requestCode == 888) {
            updateVpnService();
        } else {
            Toast.makeText(this, getString(R.string.allow_vpn_permission_message), Toast.LENGTH_SHORT).show();
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_vpn_permission)


        turnOnVpnButton = findViewById(R.id.btnTurnOnVpn)

        // Asks for the VPN permission; when it is already granted the result is handled directly
        turnOnVpnButton!!.setOnClickListener {
            val vpnIntent = VpnService.prepare(this)
            if (vpnIntent != null) {
                startActivityForResult(vpnIntent, 888)
            } else {
                onActivityResult(888, RESULT_OK, null)
            }
        }
    }

    /**
     * The service is started only if the switch is on and it is not running, and stopped only if
     * the switch is off and it is running. A state that already matches is left alone, and
     * navigation follows either way.
     */
    private fun updateVpnService() {
        if (BlockerXAppSharePref.IS_VPN_SWITCH_ON) {
            if (!AppUtils.isServiceRunning(MyVpnService::class.java, this)) {
                AppUtils.startVpn(this);
            }
        } else {
            if (AppUtils.isServiceRunning(MyVpnService::class.java, this)) {
                AppUtils.stopVpn(this);
            }
        }
        AppUtils.navigateNext()
    }
}
