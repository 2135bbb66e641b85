/*
 * Reacts to a failed sign-up request by hiding the sign-up button's loading state and showing the
 * fixed successfully_sent_cant_send text. The exception itself is not shown, and any error while
 * toasting is logged.
 */
package app.listeners

import android.widget.Toast
import android.view.View
import com.crashlytics.android.Crashlytics
import com.google.android.gms.tasks.OnFailureListener
import io.dalberia.blockes.R
import io.dalberia.blockes.activities.PcSignUpActivity
class PcSignUpFailureListener(
    private val activity: PcSignUpActivity
) : OnFailureListener {
    override fun onFailure(e: Exception) {
        activity.setLoading(View.GONE, activity.signUpButton)
        try {
            Toast.makeText(
                activity,
                R.string.successfully_sent_cant_send,
                0
            ).show()
        } catch (e1: Exception) {
            e1.printStackTrace()
            Crashlytics.logException(e1)
        }
    }

}
