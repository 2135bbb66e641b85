/*
 * Shows a full-width message dialog whose animation is picked by success and whose text is
 * message, with the OK button wired to a ClickActionListener. It logs an event each time it is
 * created.
 */
package app.accesscode.dialog

import unnamed.ClickActionListener
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import app.blocker.chat2.AppUtils
import com.airbnb.lottie.LottieAnimationView
import io.dalberia.blockes.R

class ResultDialog(context: Context, val message: String, val success: Boolean, val onOk: () -> Unit) : Dialog(context) {
    var messageView: TextView? = null
    var okButton: Button? = null
    var animationView: LottieAnimationView? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window!!.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        window!!.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // Back presses and outside touches do not dismiss it.
        setCancelable(false)
        setContentView(R.layout.sucess_fail_dialog)
        AppUtils.logEvent("SuccessFailDialogOpen")

        // These views exist only after setContentView; looked up earlier they would be null, and
        // the !! uses below would throw.
        messageView = findViewById(R.id.txtMessage)
        okButton = findViewById(R.id.btnOK)
        animationView = findViewById(R.id.lottieAnim)

        okButton!!.setOnClickListener(
            ClickActionListener(
                53, this
            )
        )

        if (success) {
            // true loads the success.json asset, any false result loads fail.json.
            animationView!!.setAnimation("success.json")
        } else {
            animationView!!.setAnimation("fail.json")
        }

        messageView!!.text = message
    }

}
