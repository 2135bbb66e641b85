/*
 * Opens the child-side main screen and logs that it opened. In child mode with no stored parent
 * token, it shows a connection alert; confirming the alert logs a click event and closes the
 * activity. Events are flushed at the end of onCreate, before the user answers the alert.
 */
package io.dalberia.blockes.activities

import android.os.Bundle
import io.dalberia.blockes.R
import app.blocker.chat2.AppUtils
import io.dalberia.blockes.utils.BlockerXAppSharePref
import app.blocker.chat2.VoidCallback

class MainChildActivity : ParentAppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main_child)
        AppUtils.logEvent("ChildMainScreenOpen")

        if (BlockerXAppSharePref.IS_APP_FOR_CHILD) {
            if (BlockerXAppSharePref.PARENT_FCM_TOKEN.isEmpty()) {
                AppUtils.showAlertDialog(
                    this,
                    getString(R.string.parent_connection_alert_dialog_title),
                    getString(R.string.parent_connection_alert_dialog_message),
                    false, object : VoidCallback {
                        override fun onDone() {
                            AppUtils.logEvent("ParentNotSetAlertOkClick")
                            finish()
                        }
                    }
                )
            }
        }
        AppUtils.flushEvents();
    }
}
